/*
 * Renders a list of DayForecast entries as RecyclerView rows. onCreateViewHolder inflates
 * forecast_item and the holder caches its views. onBindViewHolder fills those views from the entry
 * at that position, loads the icon image through Picasso and applies a font from the app's assets
 * to every text. The list is held by reference, so changes to it appear only after the adapter is
 * notified.
 */
package com.ralvotor.whitelabel.weather;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ForecastAdapter extends RecyclerView.Adapter<ForecastAdapter.ForecastViewHolder>
{
    public static class ForecastViewHolder extends RecyclerView.ViewHolder
    {
        public TextView dateText;
        public ImageView iconView;
        public TextView maxTempText;
        public TextView minTempText;
        public TextView descText;
        /**
         * Set on each bind to the row's adapter position.
         */
        public int position;

        public ForecastViewHolder(View itemView)
        {
            super(itemView);
            dateText = (TextView) itemView.findViewById(R.id.date1);
            iconView = (ImageView) itemView.findViewById(R.id.icon);
            maxTempText = (TextView) itemView.findViewById(R.id.tempmax);
            minTempText = (TextView) itemView.findViewById(R.id.tempmin);
            descText = (TextView) itemView.findViewById(R.id.desc);
        }
    }

    public ArrayList<DayForecast> forecasts;
    Context context;

    public ForecastAdapter(ArrayList<DayForecast> forecasts, Context context)
    {
        this.forecasts = forecasts;
        this.context = context;
    }

    @Override
    public ForecastViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.forecast_item, parent, false);
        return new ForecastViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ForecastViewHolder holder, int position)
    {
        holder.position = position;
        String iconUrl = "http://openweathermap.org/img/w/" + forecasts.get(position).getIcon() + ".png";
        // The font is read from assets again on every bind.
        Typeface weatherFont = Typeface.createFromAsset(context.getAssets(), "fonts/weatherfont.ttf");
        // getDt() unboxes to long, so the product is computed in long arithmetic; a null dt throws
        // NullPointerException.
        Date date = new Date(forecasts.get(position).getDt() * 1000);//*1000because the date is fetched in  TimeStamp so we need the value in milliseconds
        // EEE dd gives the short weekday name followed by a two-digit day of month, so day 5
        // prints as 05.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE dd");
        String dayName = sdf.format(date);
        // Float.toString always keeps a fraction digit, so a value of 21 shows as 21.0°C.
        String maxTemp = forecasts.get(position).getTempMax().toString();
        String minTemp = forecasts.get(position).getTempMin().toString();

        Picasso.with(context).load(iconUrl).resize(80, 80).into(holder.iconView);
        // The first row is labelled Today whatever its timestamp.
        if (position == 0)
        {
            holder.dateText.setText("Today");
            holder.dateText.setTypeface(weatherFont);
        }
        else
        {
            holder.dateText.setText(dayName);
            holder.dateText.setTypeface(weatherFont);
        }

        holder.maxTempText.setText(maxTemp + "\u00B0C");
        holder.maxTempText.setTypeface(weatherFont);
        holder.minTempText.setText(minTemp + "\u00B0C");
        holder.minTempText.setTypeface(weatherFont);
        holder.descText.setText(forecasts.get(position).getDescription());
        holder.descText.setTypeface(weatherFont);

    }

    @Override
    public int getItemCount() {
        return forecasts.size();
    }

}

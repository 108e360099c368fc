package com.ralvotor.whitelabel.weather.parser;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.weather.json.JsonExtractor;
import com.ralvotor.whitelabel.weather.model.City;
import com.ralvotor.whitelabel.weather.model.WeatherReport;

import org.json.JSONException;
import org.json.JSONObject;

public class WeatherParser {

    /**
     * Builds a WeatherReport from one current-weather JSON document. Every lookup throws on a
     * missing or malformed key, so any such gap returns null instead of a partial report.
     */
    public static WeatherReport parseWeather(String instance) {

        WeatherReport weatherReport=new WeatherReport();


        try {
            JSONObject jsonObject = JSONObjectInstrumentation.init(instance);

            City city = new City();

            JSONObject cityJsonObject=JsonExtractor.getJsonObject("coord", jsonObject);
            city.setLat(JsonExtractor.getFloat("lat", cityJsonObject));
            city.setLon(JsonExtractor.getFloat("lon", cityJsonObject));

            cityJsonObject=JsonExtractor.getJsonObject("sys", jsonObject);
            city.setCountry(JsonExtractor.getString("country",cityJsonObject));
            // "dt" and "name" are read from the root object, not from "sys".
            city.setDt(JsonExtractor.getInt("dt",jsonObject));
            city.setSunrise(JsonExtractor.getInt("sunrise", cityJsonObject));
            city.setSunset(JsonExtractor.getInt("sunset", cityJsonObject));
            city.setName(JsonExtractor.getString("name", jsonObject));

            weatherReport.city=city;

            // Only the first "weather" entry is read; an empty array throws, giving null.
            cityJsonObject=jsonObject.getJSONArray("weather").getJSONObject(0);
            weatherReport.details.setId(JsonExtractor.getInt("id",cityJsonObject));
            weatherReport.details.setDescription(JsonExtractor.getString("description", cityJsonObject));
            weatherReport.details.setMain(JsonExtractor.getString("main",cityJsonObject));
            weatherReport.details.setIcon(JsonExtractor.getString("icon",cityJsonObject));

            cityJsonObject= JsonExtractor.getJsonObject("main",jsonObject);
            // Read through getInt, so a fractional humidity or pressure is truncated before being
            // stored as float.
            weatherReport.details.setHumidity(JsonExtractor.getInt("humidity",cityJsonObject));
            weatherReport.details.setPressure(JsonExtractor.getInt("pressure",cityJsonObject));
            weatherReport.details.setTempMin(JsonExtractor.getFloat("temp_min", cityJsonObject));
            weatherReport.details.setTempMax(JsonExtractor.getFloat("temp_max", cityJsonObject));
            weatherReport.details.setTemp(JsonExtractor.getDouble("temp", cityJsonObject));

            cityJsonObject=JsonExtractor.getJsonObject("wind", jsonObject);
            weatherReport.wind.setSpeed(JsonExtractor.getFloat("speed",cityJsonObject));
            weatherReport.wind.setDeg(JsonExtractor.getFloat("deg", cityJsonObject));

            cityJsonObject=JsonExtractor.getJsonObject("clouds",jsonObject);
            weatherReport.clouds.setAll(JsonExtractor.getInt("all",cityJsonObject));

        } catch (JSONException e) {
            e.printStackTrace();
            // Discards whatever was filled before the failure; callers must handle null.
            weatherReport=null;
        }

        return weatherReport;

    }


}

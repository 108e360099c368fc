/*
 * Binds notification entries to rows inflated from notification_hub_item and, on a tap, starts
 * StoryDetailActivity for the entry's post. Each holder's click listener is attached once, when
 * the holder is created, and looks up the entry by the holder's position at click time, so a
 * recycled row opens the entry it now shows. The list and the activity are kept as given, and the
 * list is read on every bind and every click.
 */
package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.FeedActivities.StoryDetailActivity;
import com.ralvotor.whitelabel.entity.ListEntry;

import java.util.List;

/**
 * Rows of the notification hub. The entries carry NotificationHubActivity's fields under other
 * names: the time in key, the title in icon, the message in subtitle and the post id in title. A
 * tap on a row with a post id opens that post as a pushed story would.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView time;
        TextView title;
        TextView message;

        public ViewHolder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.notificationTime);
            title = (TextView) itemView.findViewById(R.id.notificationTitle);
            message = (TextView) itemView.findViewById(R.id.notificationMessage);
        }
    }

    private List<ListEntry> notifications;
    private Activity activity;

    public NotificationAdapter(List<ListEntry> notifications, Activity activity) {
        this.notifications = notifications;
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_hub_item, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than captured at creation; NO_POSITION
                // means the row is being removed or is not yet laid out, and the tap is ignored.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    openPost(notifications.get(pos));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ListEntry notification = notifications.get(position);
        // Only the time, title and message are shown; the post id is used only when the row is
        // clicked.
        holder.time.setText(notification.getKey());
        holder.title.setText(notification.getIcon());
        holder.message.setText(notification.getSubtitle());
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * An entry without a post id opens no screen. Otherwise the extras are the notification flag,
     * the post id and the entry's title as alertMessage, the same ones a pushed story is opened
     * with.
     */
    private void openPost(ListEntry notification) {
        String postId = notification.getTitle();
        if (postId == null || TextUtils.isEmpty(postId)) {
            return;
        }
        Intent intent = new Intent(activity, StoryDetailActivity.class);
        intent.putExtra("notification", true);
        intent.putExtra("postId", postId);
        intent.putExtra("alertMessage", notification.getIcon());
        activity.startActivity(intent);
    }
}

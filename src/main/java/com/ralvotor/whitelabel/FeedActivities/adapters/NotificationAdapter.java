package com.ralvotor.whitelabel.FeedActivities.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.entity.ListEntry;

import java.util.List;

/**
 * Shell: rows of the notification hub.
 */
public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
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
        return new ViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }
}

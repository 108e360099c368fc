package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;

import java.util.ArrayList;

/**
 * Shell: list of post cards. It works on the caller's list, so clear and addPosts change it.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {

    public interface PostClickListener {
        void onItemClick(View v, int pos);
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {
        public PostViewHolder(View itemView) {
            super(itemView);
        }

        public void setReadState(Context context, boolean isRead, String textColor) {
        }
    }

    private ArrayList<Post> posts;
    private Activity activity;
    private Category category;
    private PostClickListener postClickListener;

    public PostAdapter(ArrayList<Post> posts, Activity activity, Category category) {
        this.posts = posts;
        this.activity = activity;
        this.category = category;
    }

    public void setOnPostClickListener(PostClickListener postClickListener) {
        this.postClickListener = postClickListener;
    }

    public void clear() {
        posts.clear();
        notifyDataSetChanged();
    }

    public void addPosts(ArrayList<Post> newPosts) {
        posts.addAll(newPosts);
        notifyDataSetChanged();
    }

    public void pause() {
    }

    public void resume() {
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PostViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }
}

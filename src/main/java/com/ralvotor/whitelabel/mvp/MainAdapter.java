package com.ralvotor.whitelabel.mvp;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;

import java.util.ArrayList;

/**
 * Shell: the feed list, one list of posts per category. It keeps the caller's lists.
 */
public abstract class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private ArrayList<ArrayList<Post>> postLists;
    private boolean isHome;
    private ArrayList<Category> categories;
    private Activity activity;

    public MainAdapter(ArrayList<ArrayList<Post>> postLists, boolean isHome, ArrayList<Category> categories, Activity activity) {
        this.postLists = postLists;
        this.isHome = isHome;
        this.categories = categories;
        this.activity = activity;
    }

    public abstract void setOnViewAllClick(Category category);

    public abstract void setIsLoadingMore(boolean isLoadingMore);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        return postLists.isEmpty() ? 0 : postLists.get(0).size();
    }
}

/*
 * Binds a list of Post objects to card views for a RecyclerView. sectionDesign is resolved from
 * AppConfig on each call, and getItemViewType and onCreateViewHolder use it to pick one CardStyle
 * per holder, applying the style's sizes, colours and separator once at creation. onBindViewHolder
 * then fills in each post's text, label, play badge and thumbnail and dims read posts using
 * readIds. Thumbnail loads are tagged with the activity so pause and resume can hold them back,
 * and openPost hands the whole list to StoryDetailActivity through its static stories field.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.entity.designConfigs.CardStyle;
import com.ralvotor.whitelabel.entity.designConfigs.DesignConfig;
import com.ralvotor.whitelabel.entity.designConfigs.SectionDesignConfig;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * List of post cards. It works on the caller's list, so clear and addPosts change it. The cards are
 * styled from the config's section design for the category's type (videos, photos, else news): the
 * first card in the first-card style when the section has one, the others in the other-card style.
 * A tap goes to the click listener when one is set, otherwise it opens the post.
 */
public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {

    public interface PostClickListener {
        void onItemClick(View v, int pos);
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder {
        TitleTextView title;
        ImageView image;
        ImageView playImage;
        TextView description;
        BylineTextView meta;
        CardView cardLayout;
        Button categoryButton;
        /**
         * Set once in onCreateViewHolder; RecyclerView only reuses a holder for the same view
         * type, so this style stays correct across rebinds.
         */
        CardStyle cardStyle;
        /**
         * The post bound last, so setReadState knows whose id to pass.
         */
        Post post;

        public PostViewHolder(View itemView) {
            super(itemView);
            title = (TitleTextView) itemView.findViewById(R.id.featuredCellTitle);
            image = (ImageView) itemView.findViewById(R.id.featuredCellImageView);
            playImage = (ImageView) itemView.findViewById(R.id.playImage);
            description = (TextView) itemView.findViewById(R.id.description);
            meta = (BylineTextView) itemView.findViewById(R.id.featuredCellDate);
            cardLayout = (CardView) itemView.findViewById(R.id.cardLayout);
            categoryButton = (Button) itemView.findViewById(R.id.categoryButton);
        }

        /**
         * Dims the card as read, or shows it as unread with the title in textColor.
         */
        public void setReadState(Context context, boolean isRead, String textColor) {
            // The filter and title colour are reset first, so a card that was dimmed before starts
            // undimmed.
            image.setColorFilter(null);
            title.setTextColor(Color.parseColor(textColor));
            // Helper.dimReadPost gets a list holding only this post's id when isRead is true and
            // an empty list otherwise, so the outcome follows isRead and not the adapter's
            // readIds.
            ArrayList<String> readIds = new ArrayList<String>();
            if (isRead) {
                readIds.add(post.postId);
            }
            Helper.dimReadPost(image, title, meta, post, context, readIds);
        }
    }

    private ArrayList<Post> posts;
    private Activity activity;
    private Category category;
    private PostClickListener postClickListener;
    /**
     * Starts empty so binding works before setReadIds is called.
     */
    private ArrayList<String> readIds = new ArrayList<String>();

    public PostAdapter(ArrayList<Post> posts, Activity activity, Category category) {
        this.posts = posts;
        this.activity = activity;
        this.category = category;
    }

    public void setOnPostClickListener(PostClickListener postClickListener) {
        this.postClickListener = postClickListener;
    }

    /**
     * The ids of the posts already read; the list is kept by reference, so later changes show on
     * the next bind.
     */
    public void setReadIds(ArrayList<String> readIds) {
        this.readIds = readIds;
    }

    public void clear() {
        posts.clear();
        notifyDataSetChanged();
    }

    public void addPosts(ArrayList<Post> newPosts) {
        posts.addAll(newPosts);
        notifyDataSetChanged();
    }

    /**
     * Holds back image loads while a page is loading; resume lets them go on.
     */
    public void pause() {
        Picasso.with(activity).pauseTag(activity);
    }

    public void resume() {
        Picasso.with(activity).resumeTag(activity);
    }

    private SectionDesignConfig sectionDesign() {
        DesignConfig theme = AppConfig.initialize(activity).designConfig;
        SectionDesignConfig design = null;
        // Example: a category of type "Photos" gets theme.photos because case is ignored; a null
        // category, any other type, or a section left null in the config falls back to theme.news.
        if (category != null && "videos".equalsIgnoreCase(category.type)) {
            design = theme.videos;
        } else if (category != null && "photos".equalsIgnoreCase(category.type)) {
            design = theme.photos;
        }
        return design != null ? design : theme.news;
    }

    @Override
    public int getItemViewType(int position) {
        // 0: the first card in its own style, 1: every other card.
        return position == 0 && sectionDesign().firstCardDesign != null ? 0 : 1;
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 is only returned for position 0 when a first-card style exists, so
        // firstCardDesign is non-null whenever it is chosen here.
        CardStyle cardStyle = viewType == 0 ? sectionDesign().firstCardDesign : sectionDesign().otherCardDesign;
        View view = LayoutInflater.from(parent.getContext()).inflate(Helper.getCardLayout(cardStyle.cardType), parent, false);
        final PostViewHolder holder = new PostViewHolder(view);
        holder.cardStyle = cardStyle;
        view.setTag(holder);

        // Card size, margins, colour and separator come from the card style.
        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) holder.cardLayout.getLayoutParams();
        // setMargins takes left, top, right and bottom in pixels, so margins must hold at least
        // four values in that order; the casts drop fractions, so 8.9 becomes 8.
        cardParams.setMargins((int) cardStyle.margins[0], (int) cardStyle.margins[1], (int) cardStyle.margins[2], (int) cardStyle.margins[3]);
        holder.image.getLayoutParams().height = (int) cardStyle.imageHeight;
        holder.cardLayout.setCardBackgroundColor(Color.parseColor(cardStyle.background));
        holder.cardLayout.setRadius(cardStyle.cornerRadius);
        RelativeLayout separatorRl = (RelativeLayout) view.findViewById(R.id.separator_rl);
        // The separator shows only when the style has a layout entry that is enabled.
        if (cardStyle.layout != null && cardStyle.layout.enabled) {
            separatorRl.setVisibility(View.VISIBLE);
            ((LinearLayout) view.findViewById(R.id.separator)).setBackgroundColor(Color.parseColor(cardStyle.layout.color));
        } else {
            separatorRl.setVisibility(View.GONE);
        }

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than captured at creation, because the
                // holder is reused for other rows; NO_POSITION means the holder has no current
                // row, and the tap is dropped.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                if (postClickListener != null) {
                    postClickListener.onItemClick(v, pos);
                } else {
                    openPost(pos);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int position) {
        // Visibilities below are set both ways because holders are recycled and would otherwise
        // keep the previous post's state.
        Post post = posts.get(position);
        CardStyle cardStyle = holder.cardStyle;
        holder.post = post;

        holder.title.setText(post.title);
        holder.title.setTextColor(Color.parseColor(cardStyle.titleColor));
        holder.title.setTextSize(cardStyle.titleFontSize);
        holder.meta.setText(Helper.formatPostMeta(post, cardStyle, activity));
        holder.meta.setTextSize(cardStyle.bylineFontSize);
        // The byline row stays visible if either the date or the byline is enabled in the style.
        holder.meta.setVisibility(cardStyle.dateVisible || cardStyle.bylineVisible ? View.VISIBLE : View.GONE);

        if (cardStyle.excerptBold) {
            holder.description.setVisibility(View.VISIBLE);
            // The excerpt is preferred; an empty or null excerpt falls back to the full content.
            holder.description.setText(TextUtils.isEmpty(post.excerpt) ? post.content : post.excerpt);
            holder.description.setTextColor(Color.parseColor(cardStyle.excerptColor));
            holder.description.setTextSize(cardStyle.excerptFontSize);
        } else {
            holder.description.setVisibility(View.GONE);
        }

        holder.categoryButton.setTag(post);
        holder.categoryButton.setText(post.category);
        // The post's subtitle is parsed as the label's colour; when it is null or empty the
        // background is left as it was.
        if (post.subtitle != null && !TextUtils.isEmpty(post.subtitle)) {
            holder.categoryButton.setBackgroundColor(Color.parseColor(post.subtitle));
        }
        holder.categoryButton.setVisibility(cardStyle.cardLabelEnabled ? View.VISIBLE : View.GONE);
        // The play badge shows for posts of type videos or audio, case ignored; post.type must not
        // be null.
        holder.playImage.setVisibility(post.type.equalsIgnoreCase("videos") || post.type.equalsIgnoreCase("audio") ? View.VISIBLE : View.GONE);

        // An empty or null thumbnail sets the placeholder directly, without a Picasso request.
        if (TextUtils.isEmpty(post.thumbnail)) {
            holder.image.setImageResource(R.drawable.placeholder_default_image);
        } else {
            // The activity tag is what pause and resume match.
            Picasso.with(activity).load(post.thumbnail).placeholder(R.drawable.placeholder_default_image).tag(activity).into(holder.image);
        }
        Helper.dimReadPost(holder.image, holder.title, holder.meta, post, activity, readIds);
    }

    @Override
    public int getItemCount() {
        return posts.size();
    }

    /**
     * Opens a post by its type: a video plays, a photo post with pictures opens its gallery, any
     * other post opens in the story screen, which pages through this list and reports back to the
     * activity with request code 2.
     */
    public void openPost(int pos) {
        Post post = posts.get(pos);
        // A video post without a YouTube URL falls through to the story screen, as does a photo
        // post with no gallery pictures.
        if (post.type.equalsIgnoreCase("videos") && !TextUtils.isEmpty(post.youtubeUrl)) {
            StoryDetailActivity.playVideo(activity, post);
        } else if (post.type.equalsIgnoreCase("photos") && post.gallery != null && post.gallery.size() > 0) {
            Intent intent = new Intent(activity, PhotoGalleryActivity.class);
            intent.putExtra("post", post);
            intent.putExtra("title", post.title);
            activity.startActivity(intent);
        } else {
            // The list is passed through the static field, not the intent; the story screen copies
            // it when created, and the position travels as a string that it parses back to an int.
            StoryDetailActivity.stories = posts;
            Intent intent = new Intent(activity, StoryDetailActivity.class);
            intent.putExtra("position", String.valueOf(pos));
            // Request code 2 is what the calling activity receives in onActivityResult when the
            // story screen closes.
            activity.startActivityForResult(intent, 2);
        }
    }
}

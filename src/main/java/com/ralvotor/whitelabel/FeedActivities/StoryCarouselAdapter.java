/*
 * Supplies the carousel's pages. Each page is a card inflated from the layout that Helper picks
 * for the card type, filled from one Post, and styled by a CardStyle's colours, sizes, margins and
 * visibility flags. Tapping a card opens a YouTube player for video posts, a photo gallery for
 * photo posts that have gallery items, or the story detail screen for any other type. The page
 * count is fixed from the list size at construction, and read ids given to setReadIds only affect
 * pages built after that.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.entity.designConfigs.CardStyle;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class StoryCarouselAdapter extends PagerAdapter {
    final ArrayList<Post> posts;
    CardStyle config;
    LinearLayout container;
    Activity activity;
    private Context context;
    private int postCount;
    private ArrayList<String> allReadIds = new ArrayList<>();


    public StoryCarouselAdapter(Context context, ArrayList<Post> posts, LinearLayout container, CardStyle config) {
        this.context = context;
        this.posts = posts;
        this.config = config;
        this.container = container;
        // The count is captured once, so items added to the list later do not change getCount.
        postCount = posts.size();

    }

    public void setReadIds(ArrayList<String> allReadIds) {
        this.allReadIds = allReadIds;
    }

    @Override
    public int getCount() {
        return postCount;
    }

    @Override
    public Object instantiateItem(ViewGroup pager, int position) {
        // The page view itself is the key object, which isViewFromObject matches by identity.
        View itemView = buildPostView(position);
        pager.addView(itemView);
        return itemView;
    }

    private View buildPostView(final int position) {

        final Post post = posts.get(position);


        View layout = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // If the card layout cannot be inflated, the stack trace is printed and null is returned
        // instead of a page.
        try {
            layout = inflater.inflate(Helper.getCardLayout(config.cardType), container, false);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        TitleTextView title = (TitleTextView) layout.findViewById(R.id.featuredCellTitle);
        ImageView teaserImage = (ImageView) layout.findViewById(R.id.featuredCellImageView);
        TextView desc = (TextView) layout.findViewById(R.id.description);
        CardView cardView = (CardView) layout.findViewById(R.id.cardLayout);
        LinearLayout separator = (LinearLayout) layout.findViewById(R.id.separator);
        separator.setVisibility(View.GONE);
        RelativeLayout separatorRl = (RelativeLayout) layout.findViewById(R.id.separator_rl);
        Button btnCategory = (Button) layout.findViewById(R.id.categoryButton);
        ImageView playIcon = (ImageView) layout.findViewById(R.id.playImage);
        BylineTextView dateView = (BylineTextView) layout.findViewById(R.id.featuredCellDate);

        btnCategory.setTag(post);
        btnCategory.setText(post.category);
        // subtitle is used as a colour string for the label background; a value Color.parseColor
        // does not accept throws.
        if (post.subtitle != null && !TextUtils.isEmpty(post.subtitle))
            btnCategory.setBackgroundColor(Color.parseColor(post.subtitle));


        if (config.cardLabelEnabled)
            btnCategory.setVisibility(View.VISIBLE);
        else
            btnCategory.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
        // The margins array is read as left, top, right, bottom and needs at least four entries.
        params.setMargins((int) config.margins[0], (int) config.margins[1], (int) config.margins[2], (int) config.margins[3]);
        if (post.type.equalsIgnoreCase("videos"))
            playIcon.setVisibility(View.VISIBLE);
        else
            playIcon.setVisibility(View.GONE);

        // The separator row shows only when a layout config exists and is enabled; the line colour
        // is parsed from that config and its height is set to 1 pixel.
        if (config.layout != null) {
            if (config.layout.enabled) {
                separatorRl.setVisibility(View.VISIBLE);
                separator.setBackgroundColor(Color.parseColor(config.layout.color));
                ((RelativeLayout.LayoutParams) separator.getLayoutParams()).height = 1;

            } else
                separatorRl.setVisibility(View.GONE);
        } else
            separatorRl.setVisibility(View.GONE);


        // Same truncation as the pager height: negatives give 0, and the card takes this height.
        int height = (int) config.imageHeight > 0 ? (int) config.imageHeight : 0;

        params.height = height;
        cardView.setLayoutParams(params);
        // The placeholder is shown until loadImage replaces it.
        teaserImage.setImageResource(R.drawable.placeholder_default_image);
        cardView.setCardBackgroundColor(Color.parseColor(config.background));
        // The excerptBold flag decides whether the description is shown at all; an empty excerpt
        // falls back to the full content.
        if (config.excerptBold) {
            desc.setVisibility(View.VISIBLE);
            if (post.excerpt.equalsIgnoreCase("")) {
                desc.setText(post.content);
            } else
                desc.setText(post.excerpt);

            desc.setTextColor(Color.parseColor(config.excerptColor));
            desc.setTextSize(config.excerptFontSize);

        } else
            desc.setVisibility(View.GONE);

        if (config.dateVisible) {
            dateView.setVisibility(View.VISIBLE);
        } else
            dateView.setVisibility(View.GONE);


        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Types are compared ignoring case, and any type other than videos or photos opens
                // the story detail screen.
                if (post.type.equalsIgnoreCase("videos")) {
                    String youtubeUrl = post.youtubeUrl;
                    String videoId = "";
                    // For a URL ending in "?v=ABCDEFGHIJK", the substring runs from 3 past the "?"
                    // for 11 characters and gives ABCDEFGHIJK. Out-of-range bounds throw and land
                    // in the catch that shows the toast.
                    int fromIndex = youtubeUrl.indexOf("?v=");
                    int toIndex = fromIndex + 3 + 11; // length of key.
                    try {
                        videoId = youtubeUrl.substring(fromIndex + 3, toIndex);

                        // The context must be a MainActivityNewDesign; any other context fails the
                        // cast, which the same catch turns into the toast.
                        Intent intent = YouTubeStandalonePlayer.createVideoIntent((MainActivityNewDesign) context, "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "Unable to play video", Toast.LENGTH_SHORT).show();
                    }

                } else if (post.type.equalsIgnoreCase("photos")) {
                    if (post.gallery.size() > 0) {
                        Intent intent = new Intent(context, PhotoGalleryActivity.class);
                        intent.putExtra("post", post);
                        intent.putExtra("title", post.title);
                        context.startActivity(intent);
                    } else
                        Toast.makeText(context, "No gallery photos to show", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(context, StoryDetailActivity.class);
                    // The whole list is handed over through a static field and the position
                    // travels as a string; activity must have been set, as
                    // SectionCarouselPostsLayout does, or this call throws.
                    StoryDetailActivity.stories = posts;
                    intent.putExtra("position", String.valueOf(position));
                    activity.startActivityForResult(intent, 2);
                }
            }
        });
        loadImage(teaserImage, post);
        title.setText(post.title);
        title.setTextColor(Color.parseColor(config.titleColor));
        title.setTextSize(config.titleFontSize);
        dateView.setText(Helper.formatPostMeta(post,config,context));
        dateView.setTextSize(config.bylineFontSize);
        // Dimming runs last, after the image load and text setup, so it acts on the card's final
        // views.
        Helper.dimReadPost(teaserImage, title, dateView, post, context, allReadIds);
        return layout;
    }

    private void loadImage(ImageView image, Post post) {
        // With no thumbnail, the text after "?v=" to the end of the YouTube URL is used as the
        // video id in a YouTube default thumbnail address. With neither a thumbnail nor a YouTube
        // URL, the placeholder drawable is shown.
        if (post.thumbnail.equalsIgnoreCase("")) {
            String teaserImageUrl;
            if (!post.youtubeUrl.equalsIgnoreCase("")) {
                teaserImageUrl = post.youtubeUrl.substring(post.youtubeUrl.indexOf("?v=") + 3, post.youtubeUrl.length());
                teaserImageUrl = "http://img.youtube.com/vi/" + teaserImageUrl + "/default.jpg";
                Picasso.with(context).load(teaserImageUrl).placeholder(R.drawable.placeholder_default_image).into(image);
                image.setVisibility(View.VISIBLE);
            } else {
                image.setImageResource(R.drawable.placeholder_default_image);
                image.setVisibility(View.VISIBLE);
            }

        } else {
            Picasso.with(context).load(post.thumbnail).placeholder(R.drawable.placeholder_default_image).into(image);
            image.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The pager passes back the view returned by instantiateItem, so it can be removed
        // directly.
        container.removeView((View) object);
    }

}

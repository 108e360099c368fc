/*
 * Builds a row of post cards inside a LinearLayout, with one inflated card per post and at most
 * six cards. populate stores the post list and calls addCell for each index. addCell reads the
 * section's otherCardDesign and passes it to buildCell, which inflates the layout chosen by the
 * card type, applies sizes, colors, visibility flags and the thumbnail, wires the click, and
 * appends the card. The read-id list from setAllReadIds and the activity given to populate are
 * kept in fields and used later by every card, so both should be set by the time populate runs. An
 * empty list shows a centered "No posts found." message instead.
 */
package com.ralvotor.whitelabel.FeedActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.jansattaepaper.android.R;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.entity.designConfigs.CardStyle;
import com.ralvotor.whitelabel.entity.designConfigs.SectionDesignConfig;
import com.ralvotor.whitelabel.other.Textviews.BylineTextView;
import com.ralvotor.whitelabel.other.Textviews.TitleTextView;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HorizontalScrollPostsLayout extends LinearLayout
{
    public Context context;
    Activity activity;
    /**
     * Replaced wholesale by populate; buildCell reads cards from it by index, and a story click
     * hands this same list to StoryDetailActivity.
     */
    private ArrayList<Post> posts = new ArrayList<Post>();
    /**
     * Passed unchanged to Helper.dimReadPost for every card; it starts empty, so cards built
     * before setAllReadIds still get a non-null list.
     */
    private ArrayList allReadIds = new ArrayList();
    /**
     * Number of cards built by the last populate, never more than six.
     */
    int postCount;


    public ArrayList<Post> getPosts() {
        return posts;
    }

    public HorizontalScrollPostsLayout(Context context) {
        super(context);
        this.context = context;
    }

    public HorizontalScrollPostsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public void setAllReadIds(ArrayList allReadIds) {
        this.allReadIds = allReadIds;
    }

    /**
     * Clears the row first, so the message replaces any cards or spinner; the container is as wide
     * as the display and the text row is 60 pixels high, centered in it.
     */
    public void showEmptyMessage() {
        clearViews();

        RelativeLayout container = new RelativeLayout(context);
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        container.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));

        TextView textView = new TextView(context);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        textView.setGravity(Gravity.CENTER);
        textView.setText("No posts found.");
        textParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        textView.setLayoutParams(textParams);

        container.addView(textView);
        this.addView(container);
    }

    public void clearViews() {
        this.removeAllViews();
    }

    /**
     * Unlike showEmptyMessage this appends without clearing, so existing children must be removed
     * by the caller; the spinner is centered in a display-wide container.
     */
    public void showLoading() {
        RelativeLayout container = new RelativeLayout(context);
        DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
        container.setLayoutParams(new ViewGroup.LayoutParams(metrics.widthPixels, ViewGroup.LayoutParams.MATCH_PARENT));

        ProgressBar submitLoader = new ProgressBar(context);
        submitLoader.setIndeterminate(true);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        submitLoader.setLayoutParams(layoutParams);
        container.addView(submitLoader);

        this.addView(container);
    }

    /**
     * posts must be non-null, since size() is called on it directly. With ten posts, postCount
     * becomes 6 and cards for indices 0 to 5 are added in order, while the field keeps all ten, so
     * StoryDetailActivity still receives the whole list.
     */
    public void populate(ArrayList<Post> posts,SectionDesignConfig sectionConfig, Activity activity) {
        this.activity = activity;
        showLoading();
        this.removeAllViews();
        this.posts = posts;
        if(this.posts.size()>0) {

            clearViews();
            postCount =this.posts.size();
            if(postCount>6){
                postCount =6;
            }

            for (int i = 0; i < postCount; i++) {
                addCell(i,sectionConfig);
            }

        } else {
            showEmptyMessage();
        }
    }

    /**
     * Any exception while building, such as an unparseable color string or a view missing from the
     * layout, is printed and that card is skipped, because buildCell adds its view only as its
     * final step.
     */
    public void addCell(int index, SectionDesignConfig sectionConfig) {
        try {
            CardStyle cardStyle = sectionConfig.otherCardDesign;
            buildCell(index,cardStyle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildCell(final int index, CardStyle cardStyle) throws Exception {
        final Post post = posts.get(index);

        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this row as the parent but not attached, so the card gets layout params
        // from this row and is added only after every setting has succeeded.
        View view = inflater.inflate(Helper.getCardLayout(cardStyle.cardType), this, false);

        TitleTextView title = (TitleTextView) view.findViewById(R.id.featuredCellTitle);
        ImageView imageView = (ImageView) view.findViewById(R.id.featuredCellImageView);
        TextView description = (TextView) view.findViewById(R.id.description);
        CardView cardLayout = (CardView) view.findViewById(R.id.cardLayout);
        LinearLayout separator = (LinearLayout) view.findViewById(R.id.separator);
        RelativeLayout separatorRl = (RelativeLayout) view.findViewById(R.id.separator_rl);
        Button categoryButton = (Button) view.findViewById(R.id.categoryButton);
        ImageView playImage = (ImageView) view.findViewById(R.id.playImage);
        BylineTextView meta = (BylineTextView) view.findViewById(R.id.featuredCellDate);

        //setting category text and color
        categoryButton.setTag(post);
        categoryButton.setText(post.category);

        // A non-empty subtitle is read as a color string for the label background; a value
        // Color.parseColor rejects throws and drops the card.
        if (post.subtitle != null && !TextUtils.isEmpty(post.subtitle))
            categoryButton.setBackgroundColor(Color.parseColor(post.subtitle));

        if (cardStyle.cardLabelEnabled)
            categoryButton.setVisibility(VISIBLE);
        else
            categoryButton.setVisibility(View.GONE);
        //Category text ends


        //setting card width, height and margins


        RelativeLayout.LayoutParams cardParams = (RelativeLayout.LayoutParams) cardLayout.getLayoutParams();

        // Sizes come straight from the card style as pixel values truncated to int; the same width
        // and height size the card, the image view and the Picasso resize below.
        int width	= (int)cardStyle.imageWidth;
        int height = (int)cardStyle.imageHeight;

        cardParams.width = width;
        cardParams.height = height;

        // margins is read as left, top, right, bottom, so it needs at least four entries.
        cardParams.setMargins((int)cardStyle.margins[0], (int)cardStyle.margins[1], (int)cardStyle.margins[2], (int)cardStyle.margins[3]);


        //setting play image visibility on video posts

        if(post.type.equalsIgnoreCase("videos"))
            playImage.setVisibility(View.VISIBLE);
        else
            playImage.setVisibility(View.GONE);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();

        //separator

        if(cardStyle.layout !=null && cardStyle.layout.enabled){
            separatorRl.setVisibility(VISIBLE);
            separator.setBackgroundColor(Color.parseColor(cardStyle.layout.color));
            //change separate line height
            RelativeLayout.LayoutParams separator_params = (RelativeLayout.LayoutParams) separator.getLayoutParams();
            // Fixes the separator line at one pixel high whatever the layout file sets; the params
            // object is changed in place.
            separator_params.height = 1;
        }
        else
            separatorRl.setVisibility(View.GONE);

        //Layout params

        if(cardStyle.cardType.equalsIgnoreCase("titleOnImage")){
            // Only titleOnImage applies both sizes; imageThenTitle and titleThenImage apply only
            // the image size.
            layoutParams.height	= height;
            layoutParams.width = width;
            imageView.setLayoutParams(layoutParams);
            cardLayout.setLayoutParams(cardParams);
        }else if(cardStyle.cardType.equalsIgnoreCase("imageThenTitle") || cardStyle.cardType.equalsIgnoreCase("titleThenImage")) {
            layoutParams.height	= height;
            layoutParams.width = width;
            imageView.setLayoutParams(layoutParams);
        }else{
            // For any other card type only the card params are applied; the image params edited
            // here are not passed back to the image view.
            layoutParams.height	= height;
            layoutParams.width = width;
            cardLayout.setLayoutParams(cardParams);
        }

        //placeholder image
        try {
            imageView.setImageResource(R.drawable.placeholder_default_image);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //Setting card view background color
        cardLayout.setCardBackgroundColor(Color.parseColor(cardStyle.background));
        //setting excerpt visibility,  color and size
        if (cardStyle.excerptBold) {
            description.setVisibility(VISIBLE);
            // An empty excerpt falls back to the full content; whether any text shows at all is
            // driven by the excerptBold flag.
            if (post.excerpt.equalsIgnoreCase(""))
                description.setText(post.content);
            else
                description.setText(post.excerpt);

            description.setTextColor(Color.parseColor(cardStyle.excerptColor));
            description.setTextSize(cardStyle.excerptFontSize);
        } else
            description.setVisibility(View.GONE);

        //byline date visibility
        if (cardStyle.dateVisible){
            meta.setVisibility(VISIBLE);
        }else{
            meta.setVisibility(View.GONE);
        }

        // Routes by post type: videos open the standalone YouTube player, photos open
        // PhotoGalleryActivity when the gallery has items, and anything else opens
        // StoryDetailActivity at this card's index.
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(post.type.equalsIgnoreCase("videos")) {
                    String youtubeUrl = post.youtubeUrl;
                    // The id is exactly the 11 characters after "?v="; for a URL where "?v="
                    // starts at index 29, characters 32 to 42 are taken. With no "?v=", indexOf
                    // gives -1 and reading starts at index 2.
                    int startIndex = youtubeUrl.indexOf("?v=");
                    startIndex = startIndex + 3;
                    int endIndex = startIndex + 11;
                    try {
                        // A URL too short for the slice throws here, and that or any other failure
                        // in this block shows the toast instead of playing.
                        String videoId = youtubeUrl.substring(startIndex, endIndex);
                        Intent intent = YouTubeStandalonePlayer.createVideoIntent(
                                (MainActivityNewDesign)context, "YOUR_YOUTUBE_API_KEY", videoId, 0, true, false);
                        context.startActivity(intent);
                    } catch (Exception e) {
                        Toast.makeText(context, "Unable to play video", Toast.LENGTH_SHORT).show();
                    }
                } else if(post.type.equalsIgnoreCase("photos")) {
                    if(post.gallery.size()>0) {
                        Intent intentPhotoGalleryActivity = new Intent(context, PhotoGalleryActivity.class);
                        // The whole Post goes into the intent as an extra, so Post must be
                        // Serializable or Parcelable for this putExtra overload.
                        intentPhotoGalleryActivity.putExtra("post", post);
                        intentPhotoGalleryActivity.putExtra("title", post.title);
                        context.startActivity(intentPhotoGalleryActivity);
                    } else {
                        Toast.makeText(context, "No gallery photos to show", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent intentStoryDetailActivity = new Intent(context, StoryDetailActivity.class);
                    // The list travels through a static field rather than the intent, with only
                    // the position passed as a string extra; the result returns to the activity
                    // given to populate with request code 2.
                    StoryDetailActivity.stories = posts;
                    intentStoryDetailActivity.putExtra("position", String.valueOf(index));

                    activity.startActivityForResult(intentStoryDetailActivity, 2);

                }
            }
        });

        // Without a thumbnail, a YouTube URL gives the still image at
        // img.youtube.com/vi/<id>/default.jpg. The id is the 11 characters after "?v=", so extra
        // query parameters are left out.
        if(post.thumbnail.equalsIgnoreCase("")) {
            if(!post.youtubeUrl.equalsIgnoreCase("")) {
                String youtubeUrl = post.youtubeUrl;
                int startIndex = youtubeUrl.indexOf("?v=");
                startIndex = startIndex + 3;
                // Math.min keeps a short URL from overrunning its end; a URL shorter than two
                // characters still throws here, outside any local catch, and addCell then drops
                // the card.
                String youtubeId = youtubeUrl.substring(startIndex, Math.min(startIndex + 11, youtubeUrl.length()));
                youtubeUrl = "http://img.youtube.com/vi/" + youtubeId + "/default.jpg";


                Picasso.with(this.context).load(youtubeUrl).placeholder(R.drawable.placeholder_default_image).resize(width, height).centerCrop().into(imageView);
                imageView.setVisibility(View.VISIBLE);
            } else {
                // With neither a thumbnail nor a YouTube URL, a square placeholder is shown and
                // nothing is loaded over the network.
                imageView.setImageResource(R.drawable.placeholder_default_image_square);
                imageView.setVisibility(View.VISIBLE);
            }
        } else {
            Picasso.with(this.context).load(post.thumbnail).placeholder(R.drawable.placeholder_default_image).resize(width, height).centerCrop().into(imageView);
            imageView.setVisibility(View.VISIBLE);
        }

        title.setText(post.title);
        title.setTextColor(Color.parseColor(cardStyle.titleColor));
        title.setTextSize(cardStyle.titleFontSize);
        meta.setText(Helper.formatPostMeta(post, cardStyle, context));
        meta.setTextSize(cardStyle.bylineFontSize);
        // Receives the finished image, title and byline together with the read-id list, so it runs
        // after their text and image are set.
        Helper.dimReadPost(imageView, title, meta, post, context,allReadIds);
        // Added last so that a failure at any earlier step leaves no half-built card in the row.
        this.addView(view);

    }

}

/*
 * Holds one news story and builds it from a feed JSON object, a Parcel, or empty defaults. The
 * JSON constructor reads each key in its own guarded step. It then derives display text: the
 * author from the author list, a plain byline and an HTML dateline from author, city and a
 * formatted date, and image and video URLs from the attachment object. Display choices come from
 * the app-wide configuration and the running package name, so the same JSON can give different
 * text in different apps. markRead stores the post through the feed database helper and then sets
 * opened.
 */
package com.ralvotor.whitelabel.entity;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.ralvotor.whitelabel.FeedActivities.FeedDatabaseHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Post implements Serializable {

    public String postId;
    public String title;
    public String subtitle;
    public String content;
    public String fullImage;
    public String thumbnail;
    public String author;
    public String shareUrl;
    public String modifiedDate;
    public String category;
    public String categoryId;
    public String excerpt;
    public String youtubeUrl;
    public String byline;
    public String dateline;
    /**
     * Both lists start empty, so the JSON constructor can add to them directly; the Parcel
     * constructor never fills them, so a parcelled Post keeps them empty.
     */
    public List<String> authors = new ArrayList<>();
    public List<String> agencies = new ArrayList<>();
    public String city;
    public String contentType;
    public String type;
    public String linkUrl;
    public String guid;

    /**
     * The whole source object as text, kept alongside the parsed fields; only the JSON
     * constructor, the Parcel constructor and setRawJson assign it.
     */
    public String rawJson;

    /**
     * Set true by markRead after the database call returns, and restored from a single byte in the
     * Parcel constructor.
     */
    public boolean opened;

    /**
     * Image URL and caption pairs from the attachment gallery; null unless the JSON constructor or
     * setGallery assigns it.
     */
    public List<StringPair> gallery;

    public Post() {
    }

    public Post(Context context, JSONObject jsonObject){
        // The whole body sits in one outer try: an exception that no inner block catches stops
        // parsing there, and every later field keeps the default assigned above or stays null,
        // since category and categoryId get no default.
        try {
            title = "";
            content = "";

            // The static type makes this test true for any non-null object; a null argument takes
            // the else branch, whose toString throws into the outer catch with only title and
            // content set.
            if (jsonObject instanceof JSONObject) {
                this.rawJson = JSONObjectInstrumentation.toString(jsonObject);
            }else this.rawJson = jsonObject.toString();

            // Defaults are set before any key is read, so an absent key leaves an empty string
            // rather than null.
            fullImage = "";
            author = "";
            shareUrl = "";
            modifiedDate = "";
            postId = "";
            youtubeUrl = "";
            excerpt = "";
            subtitle = "";
            city = "";
            contentType = "";
            type = "";
            thumbnail = "";
            linkUrl = "";
            guid = "";
            gallery = new ArrayList<>();

            try{
                postId = jsonObject.getString("post_id");
            }catch (Exception ex){
                postId = "";
            }
            try{
                title = jsonObject.getString("post_title");
            }catch (Exception ex){
                title = "";
            }

            try{
                city = jsonObject.getString("post_city");
            }catch (Exception ex){
                city = "";
            }

            try{
                // The design config decides the body form; if any step of that lookup throws, the
                // catch at the end of this block sets content to empty.
                boolean displayHtml = AppConfig.initialize(context).designConfig.storyDetail.bodyHtml;
                if(displayHtml){
                    try{
                        // With HTML display on, a non-empty HTML body wins and has every backslash
                        // removed; an empty one falls back to plain post_content with its markup
                        // stripped by Html.fromHtml, and a missing post_content_html key gives the
                        // raw post_content unchanged.
                        String cont = jsonObject.getString("post_content_html");
                        if(cont != null && !TextUtils.isEmpty(cont)){
                            content = cont;
                            content = content.replace("\\", "");
                        }else{
                            content = jsonObject.getString("post_content");
                            Spanned spanned = Html.fromHtml(content);
                            content = spanned.toString();
                        }
                    }catch (Exception e1){
                        content = jsonObject.getString("post_content");
                    }
                }else{
                    content = jsonObject.getString("post_content");
                }
            }catch (Exception ex){
                content = "";
            }
            try{
                shareUrl = jsonObject.getString("share_url");
            }catch (Exception ex){
                shareUrl = "";
            }
            try{
                type = jsonObject.getString("post_type");
            }catch (Exception ex){
                // A missing post_type counts as news, and contentType then copies whatever type
                // holds.
                type = "news";
            }
            contentType = type;
            try{
                modifiedDate = jsonObject.getString("modified_date");
            }catch (Exception ex){
                modifiedDate = "";
            }

            try{
                thumbnail = jsonObject.getString("post_thumbimage");
            }catch (Exception ex){
                thumbnail = "";
            }

            try{
                fullImage = jsonObject.getString("post_fullimage");
            }catch (Exception ex){
                // Only a missing post_fullimage key falls back to the thumbnail read above; a
                // present but empty value stays empty until the gallery or the final swap fills
                // it.
                fullImage = thumbnail;
            }
            try{
                guid = jsonObject.getString("guid");
            }catch (Exception ex){
                guid = "";
            }
            try {
                // Each entry's type sorts its name: agency, in any letter case, goes to agencies
                // and anything else to authors. An entry lacking type or name throws and ends the
                // loop, and the names added before it are kept.
                if (jsonObject.has("post_author")) {
                    JSONArray authorsArray = jsonObject.getJSONArray("post_author");
                    for (int k = 0; k < authorsArray.length(); k++) {
                        String reporterType = authorsArray.getJSONObject(k).getString("type");
                        String reporterName = authorsArray.getJSONObject(k).getString("name");
                        if (reporterType.equalsIgnoreCase("agency")) {
                            agencies.add(reporterName);
                        } else {
                            authors.add(reporterName);
                        }
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            Date postDate = null;
            // Expects year-month-day and then a time whose hour field kk runs from 1 to 24; a
            // string of any other shape fails to parse.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
            try {
                postDate = dateFormat.parse(modifiedDate);
            }catch (ParseException ex){
                System.out.println("Exception "+ex);
            }
            String pretty = "";
            // If parsing failed, postDate is null and the date part stays empty.
            if(postDate != null && context.getPackageName().equalsIgnoreCase("com.thestatesman.news")){
                // One package name gets the date alone; every other app also gets a 12-hour time
                // with an AM/PM marker.
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM, yyyy");
                pretty = formatter.format(postDate);
            }else if(postDate != null){
                SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM, yyyy hh:mm a");
                pretty = formatter.format(postDate);
            }

            // The first named author is preferred; with none, the first agency stands in, and with
            // neither, author stays the empty default.
            if(authors.size() > 0){
                author = authors.get(0);
            }else if(agencies.size() > 0){
                author = agencies.get(0);
            }

            // capitalise the first letter of the author name, except for one app

            String bylineNew = "" ;
            // For the excluded package bylineNew stays empty, so its dateline shows By and the
            // separator with no name; elsewhere an author abc becomes Abc.
            if (!context.getPackageName().equalsIgnoreCase("com.andhra.prabha")) {
                bylineNew = "";
                if (author != null && author.length() > 0) {
                    bylineNew = author.substring(0, 1).toUpperCase() + author.substring(1);
                }
            }

            String fontColor = AppConfig.getInstance().designConfig.storyDetail.byFontColor;
            // Without an author the byline is only city and date: city C gives C | followed by the
            // date, and no city gives the date alone.
            if(author.equals("")){
                final String byline = city.equals("") ? "" : city+" | ";
                this.byline = byline+pretty;
            }else {
                String dateFontColor = AppConfig.getInstance().designConfig.storyDetail.dateFontColor;

                // With author A and city C the byline reads By A | C | date; for the one named
                // package the date follows straight on with no separator.
                String byline = "By " + author;
                if(!city.equals("")){
                    byline += " | "+city;
                }
                if (context.getPackageName().equalsIgnoreCase("com.andhra.prabha")) {
                    byline += pretty;
                }else{
                    byline += " | "+pretty;
                }

                this.byline = byline;
            }

            if(author.equals("")){
                // The dateline is HTML font markup; without an author it holds only the grey date.
                this.dateline = "<font color='#cccccc'>"+pretty+"</font>";
            }else {
                String byStr = "<font color='#3F67d5'>By </font>";
                // This reads the separator from the news section's card design, so a missing news
                // config throws here into the outer catch and skips every later field.
                String nameStr = "<font color='#3F67d5'>"+bylineNew+AppConfig.getInstance().designConfig.news.otherCardDesign.separator+" </font>";
                dateline = byStr+nameStr;
                // This local variable shadows the content field, so the post body parsed earlier
                // is left untouched.
                String content = "<font color='#cccccc'>"+pretty+"</font>";
                dateline += content;
            }

            try{
                excerpt = jsonObject.getString("post_excerpt");
            }catch (Exception ex){
                excerpt = "";
            }
            try{
                // Only the first category is kept. An empty array leaves category and categoryId
                // null, while a missing or malformed one sets both to empty strings.
                JSONArray categoryArray = jsonObject.getJSONArray("post_category");
                if(categoryArray.length() > 0){
                    category = categoryArray.getJSONObject(0).getString("name");
                    categoryId = categoryArray.getJSONObject(0).getString("category_id");
                }
            }catch (Exception ex){
                category = "";
                categoryId = "";
            }
            try {
                // optJSONObject gives null for a missing or non-object attachment, so such posts
                // skip every attachment step.
                JSONObject attachment = jsonObject.optJSONObject("post_attachment");
                if(attachment != null) {
                    try{
                        // The gallery has its own try, so a bad entry cannot block the youtube,
                        // link and video lookups below; entries added before the failure are kept.
                        if (attachment.has("gallery")) {
                            JSONArray jsonArray = attachment.getJSONArray("gallery");
                            if (jsonArray != null) {
                                if(jsonArray.length() > 0) {
                                    // The first gallery image becomes the full image only when no
                                    // full image was given.
                                    if (fullImage.equalsIgnoreCase("")) {
                                        this.fullImage = jsonArray.getJSONObject(0).getString("image_url");
                                    }
                                    for (int k = 0; k < jsonArray.length(); k++) {
                                        gallery.add(new StringPair(jsonArray.getJSONObject(k).getString("image_url"), jsonArray.getJSONObject(k).getString("caption")));
                                    }
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if(attachment.has("youtube")){
                        JSONArray jsonArray = attachment.getJSONArray("youtube");
                        if(jsonArray != null && jsonArray.length() > 0) {
                            // Only the first youtube entry is used.
                            youtubeUrl = jsonArray.getJSONObject(0).getString("url");
                        }
                    }

                    // Only the first link is kept. An exception in the youtube, link or video step
                    // skips the steps after it through the catch below this group.
                    if(attachment.has("link")){
                        JSONArray jsonArray = attachment.getJSONArray("link");
                        if (jsonArray.length() > 0){
                            linkUrl = jsonArray.getJSONObject(0).getString("url");
                        }
                    }

                    // A videos post with no YouTube URL falls back to the first uploaded video's
                    // video_url; running after the youtube step keeps a YouTube URL first. An
                    // empty video array throws on index 0 and leaves youtubeUrl as it was.
                    if(type.equalsIgnoreCase("videos") && (youtubeUrl == null || TextUtils.isEmpty(youtubeUrl)) && attachment.has("video")){
                        JSONArray jsonArray = attachment.getJSONArray("video");
                        if(jsonArray != null) {
                            youtubeUrl = jsonArray.getJSONObject(0).getString("video_url");
                        }
                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }

            // Each image field is filled from the other when empty, thumbnail first and then
            // fullImage, so one non-empty value ends up in both; a post with only a gallery image
            // gets that image in both fields.
            if(thumbnail.equals("")){
                thumbnail = fullImage;
            }

            if(fullImage.equals("")){
                fullImage = thumbnail;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The context is not used. Most strings become empty, but category, categoryId, byline,
     * dateline, rawJson and gallery stay null.
     */
    public Post(Context context){
        title = "";
        content = "";
        fullImage = "";
        author = "";
        shareUrl = "";
        modifiedDate = "";
        postId = "";
        city = "";
        youtubeUrl = "";
        excerpt = "";
        subtitle = "";
        linkUrl = "";
        type = "";
        contentType = "";
        thumbnail = "";
        guid = "";

    }

    /**
     * The opened flag is set only after addReadStory returns, so a write that throws leaves it
     * false.
     */
    public void markRead(Context context) {
        FeedDatabaseHelper databaseHelper = new FeedDatabaseHelper(context);
        databaseHelper.addReadStory(this);
        this.opened = true;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFullImage(String fullImage) {
        this.fullImage = fullImage;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modifiedDate = modifiedDate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setYoutubeUrl(String youtubeUrl) {
        this.youtubeUrl = youtubeUrl;
    }

    public void setByline(String byline) {
        this.byline = byline;
    }

    public void setDateline(String dateline) {
        this.dateline = dateline;
    }

    public void setAuthors(List<String> authors) {
        this.authors = authors;
    }

    public void setAgencies(List<String> agencies) {
        this.agencies = agencies;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setRawJson(String rawJson) {
        this.rawJson = rawJson;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public void setGallery(List<StringPair> gallery) {
        this.gallery = gallery;
    }

    /**
     * Fields are read back in this fixed order, so the writer of the parcel must have written the
     * same fields in the same order and types, with opened as one byte. categoryId, type, authors,
     * agencies and gallery are not read: the lists stay empty and the others stay null.
     */
    public Post(Parcel parcel){
        title = parcel.readString();
        content = parcel.readString();
        fullImage = parcel.readString();
        thumbnail = parcel.readString();
        author = parcel.readString();
        shareUrl = parcel.readString();
        modifiedDate = parcel.readString();
        postId = parcel.readString();
        youtubeUrl = parcel.readString();
        excerpt = parcel.readString();
        category = parcel.readString();
        opened = parcel.readByte() != 0;
        byline = parcel.readString();
        dateline = parcel.readString();
        subtitle = parcel.readString();
        contentType = parcel.readString();
        linkUrl = parcel.readString();
        guid = parcel.readString();
        rawJson = parcel.readString();
        city = parcel.readString();

    }

    /**
     * Lets a Parcel rebuild Post objects through the Parcel constructor; newArray only allocates
     * an array of the requested size.
     */
    public static final Parcelable.Creator<Post> CREATOR
            = new Parcelable.Creator<Post>() {
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        public Post[] newArray(int size) {
            return new Post[size];
        }
    };
}

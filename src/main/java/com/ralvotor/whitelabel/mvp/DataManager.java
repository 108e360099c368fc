/*
 * Loads story feeds per category for the home screen, serving a Realm cache and refreshing it from
 * the network. getStoryForHome walks the category list. When checkForCachedData is set and page 1
 * is cached, it replays the stored stories through getDataFromDB and, once the cache is older than
 * CACHED_TIME_FEEDS, also calls downloadData. downloadData sends a request through RequestHelper
 * and parses and de-duplicates the posts. For page 1 it also replaces the category's rows and
 * stamps the save time in SharedPreferences under the category id. getStoryRealm and getNewsStory
 * convert between Post and StoryRealm, and results and failures go back through the three nested
 * listener interfaces.
 */
package com.ralvotor.whitelabel.mvp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.NativeAdsCategory;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.entity.StringPair;
import com.ralvotor.whitelabel.entity.WeatherCategory;
import com.ralvotor.whitelabel.entity.designConfigs.E_PaperCategory;
import com.ralvotor.whitelabel.entity.designConfigs.HoroscopeCategory;
import com.ralvotor.whitelabel.other.network.RequestHelper;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmList;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataManager {
    private static DataManager instance = null;
    private Context context;
    private Realm realm;
    String url = "";
    /**
     * Cache lifetime in milliseconds (one minute); after it, a cached category is downloaded
     * again.
     */
    private int CACHED_TIME_FEEDS = 60000;
    /**
     * Page size used in the URL; getUrl may raise it to 40, and it stays raised for later calls.
     */
    private int RECORDS_TO_FETCH = 20;
    /**
     * The "AppConfig" preferences hold one long per category id: the time that category's stories
     * were last saved.
     */
    SharedPreferences preferences;

    private DataManager(Context context) {
        this.context = context;
        initRealm();
        preferences = context.getSharedPreferences("AppConfig", Context.MODE_PRIVATE);
    }

    public Realm getRealm() {
        return realm;
    }

    public void setRealm(Realm realm) {
        this.realm = realm;
    }

    private void initRealm() {
        RealmConfiguration realmConfiguration =
                new RealmConfiguration.Builder(context).deleteRealmIfMigrationNeeded().build();
        Realm.setDefaultConfiguration(realmConfiguration);
        realm = Realm.getDefaultInstance();
    }

    /**
     * Singleton accessor
     *
     * @param context context used to open the database and preferences
     * @return Returns the shared instance of the class
     */
    public static DataManager getInstance(Context context) {
        // Later calls return the first instance and ignore their context argument.
        if (instance == null) {
            instance = new DataManager(context);
        }
        return instance;
    }

    public void clearNetworkRequests() {
        RequestHelper.getInstance().cancelAll();
    }

    /**
     * Categories of the four excluded types are skipped, and a null dataModel does nothing. The
     * loop index i is passed to the listeners as the position, so callers can match results to
     * dataModel entries. The cache is consulted only for page 1 with checkForCachedData; other
     * pages and cache misses download directly.
     */
    public void getStoryForHome(final boolean checkForCachedData, int page, ArrayList<Category> dataModel, final StoryResponseListener storyResponseListener, final ErrorListener errorListener, final RefreshListener refreshListener) {
        int categoriesLength;
        if (dataModel != null) {
            categoriesLength = dataModel.size();
            for (int i = 0; i < categoriesLength; i++) {
                Category category = dataModel.get(i);
                if ((category instanceof E_PaperCategory) || (category instanceof WeatherCategory) || (category instanceof HoroscopeCategory) || (category instanceof NativeAdsCategory)) {
                    // these categories have no story feed
                } else {
                    if (checkForCachedData && page == 1 && isDataStoredInDB(category.categoryId)) {
                        getDataFromDB(category.categoryId, page, storyResponseListener, errorListener, i);
                        // Cached stories are delivered first. When they are older than a minute,
                        // onRefresh(true) signals a background refresh, and a successful download
                        // then delivers a second onResponse for the same position.
                        if (checkCachedTimeExpire(category.categoryId)) {

                            if (refreshListener != null) {

                                refreshListener.onRefresh(true);
                            }
                            // Passing page == 1 as saveData means only first pages are written to
                            // Realm.
                            downloadData(category.categoryId, getUrl(category.categoryId, page), storyResponseListener, errorListener, page == 1, i, refreshListener);
                        }
                    } else {
                        downloadData(category.categoryId, getUrl(category.categoryId, page), storyResponseListener, errorListener, page == 1, i, refreshListener);
                    }

                }
            }

        }
    }

    private boolean checkCachedTimeExpire(String catId) {
        // A category that was never saved reads 0, so it counts as expired. Example: saved at
        // 1,000,000 ms and checked at 1,061,000 ms gives 61,000 > 60,000, so the cache is stale.
        long lastCachedTime = preferences.getLong(catId, 0);

        return System.currentTimeMillis() - lastCachedTime > CACHED_TIME_FEEDS;

    }

    public void clearDB() {
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.deleteAll();
            }
        });
    }

    /**
     * Example: with feedKey "k", category "5", page 2 and no HTML body, the result is postsUrl +
     * "k/category/5/page/2/record/20". Category "0" uses homeUrl without the category segment, and
     * bodyHtml appends "/content/html".
     */
    private String getUrl(String category_id, int page) {
        if (context.getPackageName().equalsIgnoreCase("com.deepika.news")) {
            RECORDS_TO_FETCH = 40;
        }

        if (category_id.equalsIgnoreCase("0")) {
            if (AppConfig.getInstance(context).designConfig.storyDetail.bodyHtml) {
                url = AppConfig.homeUrl + AppConfig.getInstance(context).feedKey + "/page/" + page + "/record/" + RECORDS_TO_FETCH + "/content/html";
            } else {
                url = AppConfig.homeUrl + AppConfig.getInstance(context).feedKey + "/page/" + page + "/record/" + RECORDS_TO_FETCH;

            }
        } else {
            if (AppConfig.getInstance(context).designConfig.storyDetail.bodyHtml) {
                url = AppConfig.postsUrl + AppConfig.getInstance(context).feedKey + "/category/" + category_id + "/page/" + page + "/record/" + RECORDS_TO_FETCH + "/content/html";
            } else {
                url = AppConfig.postsUrl + AppConfig.getInstance(context).feedKey + "/category/" + category_id + "/page/" + page + "/record/" + RECORDS_TO_FETCH;

            }

        }
        return url;
    }


    private boolean isDataStoredInDB(String categoryId) {
        boolean isInDb = false;
        // Any exception while querying is treated as "not stored", which sends the caller to
        // download instead.
        try {
            realm.beginTransaction();

            StoryRealm story = realm.where(StoryRealm.class).equalTo("categoryId", categoryId).findFirst();

            realm.commitTransaction();
            isInDb = (story != null);
        } catch (Exception e) {

        }
        return isInDb;
    }

    private void getDataFromDB(String categoryId, int pos, StoryResponseListener storyResponseListener, ErrorListener errorListener, int countPos) {

        realm.beginTransaction();

        // Sorted by the timestamp that getStoryRealm set when the story was saved.
        RealmResults<StoryRealm> data = realm.where(StoryRealm.class).equalTo("categoryId", categoryId).findAll().sort("timestamp", Sort.ASCENDING);

        realm.commitTransaction();

        // An empty result reports an error. Otherwise the stories go out as one list inside an
        // outer list, with isRecordCached false.
        if (data == null || data.size() <= 0) {
            errorListener.onError();
        } else {

            ArrayList<ArrayList<Post>> postsArrayList = new ArrayList<>();

            ArrayList<Post> newsData = new ArrayList<>();
            for (StoryRealm story : data) {
                newsData.add(getNewsStory(story));
            }

            postsArrayList.add(newsData);

            storyResponseListener.onResponse(postsArrayList, countPos, false);

        }


    }

    private void downloadData(final String category_id, String url, final StoryResponseListener storyResponseListener, final ErrorListener errorListener, final boolean saveData, final int countPos, final RefreshListener refreshListener) {
        RequestHelper.getInstance().addJsonRequest(url, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The refresh indicator is turned off before parsing, on both the success and the
                // error path.
                if (refreshListener != null) {

                    refreshListener.onRefresh(false);
                }

                JSONArray categoryfeedsJsonData;
                // Success requires "status" true and a non-empty "data" array; anything else calls
                // onError.
                if (response.optBoolean("status")) {
                    categoryfeedsJsonData = response.optJSONArray("data");
                    if (categoryfeedsJsonData != null && categoryfeedsJsonData.length() > 0) {
                        final ArrayList<StoryRealm> dbItems = new ArrayList<>();
                        final ArrayList<Post> newsData = new ArrayList<>();
                        Post post;
                        int itemLength = categoryfeedsJsonData.length();
                        for (int i = 0; itemLength > i; i++) {

                            try {
                                post = new Post(context, categoryfeedsJsonData.getJSONObject(i));
                                post.categoryId = category_id;
                                // This keeps only the first occurrence of each postId or guid
                                // within one response.
                                // Entries that fail to parse are skipped.
                                if (!isDuplicateStory(newsData, post)) {
                                    newsData.add(post);
                                    dbItems.add(getStoryRealm(post));
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // If every entry failed to parse or was a duplicate, the list is empty and
                        // onError is called instead of sending an empty response.
                        if (newsData == null || newsData.size() <= 0) {
                            errorListener.onError();
                        } else {
                            ArrayList<ArrayList<Post>> postsArrayList = new ArrayList<>();
                            postsArrayList.add(newsData);
                            // The delete and the insert share one transaction, so the category's
                            // cache is replaced as a whole. The timestamp is then written with
                            // commit(), which writes synchronously, so the next staleness check
                            // sees it.
                            if (saveData) {
                                realm.beginTransaction();
                                cleanCache(category_id);
                                realm.copyToRealm(dbItems);
                                realm.commitTransaction();
                                preferences.edit().putLong(category_id, System.currentTimeMillis()).commit();
                            }
                            // isRecordCached is true only when this page was saved, that is, page
                            // 1.
                            storyResponseListener.onResponse(postsArrayList, countPos, saveData);
                        }


                    } else {
                        errorListener.onError();
                    }
                } else {
                    errorListener.onError();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (refreshListener != null) {

                    refreshListener.onRefresh(false);
                }
                errorListener.onError();

            }
        });
    }

    /**
     * Returns true when newPost matches an existing post by postId, ignoring case, or by a
     * non-empty guid.
     */
    private boolean isDuplicateStory(ArrayList<Post> postList, Post newPost) {
        boolean isDuplicate = false;

        for (Post story : postList) {
            // The |= keeps scanning after a match, so every earlier post is compared. A null
            // newPost.postId never matches by postId, because equalsIgnoreCase(null) is false.
            // Example: an existing guid "A1" matches a new guid "a1"; empty guids never match.
            isDuplicate |= story != null && ((story.postId != null && story.postId.equalsIgnoreCase(newPost.postId))
                    || (story.guid != null && !TextUtils.isEmpty(story.guid) && !TextUtils.isEmpty(newPost.guid) && story.guid.equalsIgnoreCase(newPost.guid)));
        }
        return isDuplicate;
    }


    /**
     * Must run inside an open transaction; downloadData calls it within the same transaction that
     * inserts the new rows.
     */
    private void cleanCache(String category_id) {
        realm.where(StoryRealm.class).equalTo("categoryId", category_id).findAll().deleteAllFromRealm();

    }

    /**
     * Copies a Post into a StoryRealm field by field; getNewsStory applies the reverse mapping, so
     * a field added here needs a matching line there. The timestamp is the save time and is not
     * copied back into the Post.
     */
    private StoryRealm getStoryRealm(Post newsData) {
        StoryRealm story = new StoryRealm();
        story.setAgencyNames(getRealmListFromList(newsData.agencies));
        story.setAudioLink(newsData.linkUrl);
        story.setAuthorNames(getRealmListFromList(newsData.authors));
        story.setBody(newsData.content);
        story.setByLine(newsData.author);
        story.setByLineAndTimeForCards(newsData.dateline);
        story.setByLineAndTimeForDetailPage(newsData.byline);
        story.setCategoryColor(newsData.subtitle);
        story.setCategoryId(newsData.categoryId);
        story.setCategoryName(newsData.category);
        story.setCategoryType(newsData.contentType);
        story.setCity(newsData.city);
        story.setDateString(newsData.modifiedDate);
        story.setExcerpt(newsData.excerpt);
        story.setFullImage(newsData.fullImage);
        story.setGalleries(getGalleryListFromList(newsData.gallery));
        story.setGuid(newsData.getGuid());
        story.setNewsObj(newsData.rawJson);
        story.setPostId(newsData.postId);
        story.setPostType(newsData.type);
        story.setRead(newsData.opened);
        story.setShareUrl(newsData.shareUrl);
        story.setThumbImage(newsData.thumbnail);
        story.setTitle(newsData.title);
        story.setYouTubeUrl(newsData.youtubeUrl);
        story.setTimestamp(System.currentTimeMillis());
        return story;
    }

    private Post getNewsStory(StoryRealm storyRealm) {
        Post post = new Post();
        post.setAgencies(getListData(storyRealm.getAgencyNames()));
        post.setLinkUrl(storyRealm.getAudioLink().toString());
        post.setAuthors(getListData(storyRealm.getAuthorNames()));
        post.setContent(storyRealm.getBody().toString());
        post.setAuthor(storyRealm.getByLine().toString());
        post.setDateline(storyRealm.getByLineAndTimeForCards().toString());
        post.setByline(storyRealm.getByLineAndTimeForDetailPage().toString());
        post.setSubtitle(storyRealm.getCategoryColor().toString());
        post.setCategoryId(storyRealm.getCategoryId().toString());
        post.setCategory(storyRealm.getCategoryName().toString());
        post.setContentType(storyRealm.getCategoryType().toString());
        post.setCity(storyRealm.getCity().toString());
        post.setModifiedDate(storyRealm.getDateString().toString());
        post.setExcerpt(storyRealm.getExcerpt().toString());
        post.setFullImage(storyRealm.getFullImage().toString());
        post.setGallery(getListDataGallery(storyRealm.getGalleries()));
        post.setGuid(storyRealm.getGuid().toString());
        post.setRawJson(storyRealm.getNewsObj().toString());
        post.setPostId(storyRealm.getPostId().toString());
        post.setType(storyRealm.getPostType().toString());
        post.setOpened(storyRealm.isRead());
        post.setShareUrl(storyRealm.getShareUrl().toString());
        post.setThumbnail(storyRealm.getThumbImage().toString());
        post.setTitle(storyRealm.getTitle().toString());
        post.setYoutubeUrl(storyRealm.getYouTubeUrl().toString());
        return post;
    }

    /**
     * Strings are wrapped in RealmString objects so the list can be stored as a RealmList;
     * getListData unwraps them.
     */
    private RealmList<RealmString> getRealmListFromList(List<String> list) {
        RealmList<RealmString> result = new RealmList<RealmString>();
        for (String str : list) {
            RealmString realmString = new RealmString();
            realmString.setVal(str);
            result.add(realmString);
        }
        return result;
    }

    /**
     * Each StringPair's key becomes image_url and its value becomes the caption;
     * getListDataGallery rebuilds the pairs in the same order.
     */
    private RealmList<GalleryRealm> getGalleryListFromList(List<StringPair> list) {
        RealmList<GalleryRealm> result = new RealmList<GalleryRealm>();
        for (StringPair str : list) {
            GalleryRealm gallery = new GalleryRealm(str.getKey(), str.getValue());
            result.add(gallery);
        }
        return result;
    }


    private List<String> getListData(RealmList<RealmString> stringRealmList) {
        List<String> result = new ArrayList<String>();
        for (RealmString realmString : stringRealmList) {
            result.add(realmString.getVal());
        }
        return result;
    }

    private List<StringPair> getListDataGallery(RealmList<GalleryRealm> galleryRealmList) {
        List<StringPair> result = new ArrayList<StringPair>();
        for (GalleryRealm galleryRealm : galleryRealmList) {
            StringPair gallery = new StringPair(galleryRealm.getImage_url(), galleryRealm.getCaption());
            result.add(gallery);
        }
        return result;
    }


    /**
     * Callbacks for delivering loaded stories and errors
     */
    public interface StoryResponseListener {
        /**
         * In the shown calls, newsData holds a single list of posts. position is the category's
         * index in dataModel, and isRecordCached is true only after a page-1 download was saved.
         */
        void onResponse(ArrayList<ArrayList<Post>> newsData, int position, boolean isRecordCached);
    }

    public interface ErrorListener {
        /**
         * Called for an empty cache, a failed request, a false status, empty data, or when no post
         * could be parsed.
         */
        void onError();
    }

    public interface RefreshListener {
        /**
         * Receives true before a background refresh of stale cached stories, and false when any
         * download returns or fails.
         */
        void onRefresh(boolean isShow);
    }


}

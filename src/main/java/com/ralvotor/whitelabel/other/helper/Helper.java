/*
 * Collects static helpers used across the app: screen and density math for grids and thumbnails,
 * styling of post meta text and the action bar from the design config, file, asset and
 * SharedPreferences I/O, AES decryption with a key derived from the device id, config URL
 * building, category JSON parsing, navigation to home, video and share screens, and cropping of
 * downloaded or stored bitmaps. Several results are cached in static fields for the life of the
 * process (the secret key, the debuggable flag, thumbnail sizes and the last display metrics), so
 * the first call fixes them. Many methods read AppConfig, some through initialize(context) and
 * some through getInstance(). Most failures are caught and turned into empty strings, null, false
 * or zero rather than thrown.
 */
package com.ralvotor.whitelabel.other.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.view.ContextThemeWrapper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jansattaepaper.android.R;
import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.ralvotor.whitelabel.EPaper.coreClasses.Constants;
import com.ralvotor.whitelabel.EPaper.desgin.grid.HomeActivity;
import com.ralvotor.whitelabel.FeedActivities.MainActivityNewDesign;
import com.ralvotor.whitelabel.io.AssetReader;
import com.ralvotor.whitelabel.commonActivites.WebViewActivity;
import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.entity.Category;
import com.ralvotor.whitelabel.entity.Post;
import com.ralvotor.whitelabel.entity.designConfigs.CardStyle;
import com.ralvotor.whitelabel.entity.designConfigs.DesignConfig;
import com.ralvotor.whitelabel.other.ads.AdManager;
import com.ralvotor.whitelabel.other.log.AppLogger;
import com.ralvotor.whitelabel.other.log.Logger;
import com.ralvotor.whitelabel.other.network.ByteRequest;
import com.ralvotor.whitelabel.other.network.ConfiguredHttpClient;
import com.ralvotor.whitelabel.video.NativeVideoPlayActivity;
import com.ralvotor.whitelabel.video.VideoPlayActivity;
import com.ralvotor.whitelabel.widget.JsonParser.SimpleWidgetProvider;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Helper {

    /**
     * Prefix for log lines written through AppLogger.
     */
    static String logTag = "com.ralvotor.whitelabel.other.helper";

    /**
     * Cached thumbnail size in pixels; zero means it has not been computed yet, so the getters
     * fill it once and reuse it afterwards.
     */
    private static int thumbWidth;
    private static int thumbHeight;
    /**
     * Cached result of isDebuggable; it stays false until the first check runs, and also stays
     * false if the package lookup fails.
     */
    private static boolean debuggable = false;
    /**
     * Set to false after the first isDebuggable call, so the package manager is queried only once
     * per process.
     */
    private static boolean debuggableNotChecked = true;

    /**
     * AES key built lazily by getSecretKey; it stays null if building fails, so a later call will
     * try again.
     */
    private static SecretKey secretKey;

    /**
     * Display metrics shared by the two thumbnail getters; each getter overwrites it on its first
     * call.
     */
    private static DisplayMetrics metrics;
    /**
     * Maps a pixel width to a column count by fixed breakpoints, for example 1080 falls in the 800
     * to 1279 range and gives 3 columns, while anything under 800 gives 2.
     */
    public static int getGridColumns(int screen_width) {
        AppLogger.info(logTag+" : setGridViewCol screen_width" + screen_width);
        if (screen_width >= 1920)
            return 5;
        else if (screen_width >= 1280)
            return 4;
        else if (screen_width >= 800)
            return 3;
        else
            return 2;
    }

    /**
     * Fills a new DisplayMetrics from the default display of the window manager, so the values
     * follow the current orientation.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Display display = windowManager.getDefaultDisplay();
        display.getMetrics(metrics);
        return metrics;
    }

    /**
     * Picks columns from the physical diagonal in inches, not from the screen_width argument.
     * Example: 1080 by 1920 pixels at 420 dpi gives 2.57 and 4.57 inches, squares 6.61 and 20.90,
     * a diagonal of about 5.25 inches, and so 3 columns.
     */
    public static int getColumnsForScreenSize(int screen_width, Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        display.getMetrics(dm);
        // widthPixels is an int and xdpi a float, so this is a float division and fractions of an
        // inch are kept.
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        double screenInches = Math.sqrt(x + y);
        if (screenInches >= 7.0) {
            // 7" tablets
            return 5;
        } else if (screenInches >= 6.0) {
            // 6" large phones
            return 4;
        } else if (screenInches >= 4.0) {
            // smaller phones
            return 3;
        } else
            return 2;
    }

    /**
     * Converts dp to pixels and adds 0.5 so that truncating the result to int rounds to nearest;
     * at density 2.0, 16dp gives 32.5, which truncates to 32.
     */
    public static float dpToPx(Context context, float valueInDp){
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.density * valueInDp + 0.5f;
    }

    /**
     * Reverse of dpToPx without the rounding offset; 32px at density 2.0 gives 16dp.
     */
    public static float pxToDp(Context context, float valueInPx) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return valueInPx / metrics.density;
    }

    /**
     * True only when the key holds the integer 1; optInt yields 0 for a missing or non-numeric
     * value, so those read as false, and any exception, such as a null json, also gives false.
     */
    public static boolean isFlagSet(JSONObject json, String key) {
        try
        {
           if (json.optInt(key) == 1) {
               return true;
           }
            else {
               return false;
           }
        }
        catch (Exception e)
        {
        }

        return false;
    }

    /**
     * Height in pixels of the default display in its current orientation.
     */
    public static int getScreenHeight(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.heightPixels;
    }

    /**
     * Hashes the key's bytes with MD5 and prints the digest in base 36. BigInteger reads the 16
     * bytes as a signed number, so abs() is taken to avoid a leading minus sign; this also means a
     * digest and its negation map to the same text.
     */
    public static String hashToBase36(String key) {
        byte[] rawKey = md5(key.getBytes());
        BigInteger keyBi = new BigInteger(rawKey);
        return keyBi.abs().toString(36);
    }

    /**
     * Builds the colored meta line for a post card from the author, a separator and a relative
     * date, following the card style's visibility flags.
     */
    public static CharSequence formatPostMeta(Post post, CardStyle cardStyle, Context context) {

        SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        String dateFormat = "";

        Date str_date = null;
        try {

            // The expected format uses kk, so hours run from 1 to 24; a parse failure leaves
            // str_date null and the date part empty.
            str_date = dateFormat1.parse(post.modifiedDate);

        } catch (ParseException e) {
            System.out.println("Exception " + e);
        }

        // Relative times are used up to one week old and include the time of day; older posts get
        // an absolute date string.
        if (str_date != null)
            dateFormat = (String) DateUtils.getRelativeDateTimeString(context, str_date
                            .getTime(), 0, DateUtils.WEEK_IN_MILLIS,
                    DateUtils.FORMAT_SHOW_TIME);

        // Only the part before the first comma is kept, which drops the time part the relative
        // string adds after a comma. With no date the string is empty, split returns one empty
        // element, and properDate is empty.
        String dateSplit[]=dateFormat.split(",");
        String properDate=dateSplit[0];

        Spannable author = new SpannableString("");
        Spannable date = new SpannableString("");
        Spannable separator = new SpannableString("");

        // Each span is built in its own try, so a bad color string or a null value only leaves
        // that one piece empty instead of losing the whole line.
        try {
            author = new SpannableString(post.author);
            author.setSpan(new ForegroundColorSpan(Color.parseColor(cardStyle.bylineColor)), 0, post.author.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        catch (Exception e) {
        }

        try {
            date = new SpannableString(properDate);
            date.setSpan(new ForegroundColorSpan(Color.parseColor(cardStyle.dateColor)), 0, properDate.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        catch (Exception e) {
        }

        try {
            separator = new SpannableString(cardStyle.separator);
            separator.setSpan(new ForegroundColorSpan(Color.parseColor(cardStyle.dateColor)), 0, cardStyle.separator.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        catch (Exception e) {
        }

        CharSequence displayString = "";
        // Author is shown only when it is non-empty and the byline is visible, with separator and
        // date added when dates are visible; otherwise the line holds just the date or nothing.
        if (!post.author.equals("") && cardStyle.bylineVisible) {
            if (cardStyle.dateVisible)
                displayString = TextUtils.concat(author, separator, date);
            else
                displayString = TextUtils.concat(author);
        }
        else
        {
            if (cardStyle.dateVisible)
                displayString = TextUtils.concat(date);
            else
                displayString = "";
        }
        return displayString;
    }



    /**
     * Colors the support action bar with the toolbar background from the design config; the
     * context must be an ActionBarActivity or the cast throws.
     */
    public static void applyActionBarColor(Context context) {

        final ColorDrawable cd = new ColorDrawable(Color.parseColor(AppConfig.initialize(context).designConfig.toolbar.backgroundColor));
        ((ActionBarActivity) context).getSupportActionBar().setBackgroundDrawable(cd);
    }

    /**
     * Sets the action bar title tinted with the toolbar text color; like applyActionBarColor, it
     * needs an ActionBarActivity context.
     */
    public static void setActionBarTitle(String title, Context context) {

        Spannable text = new SpannableString(title);
        text.setSpan(new ForegroundColorSpan(Color.parseColor(AppConfig.initialize(context).designConfig.toolbar.textColor)), 0, text.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ((ActionBarActivity) context).getSupportActionBar().setTitle(text);
    }

    /**
     * Returns the 16-byte MD5 digest, or null if the platform lacks MD5.
     */
    private static byte[] md5(final byte[] bytes) {
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            msgDigest.update(bytes);
            return msgDigest.digest();
        } catch (NoSuchAlgorithmException ignored) {
        }
        return null;
    }

    public static void showToast(Context context, String text) {

        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * True whenever the system reports an active network, whatever its connection state.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null;
    }

    /**
     * Reads a whole asset as text; returns an empty string if the asset cannot be opened or read.
     */
    public static String readAssetText(Context context, String assetname) {
        String text = "";
        try {
            text = AssetReader.from(context.getAssets().open(assetname)).readText();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return text;
    }

    /**
     * Reads a text file line by line and joins the lines with a newline, so the result always ends
     * with one and CRLF endings become LF. Any failure is logged and gives an empty string.
     */
    public static String readFile(File txtFileName) {

        try {
            String fLine;
            String str_data;

            FileReader readTxtFile = new FileReader(txtFileName);

            BufferedReader buffReader = new BufferedReader(readTxtFile);

            StringBuilder sb = new StringBuilder();

            while ((fLine = buffReader.readLine()) != null) {
                String line = fLine;
                sb.append(line + "\n");
            }
            buffReader.close();
            str_data = sb.toString();
            return str_data;
        } catch (Exception e) {
            AppLogger.info("Helper : readData :: Exception==" + e.toString());
        }
        return "";
    }

    /**
     * Asks for confirmation before leaving. Yes finishes only the given activity; No does nothing
     * more, and the dialog closes itself on the click.
     */
    public static void showExitDialog(final Activity activity) {

        // The themed wrapper makes the dialog use the app theme whatever the activity theme is.
        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AppTheme))
                .setTitle(AppConfig.initialize(activity).appName)
                .setMessage("Are you sure you want to exit the application?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        activity.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        return;
                    }
                })
                .show();
    }

    /**
     * Makes sure AppConfig is initialized, then returns its static notificationsEnabled flag; the
     * local config reference is not used further.
     */
    public static boolean isFeatureEnabled(Context context) {

        AppConfig config = AppConfig.initialize(context);
        return AppConfig.notificationsEnabled;
    }

    /**
     * Decrypts an AES-encrypted file with the device-derived key from getSecretKey and returns its
     * text, one newline after each line. Every failure is logged and gives an empty string.
     */
    public static String readEncryptedFile(Context context, File file) {
        String str_data = "";
        try {

            // Plain "AES" lets the provider choose its default mode and padding, so files must
            // have been written with the same provider default.
            Cipher cipher = Cipher.getInstance("AES");
            SecretKey key = getSecretKey(context);
            cipher.init(Cipher.DECRYPT_MODE, key);

            FileInputStream fis = new FileInputStream(file);
            CipherInputStream cis = new CipherInputStream(fis, cipher);

            BufferedReader br = new BufferedReader(new InputStreamReader(cis));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                sb.append(line + "\n");
            }
            str_data = sb.toString();
            return str_data;
        } catch (NoSuchAlgorithmException nsae) {
            AppLogger.error(logTag, "readCyperData :: Exception==" + nsae.toString());
        } catch (NoSuchPaddingException nspe) {
            AppLogger.error(logTag, "readCyperData :: Exception==" + nspe.toString());
        } catch (InvalidKeyException ike) {
            AppLogger.error(logTag, "readCyperData :: Exception==" + ike.toString());
        } catch (FileNotFoundException fnfe) {
            AppLogger.error(logTag, "readCyperData :: Exception==" + fnfe.toString());
        } catch (Exception e) {
            AppLogger.error(logTag, "readCyperData :: Exception==" + e.toString());
        }
        return str_data;
    }

    /**
     * Builds the AES key once per process from the device's ANDROID_ID and caches it in secretKey.
     */
    public static SecretKey getSecretKey(Context context) {
        if (secretKey == null) {
            String id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            // When no ANDROID_ID is available, a fixed fallback string is hashed instead, so on
            // such devices every install gets the same key.
            if (id == null) {
                id = "DefaultSecretKeyText";
                AppLogger.info(logTag + " MobileInfo : getSecureID");
            } else {
                AppLogger.info(logTag + " MobileInfo : getSecureID");
            }

            try {
                // SHA-256 gives exactly 32 bytes, so the whole digest becomes a 256-bit AES key.
                MessageDigest digester = MessageDigest.getInstance("SHA-256");
                digester.update(id.getBytes("UTF-8"));
                byte[] key = new byte[32];
                System.arraycopy(digester.digest(), 0, key, 0, key.length);
                secretKey = new SecretKeySpec(key, "AES");
            } catch (NoSuchAlgorithmException nsae) {
                nsae.printStackTrace();
            } catch (IOException e) {
                AppLogger.info(logTag + " SecretKey Exception : e getMessage " + e.getMessage());
            }
        }
        return secretKey;
    }

    /**
     * Greys out a post the user has already read, when the read feature is on in the config: text
     * turns to the dim color and the thumbnail loses its color.
     */
    public static void dimReadPost(ImageView ivThumb,TextView title,TextView date,Post post,Context context,ArrayList<String> userReadArray) {
        try {
            if (AppConfig.getInstance().settings.cmsFeatures.isReadEnabled) {
                // The filter is cleared first because list views reuse item views; without this,
                // an unread post could inherit the grey thumbnail of an earlier row.
                ivThumb.setColorFilter(null);
                if(userReadArray!=null && userReadArray.size()>0) {
                    // Linear search for the post id among the read ids; the loop stops at the
                    // first match.
                    for (int b = 0; b < userReadArray.size(); b++) {
                        if (post.postId.equals(userReadArray.get(b))) {
                            int colorValue = ContextCompat.getColor(context, R.color.dim_foreground_dark);
                            title.setTextColor(colorValue);
                            date.setTextColor(colorValue);
                            try {
                                ColorMatrix matrix = new ColorMatrix();
                                // Saturation 0 turns the thumbnail into greyscale.
                                matrix.setSaturation(0);

                                ivThumb.setColorFilter(new ColorMatrixColorFilter(matrix));
                                Log.e("IN READ COLOR CHNAGE- ", "POST ID- " + post.postId);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                    }
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Darkens the toolbar background by cutting the HSV value by 20 percent; for example, a color
     * with value 0.80 ends at 0.64. It returns 0 when there is no design config or toolbar, or
     * when the color cannot be parsed.
     */
    public static int getDarkerColor(Context activity, DesignConfig designConfig) {
        int color = 0;
        if(designConfig!=null) {
            try {
                float[] hsv = new float[3];
                if (designConfig != null && designConfig.toolbar != null) {
                    color = Color.parseColor(designConfig.toolbar.backgroundColor);
                    Color.colorToHSV(color, hsv);
                    hsv[2] *= 0.8f; // value component
                    color = Color.HSVToColor(hsv);
                    // One hard-coded package name gets a fixed color instead of the computed one.
                    if (activity.getPackageName().equalsIgnoreCase("com.abn.jyothy")){
                        color = Color.parseColor("#052822");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return color;
    }

    /**
     * Fonts folder under external storage, named after the app_name string resource.
     */
    public static String getFontsPath(Context activity) {
        String fontPath = Environment.getExternalStorageDirectory()
                + "/" + activity.getResources().getString(R.string.app_name) + "/" + "Fonts";
        return fontPath;
    }

    /**
     * Template folder under external storage, named after the app_name string resource;
     * deleteStaleFile looks here.
     */
    public static String getTemplatePath(Context activity) {
        String templatePath = Environment.getExternalStorageDirectory()
                + "/" + activity.getResources().getString(R.string.app_name) + "/" + "Template";
        return templatePath;
    }

    /**
     * Writes downloaded bytes to a file in filePath whose name is the URL with every colon
     * replaced by a dot; nothing happens when result is null. The request argument is not read.
     */
    public static void saveBytesToFile(byte[] result, ByteRequest request, String urlStr, String filePath) {


        if (result != null) {
            // Colons are replaced because they cannot appear in file names on common Android
            // storage.
            urlStr = urlStr.replace(":", ".");
            try {

                /*
                * Get the size of the file
                 */

                long lenghtOfFile = result.length;

                /*
                * Input stream over the downloaded bytes
                 */

                InputStream input = new ByteArrayInputStream(result);
                /*
                * Open local file writer
                 */

                File file = new File(filePath, urlStr);

                OutputStream output = new BufferedOutputStream(new FileOutputStream(file));

                byte data[] = new byte[1024];

                long total = 0;
                int count;

                // Copies in 1024-byte chunks until read returns -1 at the end of the array.
                while ((count = input.read(data)) != -1) {
                    total += count;
                    /*
                    * Writing data to file
                     */
                    output.write(data, 0, count);
                }
                /*
                * Flushing output
                 */
                output.flush();
                /*
                * Closing streams
                 */
                output.close();
                input.close();


            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the cached template file when the URL now given differs from the one stored in the
     * assetPrefs preferences under filename, and returns true only in that case.
     */
    public static boolean deleteStaleFile(Context activity, String filePath, String filename, String assetPrefs) {
        boolean isDeletable = false;
        // loadString gives an empty string when nothing was stored, so on first use any existing
        // file counts as stale.
        String cachedUrl = loadString(activity, assetPrefs, filename);
        // The file is always looked up in the template folder, whatever filePath holds.
        File file = new File(getTemplatePath(activity), filename);
        if (filePath != null && !TextUtils.isEmpty(filePath)) {
            if (!cachedUrl.equals(filePath) && file.exists()) {
                file.delete();
                isDeletable = true;
            } else {
                isDeletable = false;
            }
        } else if ((filePath == null || TextUtils.isEmpty(filePath)) && file.exists()) {
            file.delete();
        }
        return isDeletable;
    }


    /**
     * Opens the configured live TV stream by its type: youtube goes to the in-app video player
     * with an extracted id, weblink to the web view, and any other type to the native player.
     * Nothing happens when the type is null.
     */
    public static void openVideoOrLink(Activity activity) {
        if (AppConfig.initialize(activity).settings.cmsFeatures.liveTv.type != null) {
            if (AppConfig.initialize(activity).settings.cmsFeatures.liveTv.type.equalsIgnoreCase("youtube")) {
                String url = AppConfig.initialize(activity).settings.cmsFeatures.liveTv.url;
                // The id is taken as the 11 characters after "?v="; for a URL ending in
                // "watch?v=abcdefghijk&t=5" this gives "abcdefghijk".
                int idStarts = url.indexOf("?v=") + 3;
                int idEnds = idStarts + 11;
                try {
                    String videoId = url.substring(idStarts, idEnds);
                    Intent intentYouTube = new Intent(activity, VideoPlayActivity.class);
                    intentYouTube.putExtra("videos", videoId);
                    activity.startActivity(intentYouTube);
                } catch (Exception e) {
                    // A URL too short for the 11-character slice throws in substring and ends up
                    // here, with a toast instead of a crash.
                    Toast.makeText(activity,"Unable to play video",Toast.LENGTH_SHORT).show();
                }

            } else if (AppConfig.initialize(activity).settings.cmsFeatures.liveTv.type.equalsIgnoreCase("weblink")) {
                Intent intent = new Intent(activity, WebViewActivity.class);
                intent.putExtra("url", AppConfig.initialize(activity).settings.cmsFeatures.liveTv.url);
                activity.startActivity(intent);
            } else {
                Intent intent = new Intent(activity, NativeVideoPlayActivity.class);
                intent.putExtra("video_url", AppConfig.initialize(activity).settings.cmsFeatures.liveTv.url);
                activity.startActivity(intent);
            }
        }
    }


    /**
     * Only the AdManager constructor runs here and the reference is not kept, so any ad setup has
     * to happen inside that constructor.
     */
    public static void setAd(LinearLayout layout, Activity activity,Boolean isEpaper) {
        AppLogger.info(logTag + " : setAd");
        AdManager mAdManager = new AdManager(layout, activity,isEpaper);
    }

    /**
     * Same as the three-argument form, but passes true and uses the other AdManager constructor
     * order.
     */
    public static void setAd(LinearLayout layout, Activity activity) {
        AppLogger.info(logTag + " : setAd");
        AdManager mAdManager = new AdManager(layout,true ,activity);
    }


    /**
     * Goes to the feed screen when the feed is enabled, otherwise to the e-paper home when that is
     * enabled, and finishes the current activity; if neither is enabled it stays put. The context
     * must be an Activity for the finish cast.
     */
    public static void openHomeScreen(Context activity) {
        if (AppConfig.initialize(activity).feedEnabled) {
            activity.startActivity(new Intent(activity, MainActivityNewDesign.class));
            ((Activity) activity).finish();
        } else if (AppConfig.initialize(activity).epaperEnabled) {
            // Debug logging for the e-paper side is switched on only in debuggable builds.
            Logger.enabled = Helper.isDebuggable(activity);
            activity.startActivity(new Intent(activity, HomeActivity.class));
            ((Activity) activity).finish();
        }
    }


    /**
     * Builds the config endpoint URL. With no website key, the package name, app version, a
     * staging segment for debuggable builds and the platform are appended to the base. With a key,
     * the base depends on whether the key is numeric, and the environment is always staging.
     */
    public static String getConfigUrl(Context baseContext) {
        String string = AppConfig.configUrl;
        // Debuggable builds replace the configured base with a fixed package-based endpoint.
        if (Helper.isDebuggableApp(baseContext)) {
            string = "http://api.publisher.example/v3/post/getconfigbyapp/package/";
        }
        if (AppConfig.websiteKey.equalsIgnoreCase("")) {
            string = string + baseContext.getPackageName();
            String environment;
            if (Helper.isDebuggableApp(baseContext)) {
                environment = "/environment/staging";
            } else {
                environment = "";
            }
            // getAppVersion returns null on failure, which would put the text "null" into the URL.
            string = string + "/version/" + getAppVersion(baseContext);
            string = string + environment;
            string = string + "/platform/android";
        }
        else {
            // A numeric key is treated as an app id and any other key as a package name, each with
            // its own path.
            if (org.apache.commons.lang3.StringUtils.isNumeric(AppConfig.websiteKey)) {
                string = "http://api.publisher.example/v3/post/getconfigbyapp/app_id/";
            }
            else {
                string = "http://api.publisher.example/v3/post/getconfigbyapp/package/";
            }
            string = string + AppConfig.websiteKey;
            string = string + "/environment/staging";
            string = string + "/platform/android";
        }
        return string;
    }

    /**
     * Categories endpoint followed directly by the feed key, with no separator added.
     */
    public static String getAppBaseUrl(Context mActivity) {
        String url = AppConfig.categoriesUrl + "" + AppConfig.initialize(mActivity).feedKey;
        return url;
    }

    /**
     * Reads the debuggable flag fresh on every call, unlike the cached isDebuggable.
     */
    private static boolean isDebuggableApp(Context context) {
        boolean isDebuggable = (0 != (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        return isDebuggable;
    }


    /**
     * An ad slot falls every 2 times adInterval items, skipping position 0; an interval of 3 gives
     * ads at 6, 12, 18 and so on. An interval of 0 makes the modulo throw ArithmeticException.
     */
    public static boolean isAdPosition(int position) {
        int gap = AppConfig.getInstance().settings.feedAds.adInterval * 2;
        if (position > 0 && position % gap == 0)
            return true;
        return false;
    }

    /**
     * False only for the test build's package name, compared without case.
     */
    public static boolean isNotTestPackage(Context activity) {
        return !activity.getPackageName().equalsIgnoreCase("com.ralvotor.whitelabel.test");
    }

    /**
     * Returns false for every input; neither argument is read.
     */
    public static boolean isSupportedDisplay(Context applicationContext, WindowManager wm) {
        boolean isSupported=false;
        return isSupported;
    }



    /**
     * Turns the categories JSON array into Category objects with their visible subcategories.
     * Missing category_id, name, category_icon, category_type, sub_category or a top-level
     * is_visible throws JSONException, while webpage_link is optional and defaults to empty.
     */
    public static ArrayList<Category> parseCategories(JSONArray categories, int productId) throws JSONException {
        ArrayList<Category> categoriesArray = new ArrayList<Category>();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject category = categories.getJSONObject(i);
            String id = category.getString("category_id");
            String name = category.getString("name");
            String thumb = category.getString("category_icon");
            String category_type = category.getString("category_type");
            boolean category_is_visible=category.getBoolean("is_visible");
            String category_webpage_link="";
            // webpage_link may be absent, so its lookup error is swallowed and an empty link is
            // used.
            try {
                category_webpage_link = category.getString("webpage_link");
            }
            catch (Exception E){
                category_webpage_link="";
            }
            JSONArray sub_categories = category.getJSONArray("sub_category");
            ArrayList<Category> subCategoriesArray = new ArrayList<Category>();
            for (int j = 0; j < sub_categories.length(); j++) {
                JSONObject sub_category = sub_categories.getJSONObject(j);
                String sub_id = sub_category.getString("category_id");
                String sub_name = sub_category.getString("name");
                String sub_category_icon = sub_category.getString("category_icon");
                String sub_category_type = sub_category.getString("category_type");
                // optBoolean gives false when the key is missing, so a subcategory without
                // is_visible is hidden.
                boolean sub_category_is_visible=sub_category.optBoolean("is_visible");

                String sub_category_webpage_link="";
                try {
                     sub_category_webpage_link = sub_category.getString("webpage_link");
                }
                catch (Exception E){
                    sub_category_webpage_link="";
                }

                Category subCategory = new Category(sub_id, sub_name, sub_category_type,sub_category_icon,null,sub_category_webpage_link);
                if (sub_category_is_visible){
                    subCategoriesArray.add(subCategory);
                }
            }
            Category categoryObj = new Category(id, name, category_type,thumb,subCategoriesArray,category_webpage_link);

            // Product 1 keeps only visible categories of type news; any other product keeps every
            // visible category.
            if (productId == 1) {
                if (category_is_visible&&category_type != null && category_type.equalsIgnoreCase("news")) {

                    categoriesArray.add(categoryObj);
                }
            } else {
                if (category_is_visible){
                    categoriesArray.add(categoryObj);
                }

            }
        }
        return categoriesArray;
    }


    /**
     * Shares the given text followed by a powered-by line and the store page of this app's
     * package. The packageName argument becomes the share subject.
     */
    public static void shareApp(String packageName, String shareText, Context c) {

        String url = "https://play.google.com/store/apps/details?id=" + c.getPackageName();
        String intentData = shareText + "\n-- powered by publisher.example\n" + url;

        shareText(packageName,intentData,c);
    }

    /**
     * Opens the system chooser for a plain-text share with the given subject and body.
     */
    public static void shareText(String subject, String value,Context c) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        sendIntent.putExtra(Intent.EXTRA_TEXT, value);
        sendIntent.setType("text/plain");
        c.startActivity(Intent.createChooser(sendIntent, "Share to ..."));
    }


    /**
     * Checks the debuggable flag through the package manager on the first call and returns the
     * cached value afterwards.
     */
    public static boolean isDebuggable(Context context) {
        AppLogger.info(logTag+" isDebuggable starts ");
        AppLogger.info(logTag+" isDebuggable debuggable_set "+ debuggableNotChecked);
        if (Helper.debuggableNotChecked) {
            AppLogger.info(logTag+" isDebuggable processinf for first time ");
            PackageManager pm = context.getPackageManager();
            try {
                ApplicationInfo appinfo = pm.getApplicationInfo(context.getPackageName(), 0);
                // The compound &= writes the masked value back into appinfo.flags; the result is
                // nonzero only when the debuggable bit is set.
                boolean isDebuggable = (0 != (appinfo.flags &= ApplicationInfo.FLAG_DEBUGGABLE));
                Helper.debuggable = isDebuggable;

            } catch (PackageManager.NameNotFoundException e) {
                /* debuggable variable will remain false */
            }
            Helper.debuggableNotChecked = false;
        }
        AppLogger.info(logTag+" isDebuggable value = "+ Helper.debuggable);
        return Helper.debuggable;
    }

      /**
       * Thumbnail height chosen by screen density on the first call and cached; TV density is
       * checked first because its density value would otherwise fall into a lower band. Example:
       * density 2.0 gives 309 pixels.
       */
      public static int getThumbHeight(Context contx) {
        if (thumbHeight == 0) {


            metrics = getDisplayMetrics(contx);

            if (metrics.densityDpi == DisplayMetrics.DENSITY_TV)
            {
                thumbHeight = 309;

            }
            else if (metrics.density >= 2.5f)
            {
                thumbHeight = 386;

            }
            else if (metrics.density >= 2.0f)
            {

                /* xhdpi density */
                thumbHeight = 309;
                AppLogger.info(logTag + " : getThumbHeight xhdpi " + thumbHeight);

            }
            else if (metrics.density >= 1.5f)
            {

                /* hdpi density */
                thumbHeight = 232;

            }
            else if (metrics.density >= 1.0f)
            {

                /* mdpi density */
                thumbHeight = 154;

            }
            else
            {

                    /* Low density */
                thumbHeight = 116;
            }

        }
        return thumbHeight;
    }

    /**
     * Thumbnail width chosen the same way as getThumbHeight and cached on the first call; density
     * 2.0 gives 200, so with that height a thumbnail is 200 by 309 pixels.
     */
    public static int getThumbWidth(Context contx) {


        if (thumbWidth == 0) {


            metrics = getDisplayMetrics(contx);

            if (metrics.densityDpi == DisplayMetrics.DENSITY_TV)
            {

                /* DENSITY_TV */
                thumbWidth = 200;
                AppLogger.info(logTag + " : getThumbWidth DENSITY_TV" + thumbWidth);

            }
            else if (metrics.density >= 2.5f)
            {
                /* xxhdpi density */
                thumbWidth = 250;
                AppLogger.info(logTag + " : getThumbWidth xxhdpi" + thumbWidth);

            }
            else if (metrics.density >= 2.0f)
            {

                /* xhdpi density */
                thumbWidth = 200;
                AppLogger.info(logTag + " : getThumbWidth xhdpi" + thumbWidth);

            }
            else if (metrics.density >= 1.5f)
            {

                /* hdpi density */
                thumbWidth = 150;
                AppLogger.info(logTag + " : getThumbWidth hdpi" + thumbWidth);

            }
            else if (metrics.density >= 1.0f)
            {

                /* mdpi density */
                thumbWidth = 100;
                AppLogger.info(logTag + " : getThumbWidth mdpi" + thumbWidth);

            }
            else
            {

                    /* Low density */
                thumbWidth = 75;
                AppLogger.info(logTag + " : getThumbWidth else" + thumbWidth);

            }

        }
        return thumbWidth;
    }

    /**
     * Returns the versionName of this package, or null if it cannot be read.
     */
    public static String getAppVersion(Context context) {
        PackageManager manager = context.getPackageManager();
        PackageInfo info;
        try {
            info = manager.getPackageInfo(context.getPackageName(), 0);
            String version = info.versionName;
            return version;
        } catch (Exception e) {
            AppLogger.error("Helper", "getAppVersion :: Exception==" + e.toString());
        }
        return null;
    }


    /**
     * Reformats a "yyyy-MM-dd kk:mm:ss" string into "MMM dd, yyyy" in the default locale; returns
     * null when parsing fails.
     */
    public static String formatDate(String date) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss");
        String result = null;

        Date str_date = null;
        try {
            str_date = dateFormat.parse(date);
            result = new SimpleDateFormat("MMM dd, yyyy").format(str_date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Maps a card style name, compared without case, to its layout; any unknown name falls back to
     * the banner card, and a null name throws.
     */
    public static int getCardLayout(String cardStyle) {

        int layout = R.layout.banner_card;
        if (cardStyle.equalsIgnoreCase("imageThenTitle")) {

            layout = R.layout.image_then_title_card_item;
        } else if (cardStyle.equalsIgnoreCase("titleOnImage")) {
            layout = R.layout.title_on_image;
        } else if (cardStyle.equalsIgnoreCase("titleThenImage")) {
            layout = R.layout.title_then_image;
        } else if (cardStyle.equalsIgnoreCase("banner")) {
            layout = R.layout.banner_card;
        } else if (cardStyle.equalsIgnoreCase("titleOnImageGrad")) {
            layout = R.layout.title_on_image_grad;
        }
        return layout;
    }

    /**
     * Hashes the text with the named digest, upper-cased first, and returns lowercase hex, or null
     * if the algorithm is unknown. The bytes come from the platform default charset.
     */
    public static String hashWithAlgorithm(String password, String algo) {
        try {
            MessageDigest m = MessageDigest.getInstance(algo.toUpperCase());
            byte[] digest = m.digest(password.getBytes());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < digest.length; i++)
                sb.append(Integer.toHexString(digest[i] & 0xFF | 0x100).substring(1, 3));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
        }
        return null;
    }

    public static String getCoreValue() {
        return Constants.value;
    }

    /**
     * Shows a short toast with msg unless its view already reports itself as shown.
     */
    public static void showSingleToast(Context context, String msg)
    {
        Toast toast = null;
        if( toast == null )
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        if( toast != null)
            toast.setText(msg);
        if( !(toast.getView().isShown()) ) // if toast is not visible then make it visible.
            toast.show();
    }

    /**
     * Stores a string in the private preferences file named by key, under the entry name url;
     * commit writes synchronously before returning.
     */
    public static void saveString(Context activity, String key, String url, String value) {
        SharedPreferences setting = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putString(url, value);
        editor.commit();
    }

    /**
     * Reads the entry url from the preferences file named key, giving an empty string when it is
     * absent.
     */
    public static String loadString(Context activity, String key, String url) {
        SharedPreferences prefs = activity.getSharedPreferences(key, Activity.MODE_PRIVATE);
        String restoredText = prefs.getString(url, "");

        return restoredText;
    }

    /**
     * Stores a boolean in the preferences file named key; commit writes synchronously.
     */
    public static void saveBoolean(Context activity, String key, String boolparam, Boolean value) {
        SharedPreferences setting = activity.getSharedPreferences(key, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = setting.edit();
        editor.putBoolean(boolparam, value);
        editor.commit();
    }

    /**
     * Reads a boolean from the preferences file named key, returning value when the entry is
     * absent.
     */
    public static Boolean loadBoolean(Context activity, String key, String url, Boolean value) {
        SharedPreferences prefs = activity.getSharedPreferences(key, Activity.MODE_PRIVATE);
        Boolean restoredText = prefs.getBoolean(url, value);

        return restoredText;
    }

    /**
     * Enables or disables the home screen widget provider component; DONT_KILL_APP keeps the
     * process running, and any error is ignored.
     */
    public static void setWidgetEnabled(Context activity  , boolean isEnabled) {
        try
        {
            ComponentName provider = new ComponentName(activity, SimpleWidgetProvider.class);
            int toggle = isEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            activity.getPackageManager().setComponentEnabledSetting(provider, toggle, PackageManager.DONT_KILL_APP);
        }

        catch (Exception e){

        }
    }

    /**
     * Downloads an image and returns only its top 100 rows at full width; any network or decode
     * failure gives null.
     */
    public static Bitmap downloadCroppedBitmap(String imageUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            HttpGet request = new HttpGet(url.toURI());
            HttpClient client = new ConfiguredHttpClient();
            HttpEntity entity = HttpInstrumentation.execute(client, request).getEntity();
            // The entity is buffered before decoding so the whole body is read into memory and the
            // decoder gets a complete stream.
            Bitmap fullBitmap = BitmapFactoryInstrumentation.decodeStream(new BufferedHttpEntity(entity).getContent());
            if (fullBitmap == null) {
                bitmap = null;
            } else {
                // keep at most the top 100 pixels
                int height = fullBitmap.getHeight() > 100 ? 100 : fullBitmap.getHeight();
                // For example, a 640 by 480 image becomes 640 by 100, while a 640 by 60 image
                // keeps all 60 rows.
                bitmap = Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), height);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Same top-100-row crop as downloadCroppedBitmap, but decoding a local file; an unreadable
     * file gives null.
     */
    public static Bitmap loadCroppedBitmap(File file) {
        Bitmap bitmap = null;
        try {
            int maxHeight = 100;
            Bitmap fullBitmap = BitmapFactoryInstrumentation.decodeFile(file.getAbsolutePath());
            if (fullBitmap != null) {
                // keep at most the top 100 pixels
                int height = fullBitmap.getHeight() <= 100 ? fullBitmap.getHeight() : maxHeight;
                bitmap = Bitmap.createBitmap(fullBitmap, 0, 0, fullBitmap.getWidth(), height);
            }
        } catch (Exception e) {
        }
        return bitmap;
    }

    /**
     * Deletes a file, or a directory depth-first with its children removed before it, since
     * File.delete fails on a directory that is not empty. Delete results are not checked.
     */
    public static void deleteRecursive(String fileOrDirectory) {
        File fileOrDirectory1 = new File(fileOrDirectory);
        if (fileOrDirectory1.isDirectory()) {
            if (fileOrDirectory1.list().length > 0) {
                for (String child : fileOrDirectory1.list()) {
                    File temp = new File(fileOrDirectory1, child).getAbsoluteFile();
                    deleteRecursive(temp.getAbsolutePath());
                }
            }
            fileOrDirectory1.delete();
        }
        else {
            fileOrDirectory1.delete();
        }
    }
}

/*
 * Builds the text the app offers for sharing. Each link-building method uses AppConfig.webBaseUrl
 * when it is non-empty, appending a one-letter path segment and an id, and otherwise falls back to
 * a fixed default site. The app name in each message comes from AppConfig.initialize(ctx).
 */
package com.ralvotor.whitelabel.other.helper;

import android.content.Context;
import android.text.TextUtils;

import com.ralvotor.whitelabel.EPaper.coreClasses.Clips;
import com.ralvotor.whitelabel.EPaper.coreClasses.Volume;
import com.ralvotor.whitelabel.EPaper.viewer.ReadHistoryEntry;
import com.ralvotor.whitelabel.entity.AppConfig;

public class ShareText {

    static String tag = "com.ralvotor.whitelabel.TextHelper";

    /**
     * The message is the app name after "Check out", with no link.
     */
    public static String shareAppText(String docTitle, String shareStr, Context _ctx) {
        String text = "";
        text = "Check out " + AppConfig.initialize(_ctx).appName;
        return text;
    }

    public static String readEditionText(String editionName, String issueId, Context ctx) {
        String shareText = "";
        String webUrl = "";

        String defaultUrl = "https://www.newsreader.example/goto/t/" + issueId;
        AppConfig.initialize(ctx);
        String webBaseUrl = AppConfig.webBaseUrl;
        // No separator is inserted between base and segment, so webBaseUrl must end with a slash.
        // With base B/ and issue 42 the link is B/t/42.
        if (webBaseUrl == null || TextUtils.isEmpty(webBaseUrl)) {
            webUrl = defaultUrl;
        } else {
            StringBuilder urlBuilded = new StringBuilder();
            urlBuilded.append(webBaseUrl);
            urlBuilded.append("t/");
            urlBuilded.append(issueId);

            webUrl = urlBuilded.toString();
        }
        // The result ends with a trailing space.
        shareText = "Read " + editionName + " edition of " + AppConfig.initialize(ctx).appName + " on " + webUrl + " ";
        return shareText;
    }

    public static String checkOutVolumeText(String publicationName, Volume volume, Context ctx) {
        String shareText = "";
        String webUrl = "";

        // Volumes use the "r/" segment when a base URL is set, but the goto/v/ path on the default
        // site.
        String defaultUrl = "https://www.newsreader.example/goto/v/" + volume.getVolumeId();
        AppConfig.initialize(ctx);
        String webBaseUrl = AppConfig.webBaseUrl;
        if (webBaseUrl == null || TextUtils.isEmpty(webBaseUrl)) {
            webUrl = defaultUrl;
        } else {
            StringBuilder urlBuilded = new StringBuilder();
            urlBuilded.append(webBaseUrl);
            urlBuilded.append("r/");
            urlBuilded.append(volume.getVolumeId());

            webUrl = urlBuilded.toString();
        }
        shareText = "Check out " + volume.getVolumeName() + " of " + publicationName + " by " + AppConfig.initialize(ctx).appName + " on " + webUrl + " ";
        return shareText;
    }

    /**
     * Builds the same link as checkOutVolumeText; only the leading word differs, "Reading" instead
     * of "Check out".
     */
    public static String readVolumeText(String publicationName, Volume volume, Context ctx) {
        String shareText = "";
        String webUrl = "";

        String defaultUrl = "https://www.newsreader.example/goto/v/" + volume.getVolumeId();
        AppConfig.initialize(ctx);
        String webBaseUrl = AppConfig.webBaseUrl;
        if (webBaseUrl == null || TextUtils.isEmpty(webBaseUrl)) {
            webUrl = defaultUrl;
        } else {
            StringBuilder urlBuilded = new StringBuilder();
            urlBuilded.append(webBaseUrl);
            urlBuilded.append("r/");
            urlBuilded.append(volume.getVolumeId());

            webUrl = urlBuilded.toString();
        }
        shareText = "Reading " + volume.getVolumeName() + " of " + publicationName + " by " + AppConfig.initialize(ctx).appName + " on " + webUrl + " ";
        return shareText;
    }

    /**
     * Needs no context, because the link is always the fixed default site; the entry's type names
     * what is being shared.
     */
    public static String checkThisText(ReadHistoryEntry opt) {
        return "Check this " + opt.getType() + " on https://www.newsreader.example/";
    }

    /**
     * Links to the entry's document and adds the page anchor after a slash. With base B/, document
     * 7 and page 5, the text ends B/r/7/#page/5/1.
     */
    public static String readPageText(ReadHistoryEntry opt, int page, Context ctx) {
        String shareText = "";
        String webUrl = "";

        String defaultUrl = "https://www.newsreader.example/goto/v/" + opt.getDocumentId();
        AppConfig.initialize(ctx);
        String webBaseUrl = AppConfig.webBaseUrl;
        if (webBaseUrl == null || TextUtils.isEmpty(webBaseUrl)) {
            webUrl = defaultUrl;
        } else {
            StringBuilder urlBuilded = new StringBuilder();
            urlBuilded.append(webBaseUrl);
            urlBuilded.append("r/");
            urlBuilded.append(opt.getDocumentId());

            webUrl = urlBuilded.toString();
        }
        shareText = "Reading " + AppConfig.initialize(ctx).appName + " " + webUrl + "/#page/" + page + "/1";
        return shareText;
    }

    /**
     * Returns only the link, with no message around it. Clips use the "c/" segment, or a read path
     * on the default site.
     */
    public static String clipShareText(Clips clip, Context ctx) {
        String shareString = "";
        String defaultUrl = "";
        String webUrl = "";

        AppConfig.initialize(ctx);
        defaultUrl = "http://www.newsreader.example/read/c/" + clip.getClipId();
        AppConfig.initialize(ctx);
        String webBaseUrl = AppConfig.webBaseUrl;
        if (webBaseUrl == null || TextUtils.isEmpty(webBaseUrl)) {
            webUrl = defaultUrl;
        } else {
            StringBuilder urlBuilded = new StringBuilder();
            urlBuilded.append(webBaseUrl);
            urlBuilded.append("c/");
            urlBuilded.append(clip.getClipId());

            webUrl = urlBuilded.toString();
        }

        shareString = webUrl;

        return shareString;
    }
}

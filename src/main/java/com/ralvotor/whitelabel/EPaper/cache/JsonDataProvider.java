/*
 * Supplies the text for the URL held in fileName. A cached copy is read only when one exists and
 * the device has no network; otherwise the URL is downloaded through Downloader and read back from
 * the cache.
 */
package com.ralvotor.whitelabel.EPaper.cache;

import android.content.Context;

import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;

import java.io.File;

public class JsonDataProvider {

    JsonDataProvider self = this;
    private String data = "";
    private String fileName;
    Context context;
    public JsonDataProvider(Context context, String fileName) {
        this.context = context;
        this.fileName = fileName;
    }

    public String load() {
        File file = CacheFiles.getCachedFile(this.context, this.fileName);
        // Reset so that a failed download returns null rather than an earlier result.
        data = null;

        // While online the cache is bypassed even when a copy exists, and a failed download then
        // returns null despite that older copy.
        if (file != null && !Helper.isNetworkAvailable(this.context)) {
            data = Helper.readFile(file);
        } else {
            Downloader downloader = new Downloader(this.fileName, this.context);
            boolean downloadFlag = downloader.download();
            if (downloadFlag) {
                Logger.debug("JsonDataProvider : getDownloadedData :: success download");
                File fileObj = CacheFiles.getCachedFile(this.context, this.fileName);
                if (fileObj != null) {
                    data = Helper.readFile(fileObj);
                }
            }
        }
        return data;
    }
}

package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.os.Environment;

import com.ralvotor.whitelabel.entity.AppConfig;
import com.ralvotor.whitelabel.other.log.Logger;

import java.io.File;

/**
 * Paths under the app cache dir joined with AppConfig.pathPrefix, plus an instance cache that
 * prefers external storage.
 */
public class FileCache {
    private File baseDir;

    // Returns the cache root path under the app's cache dir
    public static String getCacheRoot(Context context){
        String cacheDir=String.valueOf(context.getCacheDir());



        // The trailing slash lets callers append a bare file name.
        return cacheDir +AppConfig.getInstance().pathPrefix+"/";

    }
    /**
     * Returns null when the file is absent, never an empty placeholder. It makes only the root
     * directory, with mkdir, not any parent directories.
     */
    public static File getCachedFile(Context context , String filename)
    {
        File dir = new File(getCacheRoot(context));
        if (!dir.exists())
            dir.mkdir();

        File cacheFile = new File(getCacheRoot(context)+filename);
        return !cacheFile.exists() ? null : cacheFile;
    }


    /**
     * Returns null when the context or its cache dir is null, or when the file does not exist.
     */
    public static File checkCacheFileExist(Context context,String filepath){
        File directory=null;

        if(context!=null&&context.getCacheDir()!=null) {

            String dir=String.valueOf(context.getCacheDir())+ AppConfig.getInstance().pathPrefix;
            directory = new File(dir);
            if (!directory.exists())
                directory.mkdir();

            directory = new File(getCacheRoot(context)+filepath);
            Logger.info("com.ralvotor.app.viewer.FileCache checkCacheFileExist :: dir " + directory);
            return (directory.exists()) ? directory : null;
        }
        return directory;
    }



    // Creates subdir under the cache root
    public  static File getOrCreateSubDir(Context context,String subdir){
        String path=getCacheRoot(context)+subdir;
        File dir=new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }

    /**
     * Same path as getOrCreateSubDir, so files written here are found by getCachedFile.
     */
    public static File getOrCreateAppDir(Context context,String subdir){
        String path=getCacheRoot(context)+subdir;
        File dir=new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return dir;
    }



    public FileCache(Context context,String subdir) {
        // Check if SD card is available
        boolean sdCardMounted = Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);

        if (sdCardMounted)
            baseDir = new File(Environment.getExternalStorageDirectory(),
                    "Magazines" + "/"+subdir);
        else
            baseDir = context.getCacheDir();

        if (!baseDir.exists())
            baseDir.mkdirs();
    }

    /**
     * Using the hash code keeps the name free of path characters. Two keys with the same hash
     * share one file.
     */
    public File fileForKey(String key) {
        // Protect against invalid filename characters
        String name = String.valueOf(key.hashCode());
        return new File(baseDir, name);
    }
}

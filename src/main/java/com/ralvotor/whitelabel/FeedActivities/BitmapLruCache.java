package com.ralvotor.whitelabel.FeedActivities;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

// Implements a Bitmap Lru Cache
public class BitmapLruCache
{
    /**
     * Access order is true, so iteration starts with the least recently used entry, which
     * trimToSize relies on.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long                currentSize = 0;
    private long                maxSize     = 1000000;

    public BitmapLruCache()
    {
        // The cap is a quarter of the heap limit in bytes, replacing the 1000000 default.
        long maxMemory = Runtime.getRuntime().maxMemory() / 4;
        setMaxSize(maxMemory);
    }

    // Sets the maximum size of the cache
    public void setMaxSize(long maxSize)
    {
        this.maxSize = maxSize;
    }

    // Get the bitmap with key
    public Bitmap get(String key)
    {
        Bitmap bitmap = null;
        try
        {
            if (!cache.containsKey(key))
                return null;
            else
                bitmap = cache.get(key);
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
        return bitmap;
    }

    // Put the bitmap in cache with key
    public void put(String key, Bitmap bitmap)
    {
        try
        {
            // Subtract the replaced bitmap first so currentSize counts each key once.
            if (cache.containsKey(key))
                currentSize -= sizeOf(cache.get(key));
            cache.put(key, bitmap);
            currentSize += sizeOf(bitmap);

            // A bitmap larger than maxSize on its own evicts everything, including itself.
            trimToSize(); // If size is over max size trim
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    // Removes from the cache till size becomes less than max size
    private void trimToSize()
    {
        if (currentSize > maxSize)
        {
            Iterator<Map.Entry<String, Bitmap>> iterator = cache.entrySet().iterator();// Least recently accessed item will be the first one iterated.
            while (iterator.hasNext())
            {
                Map.Entry<String, Bitmap> entry = iterator.next();
                currentSize -= sizeOf(entry.getValue());
                iterator.remove();

                if (currentSize <= maxSize)
                    break;
            }
        }
    }

    // Clear the hashmap cache
    public void clear()
    {
        try
        {
            cache.clear();
            currentSize = 0;
        }
        catch (NullPointerException e)
        {
            e.printStackTrace();
        }
    }

    //Gets size of the bitmap
    long sizeOf(Bitmap bitmap)
    {
        // Row stride times height, e.g. a 100x50 ARGB_8888 bitmap with 400 row bytes gives 20000.
        return bitmap == null ? 0 : bitmap.getRowBytes() * bitmap.getHeight();
    }
}

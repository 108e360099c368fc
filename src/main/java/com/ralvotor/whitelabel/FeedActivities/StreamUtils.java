/*
 * Copies bytes from one stream to the other in 1024-byte chunks until read returns -1, and leaves
 * both streams open for the caller to close. Any exception silently ends the copy early.
 */
package com.ralvotor.whitelabel.FeedActivities;

import java.io.InputStream;
import java.io.OutputStream;

public class StreamUtils
{

    // Copies data from InputStream to OutputStream
    public static void copy(InputStream from, OutputStream to)
    {
        try
        {
            byte[] buffer = new byte[1024];
            int len;
            while ((len = from.read(buffer, 0, buffer.length)) != -1)
            {
                to.write(buffer, 0, len);
            }
        }
        catch (Exception ignore) {}
    }
}

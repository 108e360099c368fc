/*
 * Wraps one stream, and readText drains it once into memory in 4096-byte chunks, closing it in a
 * finally block even when a read throws.
 */
package com.ralvotor.whitelabel.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a whole stream, e.g. an asset, as UTF-8 text and closes it.
 */
public class AssetReader {

    private InputStream in;

    private AssetReader(InputStream in) {
        this.in = in;
    }

    public static AssetReader from(InputStream in) {
        return new AssetReader(in);
    }

    public String readText() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // Decoding after all bytes are gathered keeps a UTF-8 character split across two
            // chunks intact; an empty stream gives "".
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

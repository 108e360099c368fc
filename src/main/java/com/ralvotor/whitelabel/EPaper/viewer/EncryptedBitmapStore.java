/*
 * Stores rendered page bitmaps as AES-encrypted JPEG files in the current document's cache folders
 * and reads them back. The two save methods choose a folder through CachePaths for ViewerState's
 * document and both use writeEncryptedBitmap, which names the file with CachePaths.md5Key of
 * document id and page number. hasCachedPage and loadPageBitmap locate a page through
 * CachePaths.fitPageFilePath, and decryptBitmap decodes it with the key from Helper.getSecretKey.
 * Reading back needs the same key and the same "AES" transformation string used when writing.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.newrelic.agent.android.instrumentation.BitmapFactoryInstrumentation;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class EncryptedBitmapStore {
    private static String logTag = "com.ralvotor.whitelabel.paper.viewer.BestFitDownloader";

    /**
     * Writes into the fitPagePath folder; saveEncryptedPageAlt differs only in using the
     * fitLowPath folder.
     */
    public static boolean saveEncryptedPage(Context context, Bitmap bitmap,int pageNumber) {
        return writeEncryptedBitmap(context, bitmap,CachePaths.getThumbFile(context, CachePaths.fitPagePath(ViewerState.getDocumentId())),pageNumber);
    }
    public static boolean saveEncryptedPageAlt(Context context, Bitmap bitmap,int pageNumber) {
        return writeEncryptedBitmap(context, bitmap,CachePaths.getThumbFile(context, CachePaths.fitLowPath(ViewerState.getDocumentId())),pageNumber);
    }
    /**
     * Returns false when any step before the rename throws; the exception itself is not logged.
     */
    public static boolean writeEncryptedBitmap(Context context, Bitmap bitmap,File cacheFile,int pageNumber) {
        boolean result = true;
        try {
            String tempPath = cacheFile.toString() + "/.temp";
            // The name depends only on document id and page number, so each page of a document
            // maps to one name in the folder.
            String fileName = CachePaths.md5Key(ViewerState.getDocumentId(),pageNumber);
            String filePath = cacheFile.toString() + "/" + fileName;

            SecretKey secret = Helper.getSecretKey(context);
            // "AES" without mode or padding takes the provider's defaults; decryptBitmap asks for
            // the same string, so both sides agree.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, secret);

            // write to a temporary file first, then move it to its final name
            FileOutputStream fos = new FileOutputStream(tempPath);
            CipherOutputStream cos = new CipherOutputStream(fos, cipher);
            // Compresses at JPEG quality 90 straight through the cipher, so no unencrypted copy is
            // written to disk.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, cos);
            // Closing the cipher stream writes the final padded block, so the rename must come
            // after it or the stored file would be cut short.
            cos.close();
            File file = new File(tempPath);
            file.renameTo(new File(filePath));
        } catch (Exception e) {
            Logger.log(logTag + "perdownloadMemFile :: Exception");
            result = false;
        }
        return result;
    }

    /**
     * Only checks that the file can be found; it does not decrypt it, so a damaged file still
     * counts as cached.
     */
    public static boolean hasCachedPage(Context context,int pageNumber) {
        return isPageCached(context,pageNumber);
    }

    private static boolean isPageCached(Context context, int pageNumber) {
        return CachePaths.getDataFile(context, CachePaths.fitPageFilePath(ViewerState.getDocumentId(), pageNumber)) != null;
    }

    public static Bitmap loadPageBitmap(Context context, int pageNumber) {
        // The display metrics are only logged and do not affect which file is read or how it is
        // decoded.
        DisplayMetrics displaymetrics = Helper.getDisplayMetrics(context);

        Logger.info(logTag, "displaymetrics.widthPixels  displaymetrics.heightPixels >>>>>>" + displaymetrics.widthPixels + "  " + displaymetrics.heightPixels);

        File file = CachePaths.getDataFile(context, CachePaths.fitPageFilePath(ViewerState.getDocumentId(), pageNumber));

        // Null both when no file exists and when decryption or decoding fails, so callers cannot
        // tell the two apart.
        return  file != null ? decryptBitmap(context, file) : null;

    }
    private static Bitmap decryptBitmap(Context context, File file) {
        Bitmap bitmap = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file.getAbsolutePath());
            SecretKey secret = Helper.getSecretKey(context);
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, secret);

            CipherInputStream cis = new CipherInputStream(fis, cipher);

            // decodeStream returns null when the decrypted bytes do not form an image, and that
            // null is returned as is.
            bitmap = BitmapFactoryInstrumentation.decodeStream(cis);
        } catch (NoSuchAlgorithmException e) {
            Logger.debug(logTag, "getImagePortrait :: Exception==" + e.toString());
        } catch (NoSuchPaddingException e) {
            Logger.debug(logTag, "getImagePortrait :: Exception==" + e.toString());
        } catch (InvalidKeyException e) {
            Logger.debug(logTag, "getImagePortrait :: Exception==" + e.toString());
        } catch (FileNotFoundException e) {
            Logger.debug(logTag, "getImagePortrait :: Exception==" + e.toString());
        } catch (OutOfMemoryError e) {
            Logger.info(logTag, "getImagePortrait OutOfMemoryError :: e " + e.getMessage());
        }
        catch (Exception e) {
            Logger.info(logTag, "getImagePortrait Exception :: e " + e.getMessage());
        } finally {
            // Closing the file stream releases the descriptor; the cipher stream holds nothing else.
            try {
                if (fis != null) fis.close();
            } catch (IOException ignored) {
            }
        }
        return bitmap;
    }
}

/*
 * Downloads the document at docUrl into a cache subdirectory, either as is or AES-encrypted, and
 * reports success as a boolean. The constructor fixes the URL, subdirectory and file name that
 * every download method then reads. perpdfdownload hands off to streamToFile, which reads through
 * URL.openStream, while downloadPlain and downloadEncrypted open their connection through
 * openConnection2. Each path writes to the final name plus ".temp" and renames that file to the
 * final name only after the stream is fully copied and closed.
 */
package com.ralvotor.whitelabel.EPaper.viewer;

import android.content.Context;

import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.ralvotor.whitelabel.other.helper.Helper;
import com.ralvotor.whitelabel.other.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

public class Downloader {
    private Context context;
    /**
     * Source address read by every download; subDir and fileName together give the target path
     * directory/fileName.
     */
    private String docUrl;
    private String subDir;
    private String fileName;

    public Downloader(Context context,String docUrl,String subDir,String fileName){
        this.context=context;
        this.docUrl=docUrl;
        this.subDir=subDir;
        this.fileName=fileName;
    }

    /**
     * Writes to a ".temp" file first and renames it at the end, so a reader never sees a
     * half-written file under the final name. Returns false, leaving the final name untouched, when
     * the read loop fails part-way or the rename fails.
     */
    private boolean streamToFile( String filename,String perpdfFilename) throws Exception {
        // The source is opened before the output file, so a URL that cannot be opened throws out
        // to the caller before any .temp file is created.
        InputStream source = new java.net.URL(docUrl).openStream();

        OutputStream outputStream = new FileOutputStream(filename);
        byte[] buffer = new byte[1024];
        int length;
        try {

            while ((length = source.read(buffer, 0, buffer.length)) >= 0) {
                outputStream.write(buffer, 0, length);
            }
        } catch (Exception e) {
            Logger.info("com.ralvotor.app.v3.viewer.Downloader", "startDownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> " + e.getMessage());
            return false;
        }finally {
            Logger.info("com.ralvotor.app.v3.viewer.Downloader startDownload : starts finally>>>>>>>>>>>>>>>>>>>>> ");
            outputStream.close();
            source.close();
        }
        File perpdfFile = new File(filename);
        // renameTo reports failure by returning false rather than throwing, and that result
        // becomes the method's result.
        boolean renamed = perpdfFile.renameTo(new File(perpdfFilename));
        Logger.info("com.ralvotor.app.v3.viewer.Downloader startDownload : " + perpdfFilename + " >> downloadStatus = " + renamed);
        return renamed;
    }

    /**
     * Resolves the target directory through CachePaths.getThumbFile and copies the URL into it via
     * streamToFile; a null directory or any exception thrown on the way ends in false.
     */
    public boolean perpdfdownload() {

        boolean downloadStatus = false;
        Logger.info("com.ralvotor.app.v3.viewer.Downloader downloadFile : starts target_dir>>>>>>>>>>>>>> " + subDir);
        try {

            File targetFile = CachePaths.getThumbFile(context, subDir);
            if (targetFile == null) {
                Logger.info("com.ralvotor.app.v3.viewer.Downloader perpdfdownload returning false>>>>>>>>>>>>>>>>>>");
                return false;
            }

            String perpdfFilename = targetFile.toString()+ "/"+fileName;
            Logger.info("com.ralvotor.app.v3.viewer.Downloader perpdfdownload path >>>>>>>>>>>>>>>>>>>> " + perpdfFilename);
            // Example: directory d and fileName p.pdf give the temp path d/p.pdf.temp, which is
            // renamed to d/p.pdf once the copy is complete.
            downloadStatus = streamToFile(targetFile.toString()+ "/"+fileName + ".temp", perpdfFilename);


            Logger.info("com.ralvotor.app.v3.viewer.Downloader", "perpdfdownload::downloadStatus>>>>>>>>>>>>>>>" + downloadStatus);

            return downloadStatus;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.info("com.ralvotor.app.v3.viewer.Downloader", "perpdfdownload : Exception>>>>>>>>>>>>>>>>>>>>>>>>>>> " + e.getMessage());
            return false;
        }

    }

    /**
     * Encrypts with AES under the key from Helper.getSecretKey, so the cached file can be read
     * only with the same key. Like streamToFile it writes a ".temp" file, renamed to the final name
     * only once the whole file is in.
     */
    public boolean downloadEncrypted(Context context) {

        // create cipher and initialize it
        SecretKey key = Helper.getSecretKey(context);

        try {
            // A failure to build or initialize the cipher is caught by one of the specific catches
            // below, which print the trace and fall through to the final return false.
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.ENCRYPT_MODE, key);

            File targetDir = FileCache.getOrCreateSubDir(context, subDir);
            if (targetDir == null) {
                return false;
            }

            String perpdfFilename = targetDir.toString() + "/" + fileName;
            // When opening fails, openConnection2 may return null, and the next call then throws
            // into the generic catch, giving false.
            HttpURLConnection connection = openConnection2(docUrl);
            long lenghtOfFile = connection.getContentLength();

            // download the file
            InputStream input = connection.getInputStream();

            FileOutputStream outputf = new FileOutputStream(perpdfFilename + ".temp");
            CipherOutputStream output = new CipherOutputStream(outputf, cipher);

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            long percentage;
            long present = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                // Worked example: with a 51200-byte body, after 5120 bytes percentage is 512000 /
                // 51200 = 10, and present records 10, so later reads still at 10 percent are not
                // counted again. A content length of 0 makes this division throw, which the
                // generic catch turns into false.
                percentage = (total * 100) / lenghtOfFile;
                // taking an action after each 10 percent //
                if ((percentage % 10 == 0) && percentage != present) {
                    present = percentage;
                }
                output.write(data, 0, count);
            }

            input.close();
            // Closing the CipherOutputStream finishes the cipher and writes its last block, so it
            // has to happen before the rename makes the file visible under its final name.
            output.close();
            return new File(perpdfFilename + ".temp").renameTo(new File(perpdfFilename));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (Exception e) {
            Logger.info("com.ralvotor.app.v3.viewer.Downloader downloadFile : Exception==" + e.toString());
            return false;
        }
        return false;
    }

    /**
     * Same flow as downloadEncrypted without the cipher: bytes are written to the .temp file as
     * received and renamed on success; any exception, including one caused by a null connection,
     * returns false.
     */
    public boolean downloadPlain() {

        try {
            File targetDir = CachePaths.getThumbFile(context, subDir);
            if (targetDir == null) {
                return false;
            }

            String perpdfFilename = targetDir.toString() + "/" + fileName;
            HttpURLConnection connection = openConnection2(docUrl);
            long lenghtOfFile = connection.getContentLength();

            // download the file
            InputStream input = connection.getInputStream();

            FileOutputStream outputf = new FileOutputStream(perpdfFilename + ".temp");

            byte data[] = new byte[1024];
            long total = 0;
            int count;
            long percentage;
            long present = 0;
            while ((count = input.read(data)) != -1) {
                total += count;
                percentage = (total * 100) / lenghtOfFile;
                // taking an action after each 10 percent //
                if ((percentage % 10 == 0) && percentage != present) {
                    present = percentage;
                }
                outputf.write(data, 0, count);
            }

            input.close();
            outputf.close();
            return new File(perpdfFilename + ".temp").renameTo(new File(perpdfFilename));

        } catch (Exception e) {
            Logger.info("com.ralvotor.app.v3.viewer.Downloader downloadFile : Exception==" + e.toString());
            return false;
        }

    }


    private HttpURLConnection openConnection2(String file){
        HttpURLConnection conn = null;
        try {
            URL url = new URL(file);
            // The connection is wrapped through HttpInstrumentation, and each request carries the
            // User-Agent from Helper.getCoreValue.
            conn = (HttpURLConnection) HttpInstrumentation.openConnection(url.openConnection());
            conn.setRequestProperty("User-Agent", Helper.getCoreValue());
            conn.setDoOutput(true);
            conn.connect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return conn;

    }
}

/*
 * Caches remote files in the app cache directory. getFromRemote downloads a URL once under a given
 * name, or under its MD5 hex when no name is given. getFromCache and getImageFromCache then reopen
 * that file by the same name. Download and URL errors surface as FileCacheException, while a
 * missing cached file yields a null stream.
 */
package com.solmera.fbsdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.NoSuchAlgorithmException;

public class FileCacheUtils {

    /**
     * Downloads spec into the cache dir only when no file of that name exists yet; an existing
     * file is never refreshed, and a download that fails leaves none behind.
     */
    public static void getFromRemote(Context context, String spec, String cacheSaveName) throws FileCacheException {
        OutputStream out = null;
        InputStream in = null;
        // The name is resolved against context.getCacheDir(), so it is a path relative to that
        // directory.
        File file = new File(context.getCacheDir(), cacheSaveName);
        try {
            if (!file.exists()) {
                Log.e("fb", "geting remote:" + spec);
                URL realUrl = new URL(spec);
                URLConnection conn = realUrl.openConnection();
                in = conn.getInputStream();
                // Copies in 1024-byte chunks. read returns -1 only at end of stream, and len bytes
                // are written each pass, so a short final chunk is not padded.
                int len = -1;
                byte[] bytes = new byte[1024];
                out = new FileOutputStream(file);
                while ((len = in.read(bytes))!= -1) {
                    out.write(bytes, 0, len);
                }
                // These closes are inside the try, so a close failure also reaches the IOException
                // branch, which deletes the file.
                out.close();
                in.close();
            }
        } catch (MalformedURLException e) {
            throw new FileCacheException(e);
        } catch (IOException e) {
            // A partial file would pass for the whole one next time, so it goes.
            close(out);
            close(in);
            file.delete();
            throw new FileCacheException(e);
        }
    }
    
    /**
     * Because the MD5 of the URL is the file name, repeated calls with the same URL reuse the
     * first download. The returned name is what getFromCache expects.
     */
    public static String getFromRemote(Context context, String spec) throws FileCacheException {
    	String fileName = getHashedName(spec);
    	FileCacheUtils.getFromRemote(context, spec, fileName);
    	return fileName;
    }

    /**
     * Returns an open stream the caller must close, or null after printing the stack trace when
     * the file is absent.
     */
    public static InputStream getFromCache(Context context, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        InputStream is = null;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return is;
    }
    
    /**
     * The stream is closed right after decoding, so the drawable holds no open file.
     */
    public static Drawable getImageFromCache(Context context, String fileName){
    	InputStream is = getFromCache(context, fileName);
    	Drawable drawable = Drawable.createFromStream(is, fileName);
    	close(is);
    	return drawable;
    }

    private static void close(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Turns the 16-byte MD5 digest into 32 uppercase hex characters, two per byte. It returns null
     * if MD5 is unavailable.
     */
    private static String getHashedName(String spec) {
        char md5_chars[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            // getBytes() uses the platform default charset, so the name depends on it for
            // non-ASCII URLs.
            byte[] encodedMsg = md.digest(spec.getBytes());
            char str[] = new char[encodedMsg.length * 2];
            for (int i = 0; i < encodedMsg.length; i++) {
                // The byte is sign-extended to int before the shift, and the & 0xF keeps only the
                // high nibble. For example, byte -1 gives 0xFFFFFFFF >>> 4 = 0x0FFFFFFF, & 0xF =
                // 15, which is 'F'. The next line takes the low nibble the same way.
                str[2 * i] = md5_chars[encodedMsg[i] >>> 4 & 0xF];
                str[2 * i + 1] = md5_chars[encodedMsg[i] & 0xF];
            }
            return new String(str);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }
    
    /**
     * Wraps either a caught exception or a plain message, so callers handle a single checked type.
     */
    public static class FileCacheException extends Exception {

		public FileCacheException(Exception e) {
            super(e);
        }

        public FileCacheException(String msg) {
            super(msg);
        }
    }
}

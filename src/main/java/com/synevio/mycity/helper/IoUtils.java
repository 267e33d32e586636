/*
 * Copies all bytes from one stream to another through 2048-byte buffers, returns the number
 * copied, and closes both streams whether the copy succeeds or fails. Closing the buffered
 * wrappers also closes the caller's streams. Failures while closing are only logged, while read or
 * write failures propagate after both streams are closed.
 */
package com.synevio.mycity.helper;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {
    private static final int BUFFER_SIZE = 2048;

    private IoUtils() {}

    public static int copy(InputStream in, OutputStream out) throws Exception, IOException {
        int bytesCopied = 0;
        byte[] bytesIn = new byte[BUFFER_SIZE];
        int read;

        BufferedInputStream bis = new BufferedInputStream(in, BUFFER_SIZE);
        BufferedOutputStream bos = new BufferedOutputStream(out, BUFFER_SIZE);
        try{
            while ((read = bis.read(bytesIn, 0, BUFFER_SIZE)) != -1) {
                bos.write(bytesIn, 0, read);
                bytesCopied += read;
            }
            // Flushing inside the try means a failed final write reaches the caller instead of
            // being only logged by close().
            bos.flush();
        }finally {
            try {
                bos.close();
            } catch (IOException e) {
                Log.e(e.getMessage(), String.valueOf(e));
            }
            try {
                bis.close();
            } catch (IOException e) {
                Log.e(e.getMessage(), String.valueOf(e));
            }
        }
        return bytesCopied;
    }
}

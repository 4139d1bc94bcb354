/*
 * Reads an encoded file through an XorInputStream built from the given key, writing the result
 * either into a private app file or into a stream the caller supplies. The file form reuses an
 * existing output of the same length as the source, returns the output path, and turns any failure
 * into null. The stream form lets failures reach the caller.
 */
package app.crypto.stream;

import android.content.Context;

import app.download.worker.IoUtils;
import app.download.worker.XorInputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class FileDecoder {

    public static String decodeFile(final Context context, File src,String fileName,String aesKey) {
        FileOutputStream fileOutputStream = null;
        XorInputStream xorInputStream = null;
        try {
            // The input is opened before the cached-copy check, so the finally block also closes
            // it when the method returns early with a cached copy.
            xorInputStream = new XorInputStream(aesKey,new FileInputStream(src));
            // openFileOutput writes into getFilesDir, so this path names the file that the loop
            // below fills.
            String inOutFile = getInnerFilePath(context, fileName);
            File file = new File(inOutFile);
            if (file.exists()) {
                // A copy whose length equals the source length is taken as finished and returned
                // without reading anything. A copy of any other length is deleted and written
                // again.
                if(file.length()==src.length()){
                    return inOutFile;
                }else {
                    context.deleteFile(fileName);
                }
            }
            fileOutputStream = context.openFileOutput(fileName, Context.MODE_PRIVATE);

            final byte[] bytes = new byte[1024];
            int len;
            while (-1 != (len = xorInputStream.read(bytes))) {
                fileOutputStream.write(bytes, 0, len);
            }
            fileOutputStream.flush();
            return inOutFile;
        } catch (Exception localException) {
            return null;
        } finally {
            IoUtils.closeQuietly(fileOutputStream);
            IoUtils.closeQuietly(xorInputStream);
        }
    }

    /**
     * Joins the files directory and the name with "/". For example, a files directory of
     * /data/x/files and a name of a.bin give /data/x/files/a.bin.
     */
    private static String getInnerFilePath(Context context, String fileName) {
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir());
        sb.append("/");
        sb.append(fileName);
        return sb.toString();
    }

    public static void decodeFile(File src, OutputStream outputStream,String aesKey) throws IOException {
        XorInputStream xorInputStream = null;
        try {
            xorInputStream = new XorInputStream(aesKey,new FileInputStream(src));

            final byte[] bytes = new byte[1024];
            int len;
            while (-1 != (len = xorInputStream.read(bytes))) {
                outputStream.write(bytes, 0, len);
            }
            // The caller's stream is flushed but never closed; only the stream this method opened
            // is closed.
            outputStream.flush();
        } catch (Exception e) {
            throw e;
        } finally {
            IoUtils.closeQuietly(xorInputStream);
        }
    }
}

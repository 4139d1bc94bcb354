/*
 * Helpers that close streams and Retrofit responses without throwing, and copy one stream into
 * another. copyStream reports success as a boolean instead of throwing and closes both streams
 * itself. closeRetrofitResponse closes the raw response, a Closeable body and the error body, each
 * in its own try block, so a failure in one does not skip the rest.
 */
package app.download.worker;

import com.google.android.gms.common.util.IOUtils;
import app.util.Logger;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import retrofit2.Response;

public class IoUtils {

    /**
     * A null argument is ignored. Only IOException is swallowed; runtime exceptions from close
     * still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    /**
     * Copies in 4096-byte chunks and flushes. With a null output it reads nothing and still
     * returns true. Both streams go to IOUtils.closeQuietly in every outcome, so callers must not
     * reuse them.
     */
    public static boolean copyStream(InputStream in, OutputStream output) {
        try {
            if (output != null) {
                byte[] buffer = new byte[4096];
                int count = in.read(buffer);
                while (count != -1) {
                    output.write(buffer, 0, count);
                    count = in.read(buffer);
                }
                output.flush();
            }
            // The finally block still runs after this return and closes both streams.
            return true;
        } catch (Exception e) {
            if (Logger.debugEnabled) {
                Logger.errorWithTrace("XIoUtil", "Error when copying Stream ", e);
            }
        } finally {
            IOUtils.closeQuietly(in);
            IOUtils.closeQuietly(output);
        }
        // Reached only when reading, writing or flushing threw.
        return false;
    }

    /**
     * A null response does nothing.
     */
    public static void closeRetrofitResponse(Response<?> response) {

        if (response != null) {
            try {
                closeQuietly(response.raw());
            } catch (Throwable t) {
                // ignore
            }
        }

        if (response != null) {
            try {
                // body() is untyped here, so it is only closed when it implements Closeable.
                Object obj = response.body();
                if (obj instanceof Closeable) {
                    closeQuietly((Closeable) obj);
                }
            } catch (Throwable t) {
                // ignore
            }
        }

        if (response != null) {
            try {
                closeQuietly(response.errorBody());
            } catch (Throwable t) {
                // ignore
            }
        }

    }
}

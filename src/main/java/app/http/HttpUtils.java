/*
 * Performs blocking HTTP work over HttpURLConnection: saving a URL's body to a file, and fetching
 * a GET or POST response body as one string. Each entry point gets its connection from
 * getHttpConnection, which yields a connection only for http and https URLs, and each disconnects
 * it in a finally block. downloadFile reports failure by deleting the file it opened and returning
 * an empty string. The two string fetchers throw IOException for any status other than 200 and
 * wrap other exceptions. Response bodies are read line by line by the stream2String overloads,
 * which join the lines with no separators.
 */
package app.http;

import android.text.TextUtils;

import app.media.FileStorage;
import app.util.Logger;
import app.file.util.StorageUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpUtils {

	/**
	 * 下载文件，返回路径
	 */
    public static String downloadFile(String path, String urlPath) {
        // Returns the path reported by the opened file's getPath on success. On any failure it
        // returns an empty string, including a malformed URL, an I/O error during the copy, a
        // rejected status or too little space.
        Logger.debug("HttpHelper", "downloadFileAndReturnPath start " + urlPath);
        HttpURLConnection urlConnection = null;
        FileStorage.OpenedFile openedFile = null;
        String savePath = null;
		byte[] buffer;
        int len;
        InputStream is = null;
        OutputStream out = null;

        try {
            URL url = new URL(urlPath);
			urlConnection = getHttpConnection(url);

			buffer = new byte[1024];

            // The target file is opened before the status is known, so each failure branch below
            // deletes savePath so that no empty or partial file is left behind.
            openedFile = FileStorage.getInstance().createOrOpenFile(path, false);
            savePath = openedFile.getPath();
            out = openedFile.getOutputStream();

            // A null connection (unsupported protocol) fails here and ends in the catch below
            long fileSize = urlConnection.getContentLength();
            int code = urlConnection.getResponseCode();
            // Only status codes from 200 to 299 inclusive continue. Any other code removes the
            // file and returns "".
            if (200 > code || code > 299) {
                Logger.debug("HttpHelper", "Status Code is " + code);
                FileStorage.getInstance().delete(savePath);
                return "";
            }
            // getContentLength gives -1 when the server sends no length, and that value is passed
            // to the space check unchanged.
            if (!StorageUtils.isAvailableSpace(savePath, fileSize)) {
                FileStorage.getInstance().delete(savePath);
                return "";
            }
            is = urlConnection.getInputStream();

            if (is == null) {
                Logger.debug("HttpHelper", "InputStream is null");
                FileStorage.getInstance().delete(savePath);
                return "";
            }

            // Copies in 1024-byte chunks. A read may return fewer bytes than the buffer holds, so
            // only len bytes of each chunk are written.
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            Logger.debug("HttpHelper", "download file end ");
        } catch (Exception e) {
            // Reached by any exception, including one thrown while opening the file; in that case
            // savePath is still null when it is passed to delete.
            FileStorage.getInstance().delete(savePath);
            Logger.debug("HttpHelper", "DownLoadError@out IOException :" + e);
            e.printStackTrace();
            return "";
        } finally {
            // Close errors are only logged and never change the result, so a download that
            // finished copying still returns savePath.
            try {
                if (out != null) {
                    out.close();
                }
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Logger.error("HttpHelper", "@closeStream close stream failure :" + e);
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return savePath;
    }

    /**
     * 获取HttpURLConnection
     */
    public static HttpURLConnection getHttpConnection(URL url) {
        // Returns null for a null URL, an empty protocol, or any protocol other than exactly
        // "http" or "https", such as "ftp". It also returns null when openConnection throws
        // IOException, so callers must handle null.
        if(url == null) {
            return null;
        }

        String protocol = url.getProtocol();
        if(TextUtils.isEmpty(protocol)) {
            return null;
        }
        HttpURLConnection con = null;
        try {
            if(protocol.equals("http")) {
                con = (HttpURLConnection)url.openConnection();
            }else if(protocol.equals("https")) {
                // The cast only checks that the https handler returned an HTTPS connection; the
                // value is held as the plain HttpURLConnection type.
                con = (HttpsURLConnection)url.openConnection();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return con;
    }

    public static String getHttpString(String urlPath) throws IOException {
        HttpURLConnection connection = null;

        try {
            URL url =  new URL(urlPath);
            connection = getHttpConnection(url);
            // A null connection skips the request entirely and falls through to return an empty
            // string.
            if (connection != null) {
                connection.setRequestMethod("GET");
                connection.getResponseCode();
                int code = connection.getResponseCode();
                // Only 200 is accepted here, unlike the 2xx range in downloadFile; for example, a
                // 204 response throws IOException carrying the code.
                if (code != 200) {
                    throw new IOException("Server return " + code + " when uploading");
                }
                String json = HttpUtils.stream2String(connection.getInputStream());
                return json;
            }
        } catch (Exception e) {
            // IOExceptions, including the status error thrown above, pass through unchanged. Any
            // other exception is wrapped, so every checked failure reaches the caller as
            // IOException.
            if (e instanceof IOException) {
                throw e;
            }
            throw new IOException("fail to get json", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }

    public static String postHttpString(String urlPath,Map<String,String> header,String postBody) throws IOException {
        // header must not be null: its keySet is iterated unconditionally, and the resulting
        // NullPointerException would reach the caller wrapped as IOException.
        HttpURLConnection connection = null;
        String result;

        try {
            URL url = new URL(urlPath);
            connection = getHttpConnection(url);
            if (connection != null) {
                connection.setRequestMethod("POST");
                // Set before the caller's headers, so a header map entry with the same name
                // replaces this value.
                connection.setRequestProperty("Accept-Encoding", "gzip,deflate");
                for (String key : header.keySet()) {
                    connection.setRequestProperty(key, header.get(key));
                }
                // A null or empty body sends no output, so the request has no body; a non-empty
                // body is encoded as UTF-8.
                if (!TextUtils.isEmpty(postBody)) {
                    connection.setDoOutput(true);
                    OutputStreamWriter out = new OutputStreamWriter(
                            connection.getOutputStream(), "UTF-8");
                    out.write(postBody);
                    out.flush();
                }
                connection.getResponseCode();
                int code = connection.getResponseCode();
                if (code != 200) {
                    throw new IOException("Server return " + code + " when uploading");
                }

                InputStreamReader isr;
                // Only a Content-Encoding of exactly "gzip" is decompressed, and any other value
                // is read as-is. Both branches decode text with the platform default charset.
                if (TextUtils.equals(connection.getContentEncoding(), "gzip")) {
                    GZIPInputStream gzipStream = new GZIPInputStream(connection.getInputStream());
                    isr = new InputStreamReader(gzipStream);
                } else {
                    isr = new InputStreamReader(connection.getInputStream());
                }
                BufferedReader reader = new BufferedReader(isr);
                result = HttpUtils.stream2String(reader);
                return result;
            }
        } catch (Exception e) {
            if (e instanceof IOException) {
                throw e;
            }
            throw new IOException("fail to get json", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        return "";
    }


    /**
     * 输入流 转换成String
     */
    public static String stream2String(InputStream inputStream) {

        // Reads to the end of the stream and joins the lines with their terminators removed, so
        // "a\nb\n" becomes "ab". An empty stream yields "". An IOException also yields "",
        // discarding any text read so far.
        String line = "";
        StringBuilder total = new StringBuilder("");
        try {
            // Wrap a BufferedReader around the existing InputStream
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            while ((line = reader.readLine()) != null) {
                total.append(line);
            }
            // Closing the reader also closes inputStream, so the caller must not reuse that
            // stream.
            reader.close();
            line = total.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return line;
    }

    public static String stream2String(BufferedReader reader) {
        // Joins lines the same way as the InputStream overload, but the caller supplies the reader
        // and its charset. The reader is closed on success, not when readLine throws.
        String line = "";
        StringBuilder total = new StringBuilder("");
        try {
            while ((line = reader.readLine()) != null) {
                total.append(line);
            }
            reader.close();
            line = total.toString();
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
        return line;
    }
}

/*
 * Callback that receives the prepared content Uris and a single MIME type after conversion.
 */
package app.share;

import android.net.Uri;

import java.util.ArrayList;

public interface ShareResultListener {

    boolean onResult(ArrayList<Uri> paths,String mimeType);
}

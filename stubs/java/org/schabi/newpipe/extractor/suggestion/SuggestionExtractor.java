// Stand-in for the NewPipe Extractor library (not served by any registry here): the members
// this app calls.
package org.schabi.newpipe.extractor.suggestion;

import org.json.JSONArray;
import org.json.JSONException;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Search suggestions, fetched through NewPipe's Downloader from the suggestion address: the
 * system property "app.backend" (base address of the backend stand-in on this machine) or else
 * the public suggestion service, plus /complete/search?client=firefox&ds=yt&q=QUERY. The reply is
 * a JSON array ["query", ["suggestion", ...]].
 */
public class SuggestionExtractor {
    public static final String BACKEND_PROPERTY = "app.backend";
    private static final String DEFAULT_HOST = "https://suggestqueries.google.com";
    private static final String PATH = "/complete/search?client=firefox&ds=yt&q=";

    public List<String> suggestionList(String query) throws IOException, ExtractionException {
        String host = System.getProperty(BACKEND_PROPERTY);
        String url = (host == null || host.isEmpty() ? DEFAULT_HOST : host) + PATH + URLEncoder.encode(query, "UTF-8");
        Response response = NewPipe.getDownloader().get(url);
        if (response.responseCode() >= 400) {
            throw new IOException("Suggestions answered " + response.responseCode() + " for " + url);
        }
        try {
            JSONArray suggestions = new JSONArray(response.responseBody()).getJSONArray(1);
            List<String> result = new ArrayList<>(suggestions.length());
            for (int i = 0; i < suggestions.length(); i++) {
                result.add(suggestions.getString(i));
            }
            return result;
        } catch (JSONException e) {
            throw new ExtractionException("Could not parse suggestions", e);
        }
    }
}

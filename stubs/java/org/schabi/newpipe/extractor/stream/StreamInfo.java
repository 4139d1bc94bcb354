// Stand-in for the NewPipe Extractor library (not served by any registry here): the members
// this app calls.
package org.schabi.newpipe.extractor.stream;

import android.net.Uri;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.MediaFormat;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * A video's title and streams. YouTube itself can't be had here: the watch URL's video id (its v
 * parameter) is asked, through NewPipe's Downloader, of the player path of the system property
 * "app.backend" (the backend stand-in on this machine) or else of www.youtube.com:
 * GET /youtubei/v1/player?videoId=ID, answered as YouTube's player response
 * {"playabilityStatus":{"status"}, "videoDetails":{"videoId","title"},
 * "streamingData":{"formats":[{"url","mimeType"}], "adaptiveFormats":[...]}}.
 */
public class StreamInfo {
    private static final String DEFAULT_HOST = "https://www.youtube.com";
    private static final String PATH = "/youtubei/v1/player?videoId=";

    private final String name;
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoStreams = new ArrayList<>();

    private StreamInfo(String name) {
        this.name = name;
    }

    public static StreamInfo getInfo(StreamingService service, String url) throws IOException, ExtractionException {
        String id = Uri.parse(url).getQueryParameter("v");
        if (id == null || id.isEmpty()) {
            throw new ExtractionException("Not a watch url: " + url);
        }
        String host = System.getProperty(SuggestionExtractor.BACKEND_PROPERTY);
        Response response = NewPipe.getDownloader().get((host == null || host.isEmpty() ? DEFAULT_HOST : host)
                + PATH + URLEncoder.encode(id, "UTF-8"));
        if (response.responseCode() >= 400) {
            throw new ExtractionException("Player response " + response.responseCode() + " for " + id);
        }
        try {
            JSONObject player = new JSONObject(response.responseBody());
            JSONObject status = player.getJSONObject("playabilityStatus");
            if (!"OK".equals(status.optString("status"))) {
                throw new ExtractionException(status.optString("reason", "Video unavailable"));
            }
            StreamInfo info = new StreamInfo(player.getJSONObject("videoDetails").optString("title"));
            JSONObject streamingData = player.getJSONObject("streamingData");
            for (String list : new String[]{"formats", "adaptiveFormats"}) {
                JSONArray formats = streamingData.optJSONArray(list);
                for (int i = 0; formats != null && i < formats.length(); i++) {
                    JSONObject format = formats.getJSONObject(i);
                    String mimeType = format.getString("mimeType");
                    MediaFormat mediaFormat = MediaFormat.getFromMimeType(mimeType.split(";")[0].trim());
                    if (mediaFormat == null) {
                        continue;
                    }
                    if (mimeType.startsWith("audio/")) {
                        info.audioStreams.add(new AudioStream(format.getString("url"), mediaFormat));
                    } else {
                        info.videoStreams.add(new VideoStream(format.getString("url"), mediaFormat));
                    }
                }
            }
            return info;
        } catch (JSONException e) {
            throw new ExtractionException("Could not parse the player response of " + id, e);
        }
    }

    public String getName() {
        return name;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }

    public List<VideoStream> getVideoStreams() {
        return videoStreams;
    }
}

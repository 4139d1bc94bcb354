/*
 * Records a music playback, copying the file path, display name, source URL and audio type into
 * the event fields unchanged; the path is also the inherited data value.
 */
package app.analytics;

import java.util.Map;

public class PlayMusicEvent extends DataEvent<String> {

    public String path;
    public String name;
    public String url;
    public int audioType;

    public PlayMusicEvent(String path, String name, String url, int audioType) {
        super(path);
        this.path = path;
        this.name = name;
        this.url = url;
        this.audioType = audioType;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("path", path);
        fields.put("name", name);
        fields.put("url", url);
        fields.put("a_type", audioType);
    }

    @Override
    public String getEventId() {
        return "play_music";
    }
}

/*
 * Records that downloader search results were shown for an item, passing the caller's result code
 * through unchanged.
 */
package app.analytics;

import java.util.Map;

public class ShowSearchResultEvent extends DataEvent<String> {
    public String item;
    public int result;

    public ShowSearchResultEvent(String item, int result) {
        super(item);
        this.item = item;
        this.result = result;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("item", item);
        fields.put("res", result);
    }

    @Override
    public String getEventId() {
        return "show_downloader_search_result";
    }
}

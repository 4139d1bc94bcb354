/*
 * Records a searched item; the item is both the inherited data and the only private field.
 */
package app.analytics;

import java.util.Map;

public class SearchContentEvent extends DataEvent<String> {

    public String item;

    public SearchContentEvent(String item) {
        super(item);
        this.item = item;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("item", item);
    }

    @Override
    public String getEventId() {
        return "search_content";
    }
}

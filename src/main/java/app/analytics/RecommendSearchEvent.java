/*
 * Records a recommendation search request with the same fields as the downloader search event:
 * item, result code, error action and response timestamp.
 */
package app.analytics;

import android.text.TextUtils;

import java.util.Map;

public class RecommendSearchEvent extends DataEvent<String> {
    public String item;
    public int result;
    public String errorAction;
    public long timestamp;

    public RecommendSearchEvent(String item, long timestamp, String errorAction, int result) {
        super(item);
        this.item = item;
        this.timestamp = timestamp;
        this.errorAction = errorAction;
        this.result = result;
    }

    @Override
    public void addPrivateData(Map<String, Object> fields) {
        fields.put("item", item);
        fields.put("res", result);
        // resp_res is 1 only when errorAction is non-empty; e.g. null gives 0.
        fields.put("resp_res", TextUtils.isEmpty(errorAction) ? 0 : 1);
        fields.put("error_action", errorAction);
        fields.put("resp_ts", timestamp);
    }

    @Override
    public String getEventId() {
        return "recommend_search";
    }
}

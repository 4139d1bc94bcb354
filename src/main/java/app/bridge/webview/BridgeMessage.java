package app.bridge.webview;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One message between the app and the page script (assets/bridge.js). A call names handlerName
 * and carries data, plus callbackId when the caller wants a reply; a reply carries responseId (the
 * call's callbackId) and responseData.
 */
public class BridgeMessage {
    public String callbackId;
    public String responseId;
    public String responseData;
    public String data;
    public String handlerName;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * Unset fields are left out; the page reads a missing field as undefined.
     */
    public String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("callbackId", callbackId);
            json.putOpt("responseId", responseId);
            json.putOpt("responseData", responseData);
            json.putOpt("data", data);
            json.putOpt("handlerName", handlerName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }

    /**
     * The page's queue, a JSON array of messages. data and responseData may be any JSON value in
     * the page; they arrive here as text (an object as its JSON). Unreadable text gives an empty
     * list.
     */
    public static List<BridgeMessage> toArrayList(String json) {
        List<BridgeMessage> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                BridgeMessage message = new BridgeMessage();
                message.handlerName = item.optString("handlerName", null);
                message.callbackId = item.optString("callbackId", null);
                message.responseId = item.optString("responseId", null);
                message.responseData = item.optString("responseData", null);
                message.data = item.optString("data", null);
                list.add(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}

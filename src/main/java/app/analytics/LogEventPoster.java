/*
 * Sends one-off analytics events straight to the log API rather than queuing them. sendEvent posts
 * an event's map as a common request body with public log headers. sendErrorEvent adds app,
 * device, ad and network fields to the map, serializes it with Gson, encrypts it and sends the
 * result. Both build and dispatch on the network executor using Retrofit's enqueue and only log
 * the outcome, so callers get no result and nothing is retried. The inherited getData and
 * changeToMapList return null here.
 */
package app.analytics;

import com.google.gson.Gson;
import com.ralriren.api.ApiFactory;
import com.ralriren.dao.entity.PushEventEntity;

import app.prefs.AppPreferences;
import app.util.AppExecutors;
import app.util.DeviceInfo;
import app.util.EncryptUtils;
import app.util.Logger;
import app.util.PackageUtils;
import app.util.RequestBodyFactory;
import app.net.NetworkTypeHelper;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LogEventPoster extends EventPoster<List<PushEventEntity>> {

    /**
     * Runs on the network executor so that createData and request building stay off the caller's
     * thread. The callbacks only log whether the response succeeded or the call failed.
     */
    public static <SourceData> void sendEvent(DataEvent<SourceData> event) {
        AppExecutors.getInstance().networkIo().execute(() -> {
            try {
                Map map = event.createData();
                if (Logger.debugEnabled) {
                    Logger.debug("postLogEvent", "event id:" + event.getEventId() + ",params=" + map);
                }
                ApiFactory.logApiService().sendLogEventToServer(DeviceInfo.getLogPublicHeader(), RequestBodyFactory.createCommonRequestBody(map)).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (Logger.debugEnabled) {
                            Logger.debug("postLogEvent", "event id:" + event.getEventId() + ",post result=" + response.isSuccessful());
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        if (Logger.debugEnabled) {
                            Logger.debug("postLogEvent", "event id:" + event.getEventId() + ",post failure t=" + t);
                        }
                    }
                });
            } catch (Throwable t) {
                // Any exception from building the data or issuing the call is swallowed here and
                // logged only when debug logging is on.
                if (Logger.debugEnabled) {
                    Logger.errorWithTrace("post_event_r", "generate data interruption", t);
                }
                // 忽略
            }
        });
    }

    public static <SourceData> void sendErrorEvent(DataEvent<SourceData> event) {
        AppExecutors.getInstance().networkIo().execute(() -> {
            try {
                Map<String, Object> map = event.createData();
                String json;
                // The map returned by createData is changed in place, so it must be modifiable.
                // These fixed fields are added after the event's own entries and overwrite any
                // entries with the same keys.
                map.put("p_appid", 4);
                map.put("p_did", AppPreferences.getDevice_Id());
                map.put("p_ad_id", DeviceInfo.getEncryptAdId());
                map.put("version", PackageUtils.getMyVersionName());
                map.put("network", NetworkTypeHelper.getNetWorkType().toLowerCase(Locale.US));
                // Serialization happens after every field is added, so the encrypted payload
                // includes them. The debug log shows the plain JSON, not the encrypted string.
                json = new Gson().toJson(map);
                String encrypted = EncryptUtils.encryptErrorLog(json);
                if (Logger.debugEnabled) {
                    Logger.debug("postLogEvent", "error detail event id:" + event.getEventId() + ",data=" + json);
                }
                ApiFactory.logApiService().sendErrorDetailToServer(encrypted).enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        if (Logger.debugEnabled) {
                            Logger.debug("postLogEvent", "event id:" + event.getEventId() + ",post result=" + response.isSuccessful());
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        if (Logger.debugEnabled) {
                            Logger.debug("postLogEvent", "event id:" + event.getEventId() + ",post failure t=" + t);
                        }
                    }
                });
            } catch (Throwable t) {
                if (Logger.debugEnabled) {
                    Logger.errorWithTrace("post_event_r", "generate data interruption", t);
                }
                // 忽略
            }
        });
    }

    @Override
    public List<PushEventEntity> getData() {
        // Both overrides return null; events in this class are sent through the static methods
        // above.
        return null;
    }

    @Override
    public List<Map<String, Object>> changeToMapList(List<PushEventEntity> aVoid) {
        return null;
    }
}

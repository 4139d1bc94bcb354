/*
 * Gathers pending events from every registered poster into one batch and posts it to the log
 * server in a single request, allowing at most one upload at a time per process. Posters that fail
 * preCheck or yield no events are dropped; the rest get startPost, then all get postSuccess or all
 * get postFailure by the outcome. The batch travels as Base64-encoded JSON under event_body.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.ralriren.api.ApiFactory;

import app.offer.network.LogApi;
import app.offer.network.UserAgentInterceptor;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.DeviceInfo;
import app.util.Logger;
import app.util.RequestBodyFactory;
import app.download.worker.IoUtils;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.Retrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class EventUploader {

    /**
     * Static, so it is shared across all instances: a second doRun while an upload is running
     * returns at once instead of waiting.
     */
    public static final AtomicBoolean running = new AtomicBoolean(false);

    public Context context;

    public EventUploader(@NonNull Context context) {
        // Keeps only the application context, so the uploader never holds an activity or other
        // short-lived context.
        if (context instanceof Application) {
            this.context = context;
        } else {
            this.context = context.getApplicationContext();
        }
    }

    private Map<String, String> createParams(List<Map<String, Object>> data) {
        Map<String, String> map = new HashMap<>();
        map.put("debug", "2");
        // Gson serializes the whole list of maps; the JSON bytes, in the platform default charset,
        // are Base64 encoded without line breaks so the value stays on one line.
        String json = new Gson().toJson(data);
        if (Logger.debugEnabled) {
            Logger.myLongLog("post_event_r", "post events:" + json);
        }
        String result = Base64.encodeToString(json.getBytes(), Base64.NO_WRAP);
        map.put("event_body", result);
        return map;
    }

    private void postDataToServer() {
        // A fresh list each call, so removing posters below affects only this run.
        List<EventPoster<?>> posterList = PosterRegistry.getPosters();

        List<Map<String, Object>> needPostList = new ArrayList<>();

        Iterator<EventPoster<?>> iterator = posterList.iterator();

        while (iterator.hasNext()) {
            EventPoster <?> poster = iterator.next();
            // Removing through the iterator keeps the loop valid; afterwards posterList holds only
            // the posters whose events are in needPostList, so only they receive the hooks below.
            if (!poster.preCheck()) {
                iterator.remove();
                continue;
            }
            List<Map<String, Object>> list = poster.generateNeedPushMapList();
            if (list.isEmpty()) {
                iterator.remove();
                continue;
            }
            // Events are appended in poster order into one batch.
            needPostList.addAll(list);
        }

        if (needPostList.isEmpty()) {
            Logger.error("post_event_r", "no need push  events");
            return;
        }

        for (EventPoster<?> poster : posterList) {
           poster.startPost();
        }

        // One result covers the whole batch, so every remaining poster is told success or failure
        // together.
        if (postEventsToServer(needPostList)) {
            for (EventPoster<?> poster : posterList) {
                poster.postSuccess();
            }
        } else {
            for (EventPoster<?> poster : posterList) {
                poster.postFailure();
            }
        }
    }

    @NonNull
    private boolean postEventsToServer(List<Map<String, Object>> postList) {
        Response<ResponseBody> response = null;
        boolean result = false;
        try {
            Retrofit retrofit = ApiFactory
                    .getRetrofit("https://log.example", new UserAgentInterceptor());
            response = retrofit.create(LogApi.class)
                    .postToServer(RequestBodyFactory.createRequestBody(createParams(postList)))
                    .execute();
            // Success needs both an HTTP success status and a body equal to "ok" ignoring case;
            // any exception, including one from reading a missing body, leaves result false.
            String body = response.body().string();
            Logger.debug("post_event_r", "post events result:"
                    + response.isSuccessful() + ",response body:" + body);
            if (response.isSuccessful() && "ok".equalsIgnoreCase(body)) {
                result = true;
            }
        } catch (Exception e) {
            Logger.error("post_event_r", "post events failure:", e);
        } finally {
            // Runs on every path, so the response is closed even when the request or reading the
            // body fails.
            IoUtils.closeRetrofitResponse(response);
        }
        return result;
    }

    /**
     * Returns at once; the upload runs on the network IO executor with the application context.
     */
    public static void startTryToPostImmediately() {
        AppExecutors.getInstance().networkIo().execute(() -> {
            new EventUploader(AppContext.getInstance()).startRunTask();
        });
    }

    public void doRun() {
        // compareAndSet lets only one caller in, and the finally block clears the flag even when
        // postDataToServer throws, so later runs are not locked out.
        if (!running.compareAndSet(false, true)) {
            Logger.error("post_event_r", "post running");
        } else {
            try {
                postDataToServer();
            } catch (Exception e) {
                Logger.error("post_event_r", "post events to server failure:", e);
            } finally {
                running.set(false);
            }
        }
    }

    public final void startRunTask() {
        doRun();
    }
}

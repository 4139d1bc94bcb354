/*
 * Asks the backend for an upgrade instruction and turns it into an action code, a download URL and
 * tips, returned as output Data. fetchJsonFromServer yields one of three things: the result
 * string, "" for an empty response or a non-zero status, or the "NULL$EX" sentinel when anything
 * throws. fromServerJsonAndLocalDb branches on these three: the sentinel falls back to the locally
 * stored instruction, "" clears stored type-2 messages and gives no model, and any other value is
 * parsed into a model. The work always returns success; with no model, url and tips are empty
 * strings.
 */
package com.ralriren.worker;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralriren.api.BackendSetting;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.PushMessageEntity;
import com.ralriren.model.UpgradeModel;

import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;
import app.http.HttpUtils;
import app.update.UpgradeUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *      每次执行都要拿到服务端指令或数据库最新的指令进行更新判断
 */
public class CheckUpgradeWorker extends Worker {
    public final String logTag = "CheckUpgradeWorker";

    public CheckUpgradeWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        String json = fetchJsonFromServer();
        UpgradeModel upgradeModel = fromServerJsonAndLocalDb(json);
        Logger.debug(logTag, "model:" + upgradeModel);
        int upgradeCode = UpgradeUtil.isUpgrade(upgradeModel);
        Logger.debug(logTag, "check upgrade work done,action:" + upgradeCode);
        // A null model is still passed to UpgradeUtil.isUpgrade, so that call decides the action
        // code for the no-instruction case.
        Data data = new Data.Builder().putInt("action", upgradeCode)
                .putString("url", upgradeModel != null ? upgradeModel.getDownloadurl() : "")
                .putString("tips", upgradeModel != null ? upgradeModel.getUmsg() : "")
                .build();
        return Result.success(data);
    }

    /**
     * 请求服务端更新指令，返回 result 字段；请求异常时返回 "NULL$EX"
     */
    private String fetchJsonFromServer() {
        Map<String, Object> payload = new HashMap<>();
        payload.put("p_appid", "com.mx.in");
        payload.put("p_p", "android");
        // The version code is sent as the string "199", not as a number.
        payload.put("p_code", String.valueOf(199));
        payload.put("p_imei", AppPreferences.getSystemImei());
        payload.put("p_cc", AppPreferences.getCurrentChannel());
        Logger.debug(logTag, "request update params:" + payload.toString());
        String result;
        try {
            // The fields go out as a JSON body; the only header names its type.
            Map<String, String> header = new HashMap<>();
            header.put("Content-Type", "application/json");
            String request = HttpUtils.postHttpString(BackendSetting.url("https://api.musicapp.example/comm/update"), header, new JSONObject(payload).toString());
            Logger.debug(logTag, "request:" + request);
            // checkCode throws JSONException on malformed JSON or a missing status field; the
            // catch below turns that, like any network failure, into the sentinel.
            result = checkCode(request);
            Logger.debug(logTag, "result:" + result);
        } catch (Throwable e) {
            Logger.debug(logTag, "Throwable:" + e.getMessage());
            result = "NULL$EX";
        }
        return result;
    }

    private UpgradeModel fromServerJsonAndLocalDb(String json) {
        // The sentinel means the request itself failed, so the last stored instruction is used
        // instead of clearing anything.
        if ("NULL$EX".equals(json)) {
            return UpgradeUtil.queryModel();
        } else {
            // Empty means the server answered but gave no instruction. Stored messages of type 2
            // are deleted on the disk IO executor, so the deletion may finish after null is
            // returned, and its failures are ignored.
            if (TextUtils.isEmpty(json)) {
                AppExecutors.getInstance().diskIo().execute(() -> {
                    try {
                        AppDatabase.getInstance(AppContext.getInstance())
                                .pushMessageDao().deleteType(Integer.parseInt("2"));
                    } catch (Exception ignored) {
                    }
                });
                return  null;
            } else {
                // The entity built from the JSON supplies the x_mid whose check time is updated,
                // and its click, notify and update times feed the model.
                PushMessageEntity entity = UpgradeUtil.updateJson(json);
                UpgradeUtil.updateCheckTime(entity.getX_mid());
                return UpgradeUtil.instruction2UpgradeModel(json, entity.getX_mid(), entity.getClickTime(), entity.getNotifyTime(), entity.getUpdateTime());
            }

        }
    }

    /**
     * For example, {"status":{"code":0},"result":"r"} returns "r", a code of 3 returns "", and an
     * empty response returns "" without parsing.
     */
    private static String checkCode(String response) throws JSONException {
        if (TextUtils.isEmpty(response)) {
            return "";
        } else {
            JSONObject jsObject = new JSONObject(response);
            JSONObject status = jsObject.getJSONObject("status");
            int code = status.getInt("code");
            if (code == 0) {
                return jsObject.getString("result");
            } else {
                return "";
            }
        }
    }
}

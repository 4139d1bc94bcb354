/*
 * Holds recommended apps as two maps, audio and video, from package name to a list of country
 * codes. toLocal reads only the video map: it stores all its keys, keeps those allowed for the
 * requested country, and saves one of them, picked at random, into AppPreferences.
 */
package com.ralriren.api.data;

import com.google.gson.Gson;
import app.prefs.AppPreferences;
import app.util.Logger;
import app.file.util.CountryCodeChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class UnionRecommendAppInfo {

    public Map<String, List<String>> audio;
    public Map<String, List<String>> video;

    //推荐App信息转本地sp
    public static void toLocal(UnionRecommendAppInfo union_rcmd){
        // Any exception is caught and dropped, including a null argument or a null country list.
        // Writes already made stay in place and later ones are skipped.
        try {
            String cc = CountryCodeChecker.getServerRequestedCountryCode();
            if(Logger.debugEnabled) Logger.debug("ConfigTask", "union_rcmd:" + new Gson().toJson(union_rcmd) + ",getServerRequestedCountryCode=" + cc);
            Map<String, List<String>> video = union_rcmd.getVideo();
            if(video!=null){
                Set<String> videoPkgNameList = video.keySet();
                // Written before filtering, so the full key set is kept even when no key matches
                // the country.
                AppPreferences.putStringSetV2("recm_video_app_list", videoPkgNameList);
                //筛选推荐信息列表：如果无国家列表则默认全部国家，如果有指定国家，则判断当前请求国家是否在其中
                List<String> list = new ArrayList<>();
                for(String key : videoPkgNameList){
                    List<String> itemList = video.get(key);
                    // An empty list allows every country; otherwise cc must be in it. Example:
                    // {a:[], b:[US], c:[IN]} with cc US gives [a, b].
                    if(itemList.isEmpty()){
                        list.add(key);
                    } else if(itemList.contains(cc)){
                        list.add(key);
                    }
                }
                //如果无数据
                if(list.isEmpty()){
                    // An empty string replaces any earlier pick when nothing matches.
                    AppPreferences.putStringV2("recm_video_app_pkg", "");
                } else {
                    //生成指定范围内的随机数
                    Random random = new Random();
                    // nextInt(size) returns 0 to size-1; for [a, b] the index is 0 or 1, each
                    // equally likely.
                    int index = random.nextInt(list.size());
                    String pkgName = list.get(index);
                    AppPreferences.putStringV2("recm_video_app_pkg", pkgName);
                    if(Logger.debugEnabled) Logger.debug("ConfigTask", "index:" + index + ",pkg=" + pkgName);
                }
            }
            if(Logger.debugEnabled) Logger.debug("ConfigTask", "recm_video_app_list:" + AppPreferences.getStringSetV2("recm_video_app_list"));
        } catch (Throwable th){
        }
    }

    public Map<String, List<String>> getAudio() {
        return audio;
    }

    public Map<String, List<String>> getVideo() {
        return video;
    }

    public void setAudio(Map<String, List<String>> audio) {
        this.audio = audio;
    }

    public void setVideo(Map<String, List<String>> video) {
        this.video = video;
    }

}

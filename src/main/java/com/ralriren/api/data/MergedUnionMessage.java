/*
 * Holds the combined results of several union requests in one object: a geo string map, the user's
 * gray data, the update-check response and the getconf response. Each part is set and read through
 * plain accessors with no checks.
 */
package com.ralriren.api.data;

import java.util.Map;

/**
 * 多个联合请求实体UnionMessage的合并对象.
 */
public class MergedUnionMessage {

    /**
     * String-to-string map that stays null until setGeo is called; getGeo hands back the same map
     * instance that was set.
     */
    private Map<String, String> geo;
    private GrayInfoMessage gray; //用户的灰度数据
    private UnionUpdateMessage update; //更新检查的返回数据
    private UnionConfigMessage getconf; //getconf请求的返回数据

    public Map<String, String> getGeo() {
        return geo;
    }

    public UnionConfigMessage getGetconf() {
        return getconf;
    }

    public GrayInfoMessage getGray() {
        return gray;
    }

    public UnionUpdateMessage getUpdate() {
        return update;
    }

    public void setGeo(Map<String, String> geo) {
        this.geo = geo;
    }

    public void setGetconf(UnionConfigMessage conf_info) {
        this.getconf = conf_info;
    }

    public void setGray(GrayInfoMessage gray_info) {
        this.gray = gray_info;
    }

    public void setUpdate(UnionUpdateMessage update) {
        this.update = update;
    }
}

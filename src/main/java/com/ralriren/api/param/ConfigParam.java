package com.ralriren.api.param;

/**
 * Params of the config request: the config parts asked for, comma-separated.
 */
public class ConfigParam {

    private String key;

    public void setKey(String key) {
        this.key = key;
    }
}

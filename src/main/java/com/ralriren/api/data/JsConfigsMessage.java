package com.ralriren.api.data;

import com.ralriren.dao.entity.JsConfigEntity;

import java.util.List;

/**
 * Reply of the script config request: one entry per site script.
 */
public class JsConfigsMessage {

    private List<JsConfigEntity> jsconf;

    public List<JsConfigEntity> getJsconf() {
        return jsconf;
    }
}

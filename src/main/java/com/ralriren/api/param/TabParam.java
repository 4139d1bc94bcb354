package com.ralriren.api.param;

import com.ralriren.dao.entity.TabEntity;

import java.util.List;

/**
 * Result of the tab request: the tabs to show, in order.
 */
public class TabParam {

    private List<TabEntity> tabs;

    public List<TabEntity> getTabs() {
        return tabs;
    }
}

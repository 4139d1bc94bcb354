package com.ralriren.discover.data;

import com.ralriren.discover.dao.entity.ChartsEntity;

import java.util.List;

/**
 * Response body of the top albums request: result holds the charts.
 */
public class Charts {

    public ChartsList result;

    public ChartsList getResult() {
        return result;
    }

    public void setResult(ChartsList result) {
        this.result = result;
    }

    public static class ChartsList {
        public List<ChartsEntity> list;

        public List<ChartsEntity> getList() {
            return list;
        }

        public void setList(List<ChartsEntity> list) {
            this.list = list;
        }
    }
}

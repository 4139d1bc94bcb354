/*
 * Models the getconf response as a status plus a Result body. The body carries a server timestamp,
 * a loosely typed musix map and three typed sections: temp_event_open3 (Temp_event_open),
 * batch_offer_open (BatchOfferOpen) and union_rcmd (UnionRecommendAppInfo). Each of those section
 * types has a static toLocal that copies its values into AppPreferences, where their static
 * readers later pick them up with their own defaults.
 */
package com.ralriren.api.data;

import com.ralriren.api.offer.BatchOfferOpen;
import com.ralriren.api.offer.Temp_event_open;

import java.util.Map;

public class UnionConfigMessage {

    private Result result;//请求返回结果
    private RequestResultStatusMessage status;

    public Result getResult() {
        return result;
    }

    public RequestResultStatusMessage getStatus() {
        return status;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatus(RequestResultStatusMessage status) {
        this.status = status;
    }

    //请求返回主体
    public static class Result {

        /**
         * A primitive long, so it reads as 0 when no value has been set.
         */
        private long servertime;//服务器时间戳
        /**
         * Values are typed only as Object, so readers must check or cast each entry themselves.
         */
        private Map<String, Object> musix;
        private Temp_event_open temp_event_open3;//临时日志的开关
        private BatchOfferOpen batch_offer_open;
        private UnionRecommendAppInfo union_rcmd;//推荐App信息

        public BatchOfferOpen getBatch_offer_open() {
            return batch_offer_open;
        }

        public Map<String, Object> getMusix() {
            return musix;
        }

        public long getServertime() {
            return servertime;
        }

        public Temp_event_open getTemp_event_open3() {
            return temp_event_open3;
        }

        public UnionRecommendAppInfo getUnion_rcmd() {
            return union_rcmd;
        }

        public void setBatch_offer_open(BatchOfferOpen batch_offer_open) {
            this.batch_offer_open = batch_offer_open;
        }

        public void setMusix(Map<String, Object> musix) {
            this.musix = musix;
        }

        public void setServertime(long servertime) {
            this.servertime = servertime;
        }

        public void setTemp_event_open3(Temp_event_open temp_event_open) {
            this.temp_event_open3 = temp_event_open;
        }

        public void setUnion_rcmd(UnionRecommendAppInfo union_rcmd) {
            this.union_rcmd = union_rcmd;
        }
    }
}

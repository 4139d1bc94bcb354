package com.ralriren.offer.httpapi;

import java.util.List;

/**
 * Reply of the offer list request, stored as it is (encrypted) in pref b_offer_list.
 */
public class OfferListMessage {

    private List<Item> list;

    public List<Item> getList() {
        return list;
    }

    /**
     * One offer app: how to tell it (vip, ge_vc, md5list, joined by exp_rel "and" / "or"), where to
     * get it, and what to show for it.
     */
    public static class Item {
        private String pn;
        private boolean isvip;
        private String exp_rel;
        private int ge_vc;
        private List<String> md5list;
        private String popm;
        private String popexp;
        private String url;
        private long size;
        private String icon;
        private String app_name;
        private String md5;
        private long app_vc;
        private String bgurl;
        private int bgtype;
        private String videourl;

        public String getPn() {
            return pn;
        }

        public boolean isIsvip() {
            return isvip;
        }

        public String getExp_rel() {
            return exp_rel;
        }

        public int getGe_vc() {
            return ge_vc;
        }

        public List<String> getMd5list() {
            return md5list;
        }

        public String getPopm() {
            return popm;
        }

        public String getPopexp() {
            return popexp;
        }

        public String getUrl() {
            return url;
        }

        public long getSize() {
            return size;
        }

        public String getIcon() {
            return icon;
        }

        public String getApp_name() {
            return app_name;
        }

        public String getMd5() {
            return md5;
        }

        public long getApp_vc() {
            return app_vc;
        }

        public String getBgurl() {
            return bgurl;
        }

        public int getBgtype() {
            return bgtype;
        }

        public String getVideourl() {
            return videourl;
        }
    }
}

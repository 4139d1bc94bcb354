package com.ralriren.api.param;

/**
 * The public header sent as "public" with each request: app, device, network and account fields.
 */
public class PublicObj {

    private String p_p;
    private String p_appid;
    private int p_apiv;
    private String p_v;
    private int p_code;
    private String p_ic;
    private String p_cc;
    private String p_b;
    private String p_mid;
    private String p_mac;
    private String p_wh;
    private String p_os;
    private int p_os_v;
    private String p_network;
    private String p_aid;
    private String p_imei;
    private String p_loc;
    private String p_l;
    private boolean p_gp;
    private String p_gid;
    private String app_lg;
    private String p_n;
    private String p_s_n;
    private long upload_t;
    private String p_r;
    private String p_bind_id;
    private String p_did;
    private String p_xuid;
    private String p_unuid;
    private String p_xtk;
    private String p_ad_id;
    private String p_build;
    private int p_ms;
    private String p_bast;
    private String p_mem_total;
    private String p_mem_avail;
    private String p_soc;
    private String p_alt;
    private String p_disk_f;
    private String p_disk_a;

    public String getP_did() {
        return p_did;
    }

    public void setP_p(String p_p) {
        this.p_p = p_p;
    }

    public void setP_appid(String p_appid) {
        this.p_appid = p_appid;
    }

    public void setP_apiv(int p_apiv) {
        this.p_apiv = p_apiv;
    }

    public void setP_v(String p_v) {
        this.p_v = p_v;
    }

    public void setP_code(int p_code) {
        this.p_code = p_code;
    }

    public void setP_ic(String p_ic) {
        this.p_ic = p_ic;
    }

    public void setP_cc(String p_cc) {
        this.p_cc = p_cc;
    }

    public void setP_b(String p_b) {
        this.p_b = p_b;
    }

    public void setP_mid(String p_mid) {
        this.p_mid = p_mid;
    }

    public void setP_mac(String p_mac) {
        this.p_mac = p_mac;
    }

    public void setP_wh(String p_wh) {
        this.p_wh = p_wh;
    }

    public void setP_os(String p_os) {
        this.p_os = p_os;
    }

    public void setP_os_v(int p_os_v) {
        this.p_os_v = p_os_v;
    }

    public void setP_network(String p_network) {
        this.p_network = p_network;
    }

    public void setP_aid(String p_aid) {
        this.p_aid = p_aid;
    }

    public void setP_imei(String p_imei) {
        this.p_imei = p_imei;
    }

    public void setP_loc(String p_loc) {
        this.p_loc = p_loc;
    }

    public void setP_l(String p_l) {
        this.p_l = p_l;
    }

    public void setP_gp(boolean p_gp) {
        this.p_gp = p_gp;
    }

    public void setP_gid(String p_gid) {
        this.p_gid = p_gid;
    }

    public void setApp_lg(String app_lg) {
        this.app_lg = app_lg;
    }

    public void setP_n(String p_n) {
        this.p_n = p_n;
    }

    public void setP_s_n(String p_s_n) {
        this.p_s_n = p_s_n;
    }

    public void setUpload_t(long upload_t) {
        this.upload_t = upload_t;
    }

    public void setP_r(String p_r) {
        this.p_r = p_r;
    }

    public void setP_bind_id(String p_bind_id) {
        this.p_bind_id = p_bind_id;
    }

    public void setP_did(String p_did) {
        this.p_did = p_did;
    }

    public void setP_xuid(String p_xuid) {
        this.p_xuid = p_xuid;
    }

    public void setP_unuid(String p_unuid) {
        this.p_unuid = p_unuid;
    }

    public void setP_xtk(String p_xtk) {
        this.p_xtk = p_xtk;
    }

    public void setP_ad_id(String p_ad_id) {
        this.p_ad_id = p_ad_id;
    }

    public void setP_build(String p_build) {
        this.p_build = p_build;
    }

    public void setP_ms(int p_ms) {
        this.p_ms = p_ms;
    }

    public void setP_bast(String p_bast) {
        this.p_bast = p_bast;
    }

    public void setP_mem_total(String p_mem_total) {
        this.p_mem_total = p_mem_total;
    }

    public void setP_mem_avail(String p_mem_avail) {
        this.p_mem_avail = p_mem_avail;
    }

    public void setP_soc(String p_soc) {
        this.p_soc = p_soc;
    }

    public void setP_alt(String p_alt) {
        this.p_alt = p_alt;
    }

    public void setP_disk_f(String p_disk_f) {
        this.p_disk_f = p_disk_f;
    }

    public void setP_disk_a(String p_disk_a) {
        this.p_disk_a = p_disk_a;
    }
}

package app.download.dao;

import androidx.annotation.NonNull;
import androidx.room.Entity;

/**
 * A batch offer download in table b_o, keyed by package and group. dd marks it downloaded to ap;
 * an undownloaded record expires once gt+et or gt+det has passed.
 */
@Entity(tableName = "b_o", primaryKeys = {"pn", "gi"})
public class DownloadRecord {
    @NonNull
    private String pn = ""; // package name
    @NonNull
    private String gi = ""; // group id
    private String ap; // apk path
    private long size;
    private String sign;
    private String osign; // origin sign
    private String du;
    private String k; // decode key
    private boolean dd; // downloaded
    private String pt;
    private long et; // expire time, relative to gt
    private long gt; // generate time
    private long det;

    @NonNull
    public String getPn() {
        return pn;
    }

    public void setPn(@NonNull String pn) {
        this.pn = pn;
    }

    @NonNull
    public String getGi() {
        return gi;
    }

    public void setGi(@NonNull String gi) {
        this.gi = gi;
    }

    public String getAp() {
        return ap;
    }

    public void setAp(String ap) {
        this.ap = ap;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getOsign() {
        return osign;
    }

    public void setOsign(String osign) {
        this.osign = osign;
    }

    public String getDu() {
        return du;
    }

    public void setDu(String du) {
        this.du = du;
    }

    public String getK() {
        return k;
    }

    public void setK(String k) {
        this.k = k;
    }

    public boolean isDd() {
        return dd;
    }

    public void setDd(boolean dd) {
        this.dd = dd;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public long getEt() {
        return et;
    }

    public void setEt(long et) {
        this.et = et;
    }

    public long getGt() {
        return gt;
    }

    public void setGt(long gt) {
        this.gt = gt;
    }

    public long getDet() {
        return det;
    }

    public void setDet(long det) {
        this.det = det;
    }
}

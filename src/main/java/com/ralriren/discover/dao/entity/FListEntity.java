package com.ralriren.discover.dao.entity;

/**
 * A plain holder for one file entry of a NewEntity: bitrate, format type, MD5, relative path and
 * size. NewEntitiesDataConverter stores it as one item of a JSON list.
 */
public class FListEntity implements Cloneable {

    //比特率
    public String bitrate;
    //格式类型
    public int format_type;
    //MD5
    public String md5;
    //主要路径
    public String relative_path;
    //文件大小
    public String size;

    public String getBitrate() {
        return bitrate;
    }

    /**
     * NewEntity.getMv_url takes the first entry whose value here is 4 and whose relative_path is
     * not empty.
     */
    public int getFormat_type() {
        return format_type;
    }

    public String getMd5() {
        return md5;
    }

    public String getRelative_path() {
        return relative_path;
    }

    public String getSize() {
        return size;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setFormat_type(int format_type) {
        this.format_type = format_type;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setRelative_path(String relative_path) {
        this.relative_path = relative_path;
    }

    public void setSize(String size) {
        this.size = size;
    }
}

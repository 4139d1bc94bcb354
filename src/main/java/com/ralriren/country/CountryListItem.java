/*
 * Serializable holder for one row of the country list, carrying a display name, a flag given as a
 * URL or a drawable id, a country code and whether the row is selected. generateOtherItem builds
 * the fixed "Other" entry with code "G" and a bundled flag drawable.
 */
package com.ralriren.country;

import com.mx.in.R;

import java.io.Serializable;

public class CountryListItem implements Serializable {
    private String ct_name;
    private String picUrl;
    private String ctCode;
    private int res_id; // 加载的默认的图片
    private boolean selected;

    /**
     * picUrl is left null here, so the bundled drawable is this entry's only image.
     */
    public static CountryListItem generateOtherItem(boolean selected){
        CountryListItem countryListItem = new CountryListItem();
        countryListItem.setCt_name("Other");
        countryListItem.setCtCode("G");
        countryListItem.setRes_id(R.drawable.mx_flag_other);
        countryListItem.setSelected(selected);
        return countryListItem;
    }

    public String getCt_name() {
        return ct_name;
    }

    public void setCt_name(String ct_name) {
        this.ct_name = ct_name;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public int getRes_id() {
        return res_id;
    }

    public void setRes_id(int res_id) {
        this.res_id = res_id;
    }

    public String getCtCode() {
        return ctCode;
    }

    public void setCtCode(String ctCode) {
        this.ctCode = ctCode;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}

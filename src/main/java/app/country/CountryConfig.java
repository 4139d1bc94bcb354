package app.country;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralriren.country.CountryListItem;

import app.file.util.CountryCodeChecker;
import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The country picker's data: the server's country list (stored by CountryListSyncer) and the
 * country the user picked, by default the one the server located the device in.
 */
public class CountryConfig {

    static void saveCountryList(String json) {
        AppPreferences.putStringV2("mx_country_list", json);
    }

    private static List<CountryListItem> loadCountryList() {
        try {
            List<CountryListItem> list = new Gson().fromJson(AppPreferences.getStringV2("mx_country_list", "[]"),
                    new TypeToken<List<CountryListItem>>() {
                    }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public static String getSelectedCountryCode() {
        return AppPreferences.getStringV2("mx_selected_ct_code", CountryCodeChecker.getServerRequestedCountryCode());
    }

    public static void setSelectedCountryCode(String ctCode) {
        AppPreferences.putStringV2("mx_selected_ct_code", ctCode);
    }

    /**
     * The list's item of that code, selected; the "Other" item when the list lacks it.
     */
    public static CountryListItem generateOneItemByCtCode(String ctCode) {
        for (CountryListItem item : loadCountryList()) {
            if (item.getCtCode() != null && item.getCtCode().equalsIgnoreCase(ctCode)) {
                item.setSelected(true);
                return item;
            }
        }
        return CountryListItem.generateOtherItem(true);
    }

    /**
     * The server's countries then "Other", the selected country marked ("Other" when none matches).
     */
    public static List<CountryListItem> generateConfig() {
        List<CountryListItem> list = loadCountryList();
        String selected = getSelectedCountryCode();
        boolean found = false;
        for (CountryListItem item : list) {
            item.setSelected(item.getCtCode() != null && item.getCtCode().equalsIgnoreCase(selected));
            found |= item.isSelected();
        }
        list.add(CountryListItem.generateOtherItem(!found));
        return list;
    }
}

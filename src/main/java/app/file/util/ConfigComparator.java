package app.file.util;

import com.ralriren.utils.file.FileOpenerManager;

import java.util.Comparator;

/**
 * Shared stateless instance; ordering comes from FileOpenerManager's getAllConfig comparison.
 */
public final class ConfigComparator implements Comparator<ThirdOpenConfig>{

    public static final ConfigComparator INSTANCE = new ConfigComparator();


    @Override
    public final int compare(ThirdOpenConfig o1, ThirdOpenConfig o2) {
        return FileOpenerManager._lambda$getAllConfig$0(o1, o2);
    }

}

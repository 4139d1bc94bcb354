package app.file.util;

import java.util.Comparator;

/**
 * Shared stateless instance; FileOpenerManager's getAllConfig sorts with it, highest priority first.
 */
public final class ConfigComparator implements Comparator<ThirdOpenConfig>{

    public static final ConfigComparator INSTANCE = new ConfigComparator();


    @Override
    public final int compare(ThirdOpenConfig o1, ThirdOpenConfig o2) {
        return o2.getPriority() - o1.getPriority();
    }

}

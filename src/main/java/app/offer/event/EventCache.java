/*
 * Holds two process-wide maps keyed by package name: package details cached by InstallClickEvent,
 * and the scene of that click. Each map is created on its first write. Every method is static
 * synchronized, so all of them lock on the EventCache class.
 */
package app.offer.event;

import java.util.HashMap;
import java.util.Map;

public class EventCache {

    public static Map<String, Map<String, Object>> pkgInfoCache;

    public static Map<String, String> sceneCache;

    public synchronized static void cachePkgInfo(String pkg, Map<String, Object> info) {
        if (pkgInfoCache == null) {
            pkgInfoCache = new HashMap<>();
        }
        // A later click on the same package replaces the earlier entry.
        pkgInfoCache.put(pkg, info);
    }

    public synchronized static void cacheScene(String pkg, String scene) {
        if (sceneCache == null) {
            sceneCache = new HashMap<>();
        }
        sceneCache.put(pkg, scene);
    }

    public synchronized static Map<String, Object> getCachedPkgInfo(String pkg) {
        if (pkgInfoCache != null) {
            return pkgInfoCache.get(pkg);
        }
        return null;
    }

    /**
     * Returns the entry and drops it, so only the first reader sees it; AdInstallEvent relies on
     * this.
     */
    public synchronized static Map<String, Object> getCachedPkgInfoAndRemove(String pkg) {
        if (pkgInfoCache != null) {
            return pkgInfoCache.remove(pkg);
        }
        return null;
    }

    public synchronized static String getCachedSceneAndRemove(String pkg) {
        if (sceneCache != null) {
            return sceneCache.remove(pkg);
        }
        return null;
    }
}

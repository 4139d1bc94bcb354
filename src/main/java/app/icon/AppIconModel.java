/*
 * Identifies an installed app by package name and turns it into an icon bitmap through BitmapUtils
 * and the app-wide PackageManager. Returns null when loading throws or runs out of memory.
 */
package app.icon;

import android.graphics.Bitmap;

import app.util.AppContext;
import app.util.BitmapUtils;
import app.util.Logger;

public class AppIconModel {
    public String packageName;

    public AppIconModel(String pkgName) {
        packageName = pkgName;
    }

    public Bitmap getAppIcon(int width, int height) {
        return getAppDrawableIconFromPkgName(packageName, width, height);
    }

    private Bitmap getAppDrawableIconFromPkgName(String pkgName, int width, int height) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapUtils.getAppIconFromPkgName(AppContext.getInstance().getPackageManager(), pkgName, width, height);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            // Out-of-memory is caught so that one oversized icon yields null rather than crashing,
            // and it is logged only when debug logging is on.
            if (Logger.debugEnabled) {
                Logger.error("out_memo", "------------" + pkgName);
            }
        }

        return bitmap;

    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AppIconModel)) {
            return false;
        }
        String pkg = ((AppIconModel) o).packageName;
        // equals and hashCode both derive from packageName alone, so equal models always hash
        // alike, as ObjectKey needs.
        return pkg.equals(packageName);
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        return packageName;
    }
}

package attribution.install;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.ralriren.af.entity.AFEntity;

/**
 * The AF offer the pendant shows (AfConfigFetcher sets it; null hides the pendant).
 */
public class AFPendantController {
    public static final MutableLiveData<AFEntity> pendantLiveData = new MutableLiveData<>();

    public static AFEntity getValue() {
        return pendantLiveData.getValue();
    }

    /**
     * Once the pendant's app is installed, a click on the pendant opens it.
     */
    public static void onAppInstalled(String pkgName) {
        AFEntity entity = getValue();
        if (entity != null && TextUtils.equals(entity.getOffer_pn(), pkgName)) {
            entity.setOpenApk(true);
        }
    }
}

package attribution.install;

import com.ralriren.af.entity.AFEntity;
import com.ralriren.af.entity.AFMessage;

import app.util.AppContext;
import app.util.PackageUtils;

/**
 * Picks from the AF config the offer the pendant shows: the first one not installed on the device,
 * or null when there is none.
 */
public class AFConvertAdapter {

    public AFEntity convert(AFMessage message) {
        if (message.getAfconf() == null) {
            return null;
        }
        for (AFEntity entity : message.getAfconf()) {
            if (!PackageUtils.isInstalled(AppContext.getInstance(), entity.getOffer_pn())) {
                AFMessage.setAFPendantIcon(entity.getIcon());
                return entity;
            }
        }
        return null;
    }
}

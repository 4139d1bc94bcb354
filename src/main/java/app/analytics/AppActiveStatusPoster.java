/*
 * Reports activated offer apps to the server and mirrors each upload stage into
 * AppActivateManager's per-package status. getData fetches the pending ActiveOffer list and
 * startPost marks those packages with status 2. postSuccess or postFailure then rewrites them to 1
 * or 0, using the same inherited data field. The request body is one AppActiveEvent, built
 * independently of that list.
 */
package app.analytics;

import com.ralriren.api.offer.Temp_event_open;

import app.activate.AppActivateManager;
import app.download.offer.ActiveOffer;
import app.offer.event.AppActiveEvent;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AppActiveStatusPoster extends EventPoster<List<ActiveOffer>> {

    /**
     * Collects the package names and hands them to the manager in one call with the given status.
     * Null or empty input returns early, so nothing is updated when there was nothing to upload.
     */
    private void updateAppNewServerStatus(List<ActiveOffer> pkgNames, int status) {
        if (pkgNames == null || pkgNames.isEmpty()) {
            return;
        }
        List<String> pkgs = new ArrayList<>();
        for (ActiveOffer entity : pkgNames) {
            pkgs.add(entity.getPkgName());
        }
        AppActivateManager.getInstance().updateAppActivatedNNet(status, pkgs);
    }

    @Override
    public void postFailure() {
        super.postFailure();
        updateAppNewServerStatus(data, 0);
    }

    @Override
    public void postSuccess() {
        super.postSuccess();
        updateAppNewServerStatus(data, 1);
    }

    @Override
    public boolean preCheck() {
        // Only the remote enable flag gates this poster; unlike the offer list posters, it has no
        // elapsed-time check.
        boolean hasAppEvent = Temp_event_open.App_active_event.enabled();
        if (Logger.debugEnabled) {
            Logger.debug("post_event_r", "check app activate server enabled:" + hasAppEvent);
        }
        return hasAppEvent;
    }

    @Override
    public void startPost() {
        super.startPost();
        updateAppNewServerStatus(data, 2);
    }

    @Override
    public List<Map<String, Object>> changeToMapList(List<ActiveOffer> aVoid) {
        return Collections.singletonList(new AppActiveEvent().createData());
    }

    @Override
    public List<ActiveOffer> getData() {
        return AppActivateManager.getInstance().getNeedUploadActivatedAppData();
    }
}

/*
 * Queues pushed events in a local database and uploads them in batches. sendEvent builds an entity
 * on the local scan executor, inserts it on the disk executor, and may ask EventUploader for an
 * immediate upload. For each batch, getData loads up to 30 pending rows newer than the retention
 * cutoff and startPost marks them state 1. postFailure writes state 0, while postSuccess records
 * the sync time and asks the DAO to delete the sent rows and clear expired ones. preCheck spaces
 * batches by the configured upload interval.
 */
package app.analytics;

import com.ralriren.api.offer.Temp_event_open;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.PushEventEntity;

import app.dao.PushEventDao;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class PushEventPoster extends EventPoster<List<PushEventEntity>> {

    /**
     * Retention cutoff in epoch ms, passed to the DAO both when loading and when clearing expired
     * rows. For example, invalid_uploadlog_day 7 gives now minus 604,800,000.
     */
    private long canUpLastSaveTime() {
        return System.currentTimeMillis() - Temp_event_open.Up_log.invalid_uploadlog_day() * 24 * 60 * 60 * 1000L;
    }

    public static void forcePostNeedPostImmediately() {
        EventUploader.startTryToPostImmediately();
    }

    private static PushEventDao getDao() {
        return AppDatabase.getInstance(AppContext.getInstance()).pushEventDao();
    }

    public static <SourceData> void sendEvent(PostableEvent<SourceData> event) {
        AppExecutors.getInstance().localScanIo().execute(() -> {
            try {
                boolean isOpen = event.isOpen();
                if (Logger.debugEnabled) {
                    Logger.debug("post_event_r", "event id:" + event.getEventId() + ",isOpen:" + isOpen + ",need try post immediately:" + event.isNeedTryPostImmediately());
                }
                // Events whose isOpen is false are dropped before any data is built or stored.
                if (!isOpen) {
                    return;
                }
                boolean needTryPostImmediately = event.isNeedTryPostImmediately();
                // createData runs on the scan executor, so the entity is complete before the disk
                // task is queued; only the insert runs on the disk executor.
                PushEventEntity entity = PushEventEntity.newEntity(event.createData());
                AppExecutors.getInstance().diskIo().execute(() -> {
                    try {
                        getDao().insert(entity);
                    } catch (Throwable t) {
                        // The immediate-post request is still issued when the insert throws, so a
                        // flagged event still triggers an upload of whatever is already stored.
                        if (needTryPostImmediately) {
                            forcePostNeedPostImmediately();
                        }
                        return;
                    }
                    if (!needTryPostImmediately) {
                        return;
                    }
                    forcePostNeedPostImmediately();
                });
            } catch (Throwable t) {
                if (Logger.debugEnabled) {
                    Logger.errorWithTrace("post_event_r", "generate data interruption", t);
                }
                // 忽略
            }
        });
    }

    public static void updateSyncTime(long t) {
        AppPreferences.putLong("async_up_last_time", t);
    }

    /**
     * Sets the state on the in-memory entities right away, then persists them on the disk
     * executor. A failed update is dropped, leaving the stored rows at their previous state.
     */
    private void updateToState(List<PushEventEntity> entities, int state) {
        for (PushEventEntity entity : entities) {
            entity.setUp_state(state);
        }
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                getDao().update(entities);
            } catch (Throwable t) {
                // 忽略
            }
        });
    }

    @Override
    public void postFailure() {
        super.postFailure();
        // Writes state 0 for the batch that startPost marked 1.
        updateToState(data, 0);
    }

    @Override
    public void postSuccess() {
        super.postSuccess();
        // The sync time is saved before the delete is queued, so the next preCheck measures from
        // this success even if the delete fails.
        updateSyncTime(System.currentTimeMillis());
        AppExecutors.getInstance().diskIo().execute(() -> {
            try {
                getDao().deleteAndClearExpired(data, canUpLastSaveTime());
            } catch (Throwable t) {
                // 忽略
            }
        });
    }

    @Override
    public boolean preCheck() {
        // Example: with upInterval 600000 and a last sync 300,000 ms ago, 300,000 is not greater
        // than 600,000, so the batch waits. With no stored time, the default 0 lets the first
        // check pass.
        return System.currentTimeMillis() - AppPreferences.getLong("async_up_last_time", 0L) > Temp_event_open.Up_log.upInterval();
    }

    @Override
    public void startPost() {
        super.startPost();
        updateToState(data, 1);
    }

    @Override
    public List<Map<String, Object>> changeToMapList(List<PushEventEntity> pushEventEntities) {
        List<Map<String, Object>> result = new ArrayList<>();
        for (PushEventEntity map : pushEventEntities) {
            result.add(map.getEvent_content());
        }
        return result;
    }

    @Override
    public List<PushEventEntity> getData() {
        try {
            // canUpLog chooses between two DAO queries, and the second also receives the server's
            // exclusion event id list. Both limit the batch to 30 rows, and any query error yields
            // an empty list instead of propagating.
            if (Temp_event_open.Up_log.canUpLog()) {
                return getDao().loadAllNotPushSync(canUpLastSaveTime(), 30);
            } else {
                return getDao().loadNotifyNotPushSync(canUpLastSaveTime(), 30, Temp_event_open.Up_log.getFalse_exclude_eventids_from_server());
            }
        } catch (Throwable t) {
            return Collections.emptyList();
        }
    }
}

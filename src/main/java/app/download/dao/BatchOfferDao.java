package app.download.dao;

import android.text.TextUtils;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.io.File;
import java.util.List;

/**
 * Batch offer records in b_o (ATopDatabase). A record not downloaded (dd=0) expires when gt+et or
 * gt+det is before now.
 */
@Dao
public abstract class BatchOfferDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insertAll(List<DownloadRecord> downloadRecords);

    @Delete
    public abstract void delete(DownloadRecord downloadRecord);

    @Delete
    public abstract void delete(List<DownloadRecord> downloadRecordList);

    @Query("select * from b_o where pn = :packageName and dd=1 and gi =:groupId and ap is not null")
    public abstract DownloadRecord isFetched(String packageName, String groupId);

    @Query("select * from b_o where dd=0")
    public abstract List<DownloadRecord> getAllUnDownloadList();

    @Query("select * from b_o where gi = :groupId")
    public abstract List<DownloadRecord> getListByGroupId(String groupId);

    @Query("select * from b_o where dd=0 and gi != :groupId")
    public abstract List<DownloadRecord> getListNotThisGroupid(String groupId);

    @Query("select * from b_o where dd=0 and ((gt+et) < :time or (gt+det) < :time)")
    public abstract List<DownloadRecord> getAllUnDownloadAndExpiredList(long time);

    @Query("select * from b_o where ap = :path")
    public abstract DownloadRecord getItemByPath(String path);

    @Query("select pn from b_o where dd=1 and pn in(:packages) and osign in (:originSigns) and ap is not null")
    public abstract List<String> getAllDownloadedList(List<String> packages, List<String> originSigns);

    @Query("select ap from b_o where dd = 1 and ap in (:paths)")
    public abstract List<String> findPathsByPaths(List<String> paths);

    @Query("select * from b_o where dd=1 and pn in(:packages) and ap is not null")
    public abstract List<DownloadRecord> getAllDownloadedList(List<String> packages);

    /**
     * Drops the expired records, then returns every record of the group.
     */
    @Transaction
    public List<DownloadRecord> deleteExpiredAndGetListByGroupid(String groupId) {
        delete(getAllUnDownloadAndExpiredList(System.currentTimeMillis()));
        return getListByGroupId(groupId);
    }

    /**
     * Drops the expired records together with whatever file each has at ap.
     */
    @Transaction
    public void deleteExpiredRecordAndFile() {
        List<DownloadRecord> expired = getAllUnDownloadAndExpiredList(System.currentTimeMillis());
        for (DownloadRecord record : expired) {
            if (!TextUtils.isEmpty(record.getAp())) {
                new File(record.getAp()).delete();
            }
        }
        delete(expired);
    }

    /**
     * The records still to download, after the expired ones are gone.
     */
    @Transaction
    public List<DownloadRecord> getNeedDownloadList() {
        deleteExpiredRecordAndFile();
        return getAllUnDownloadList();
    }
}

/*
 * Room access for the tbdownoffer table of DownOffer rows, with an observable full read,
 * replace-on-conflict inserts, and deletes by package or of the whole table.
 */
package app.download.offer;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class DownloadOfferDao {
    @Query("select * from tbdownoffer")
    public abstract LiveData<List<DownOffer>> loadAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insert(List<DownOffer> offers);

    @Query("DELETE FROM tbdownoffer")
    public abstract void deleteAll();

    @Query("DELETE FROM tbdownoffer where pn=:pkgName")
    public abstract void delete(String pkgName);

    /**
     * One transaction wraps the delete and insert, so the table is swapped as a unit and a failing
     * insert rolls back the delete instead of leaving it empty.
     */
    @Transaction
    public void deleteNotContainsAndInsertNew(@NonNull final List<DownOffer> downOffers) {
        deleteAll();
        insert(downOffers);
    }
}

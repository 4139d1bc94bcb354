/*
 * Declares the Room queries for OfferEntity rows in table tbinstoffer, looked up by package name
 * pn and filtered on the installed flag. clearAndInsert runs clear and then insertAll inside one
 * transaction, so the table's contents are replaced as a whole or not at all.
 */
package app.download.offer;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Transaction;

import java.util.List;

@Dao
public abstract class InstallOfferDao {
    @Transaction
    public void clearAndInsert(List<OfferEntity> entities){
        clear();
        insertAll(entities);
    }
    @Insert(onConflict = REPLACE) public abstract void insertAll(List<OfferEntity> offerEntitys);
    @Query("select pn from tbinstoffer where installed=0") public abstract List<String> getOfferPkgs();
    @Query("select * from tbinstoffer where pn =:pn") public abstract List<OfferEntity> getNeedAfPath(String pn);
    @Query("select * from tbinstoffer where pn=:pkgName") public abstract List<OfferEntity> getOfferEntityList(String pkgName);
    @Query("DELETE FROM tbinstoffer") public abstract void clear();
    /**
     * Picks the row with the highest vc, or returns null when no row matches.
     */
    @Query("select * from tbinstoffer where pn=:pkgName order by vc desc limit 1") public abstract OfferEntity getOfferEntity(String pkgName);
    @Query("select count(*) from tbinstoffer where installed=0") public abstract int count();
    /**
     * Uses SQLite's bare-column rule with max(): for each pn, the other columns come from the row
     * with the highest vc. For example, rows with vc 3 and 5 yield the vc 5 row.
     */
    @Query("select max(vc),* from tbinstoffer where installed=0 group by pn") public abstract LiveData<List<OfferEntity>> loadAll();
}

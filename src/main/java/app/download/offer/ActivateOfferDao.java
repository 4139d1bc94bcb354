/*
 * Room data access for the tbactoffer table of ActiveOffer rows, keyed by package name. Most
 * queries filter on the is_ac_te activation flag and on in_tm, where in_tm above zero marks an app
 * with a recorded install time. The filter for installed but not activated rows recurs across
 * counting, listing, deleting and random picks. The n_net column drives upload: the sync readers
 * return at most 100 rows with n_net 0, newest install first, and updateNNet sets the flag on a
 * package list afterwards. LiveData readers are observed, while the other methods run
 * synchronously.
 */
package app.download.offer;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface ActivateOfferDao {
    @Query("SELECT * FROM tbactoffer")
    LiveData<List<ActiveOffer>> loadAll();

    /**
     * REPLACE on the pn primary key means inserting an existing package overwrites its whole row,
     * including activation state and timestamps.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ActiveOffer> threads);

    @Update
    void updateApp(ActiveOffer dactOffer);

    @Query("SELECT pn FROM tbactoffer where is_ac_te=1")
    LiveData<List<String>> getAppsActivated();

    @Query("SELECT count(*) FROM tbactoffer where is_ac_te=0 and in_tm>0")
    int getAppsNotActivatedCount();

    // Picks two random installed offers that are not activated yet
    @Query("SELECT * FROM tbactoffer where is_ac_te=0 and in_tm>0 order by random() limit 2")
    List<ActiveOffer> getAppsNotActivatedInShake();

    @Query("SELECT * FROM tbactoffer where is_ac_te=0")
    List<ActiveOffer> getAppsNotActivated();

    /**
     * Room binds the boolean as 1 or 0, so true lists activated packages and false lists
     * unactivated ones, whether installed or not.
     */
    @Query("SELECT pn FROM tbactoffer where is_ac_te=:needActivated")
    List<String> getAppsPkgList(boolean needActivated);

    /**
     * Ordered by in_tm ascending, so the earliest-installed unactivated app comes first.
     */
    @Query("SELECT pn FROM tbactoffer where is_ac_te=0 and in_tm>0 order by in_tm")
    List<String> findNotActivatePkgs();

    /**
     * Deletes only while the package is installed and still unactivated; an activated row for the
     * same pkgname is kept.
     */
    @Query("delete from tbactoffer where pn = :pkgname and in_tm>0 and is_ac_te=0")
    void deleteNotActivate(String pkgname);

    @Query("delete from tbactoffer where pn = :pkgname")
    void delete(String pkgname);

    @Query("SELECT * FROM tbactoffer where pn = :packageName")
    ActiveOffer loadByPackageName(String packageName);

    @Query("SELECT * FROM tbactoffer where is_ac_te=0 and in_tm>0")
    LiveData<List<ActiveOffer>> loadNeedActivateData();

    @Query("SELECT pn FROM tbactoffer")
    List<String> getAllPkgNameSync();

    /**
     * Changes only the activation flag, activation scene and private-dir time, leaving other
     * columns as they were; a pkg with no row changes nothing.
     */
    @Query("UPDATE tbactoffer SET is_ac_te=:isActivate,at_sn=:activateScene,p_d_ct=:time where pn =:pkg")
    void updatePrivateDirCreateTimeAndScene(String activateScene, String pkg, boolean isActivate, long time);

    @Query("UPDATE tbactoffer SET is_ac_te=:isActivate,at_sn=:activateScene,c_at_tm=:activateTime ,at_ty=:activateType where pn =:pkg")
    void updateAppClickActivatedTimeAndScene(String activateScene, String activateType,
                                             String pkg, boolean isActivate, long activateTime);

    @Query("SELECT * FROM tbactoffer where n_net=0 ORDER BY in_tm DESC limit 100")
    List<ActiveOffer> getAllSync();

    @Query("SELECT * FROM tbactoffer where n_net=0 and is_ac_te=1 ORDER BY in_tm DESC limit 100")
    List<ActiveOffer> loadNeedUploadActivateDataSync();

    @Update
    void updateApps(List<ActiveOffer> activeOffers);

    /**
     * group by pn returns each matching package once, so the result is the subset of pkgs that
     * already have rows.
     */
    @Query("SELECT pn FROM tbactoffer where pn in (:pkgs) group by pn")
    List<String> getPkgsByPkgs(List<String> pkgs);

    @Query("UPDATE tbactoffer set n_net=:n_net where pn in (:pkgs)")
    void updateNNet(int n_net, List<String> pkgs);

    /**
     * Among installed, unactivated rows whose install scene is in installScenes, returns the most
     * recently installed one, or null when none match.
     */
    @Query("SELECT * FROM tbactoffer where is_ac_te=0 and in_tm>0 and in_sn in(:installScenes) order by in_tm desc limit 1")
    ActiveOffer getAppNotActivatedInProgress(List<String> installScenes);
}

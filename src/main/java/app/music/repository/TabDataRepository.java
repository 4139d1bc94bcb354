package app.music.repository;

import androidx.lifecycle.LiveData;

import com.ralriren.dao.NetApiDatabase;
import com.ralriren.dao.entity.TabEntity;

import java.util.List;

public class TabDataRepository {

    public final NetApiDatabase database;

    private TabDataRepository(NetApiDatabase database) {
        this.database = database;
    }

    public static TabDataRepository instance;

    /**
     * Locks on MusicDataRepository.class, so both repositories share one lock; only the first
     * call's database is used.
     */
    public static TabDataRepository getInstance(NetApiDatabase database) {
        if (instance == null) {
            synchronized (MusicDataRepository.class) {
                if (instance == null) {

                    instance = new TabDataRepository(database);
                }
            }
        }
        return instance;
    }
    
    public LiveData<List<TabEntity>> getTabListLiveData() {
        return database.tabDao()
                .getTabLiveData();
    }

    /**
     * Runs synchronously on the caller's thread, as do the other tab lookups below.
     */
    public String getTabJsFromId(int id) {
        //noinspection UnnecessaryLocalVariable
        String js = database
                .tabDao()
                .getJsFromId(id);
        return js;
    }

    public TabEntity getSearchTabData() {
        return database.tabDao()
                .getSearchTabData();
    }

    public TabEntity getYTSelfExtractorTabData() {
        return database.tabDao()
                .getYtSelfExtractorTabData();
    }


    public TabEntity getYtThirdExtractorTabData() {
        return database.tabDao()
                .getYtThirdExtractorTabData();
    }

  public long getSearchJsVersion() {
    return database.tabDao().getSearchJsVersion();
  }

}

package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.ralriren.dao.entity.TabEntity;

import java.util.List;

/**
 * 标签数据库操作
 */
@Dao
public interface TabDao {
    /**
     * 获取所有标签数据
     */
    @Query("SELECT * FROM tb_tab")
    List<TabEntity> getAll();

    /**
     * 获取搜索js版本
     */
    @Query("SELECT ver FROM tb_tab WHERE type ==3 AND title=='Search'")
    long getSearchJsVersion();

    /**
     * 获取搜索Tab数据
     */
    @Query("SELECT * FROM tb_tab WHERE type ==3 AND title=='Search'")
    TabEntity getSearchTabData();

    /**
     * 获取YouTube2第三方提取Tab数据
     */
    @Query("SELECT * FROM tb_tab WHERE type ==2 AND title=='YouTube2'")
    TabEntity getYtThirdExtractorTabData();

    /**
     * 获取YouTube3自提取Tab数据
     */
    @Query("SELECT * FROM tb_tab WHERE type ==2 AND title=='YouTube3'")
    TabEntity getYtSelfExtractorTabData();

    /**
     * 获取有版本的数据
     */
    @Query("SELECT * FROM tb_tab WHERE ver>0")
    List<TabEntity> getJsVersion();

    /**
     * 获取所有标签数据（LiveData）
     */
    @Query("SELECT * FROM tb_tab")
    LiveData<List<TabEntity>> getTabLiveData();

    /**
     * 根据id获取js
     *
     * @param id
     */
    @Query("SELECT js FROM tb_tab WHERE id=:id")
    String getJsFromId(int id);

    /**
     * 根据标题获取js版本
     *
     * @param title
     */
    @Query("SELECT ver FROM tb_tab WHERE title=:title")
    long getJsVerFromTitle(String title);

    /**
     * 清除数据
     */
    @Query("DELETE FROM tb_tab")
    void clearAll();

    /**
     * 插入或者更新数据
     *
     * @param tabEntity
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void add(TabEntity tabEntity);

    /**
     * 插入或者更新数据
     *
     * @param tabEntities
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void add(List<TabEntity> tabEntities);

    /**
     * 更新数据
     *
     * @param tabEntity
     */
    @Update
    void update(TabEntity tabEntity);
}

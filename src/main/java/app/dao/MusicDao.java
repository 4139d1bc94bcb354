/*
 * Room access to tb_music, the table of scanned songs. Most read queries here filter on
 * isDelete=0, and the favorite queries also require isFavorites=1. Writes come in three forms: an
 * upsert of one song, list inserts that skip conflicting rows, and a delete-then-insert that
 * replaces the whole table.
 */
package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.ralriren.dao.entity.MusicEntity;

import java.util.List;

/**
 * 扫描音乐相关EDB类
 */
@Dao
public abstract class MusicDao {
    //查询媒体库所有音乐
    @Query("SELECT * FROM tb_music WHERE isDelete=0")
    public abstract LiveData<List<MusicEntity>> getAllMusic();

    //查询媒体库所有音乐，按照歌曲标题排序
    @Query("SELECT * FROM tb_music WHERE isDelete=0 AND displayName NOT LIKE '%.mvx' ORDER BY title")
    public abstract LiveData<List<MusicEntity>> getAllOnlyMusic();

    //查询媒体库所有收藏音乐，按照歌曲标题排序
    @Query("SELECT * FROM tb_music WHERE isDelete=0 AND isFavorites=1 ORDER BY title")
    public abstract LiveData<List<MusicEntity>> getAllFavoriteMusic();

    //查询媒体库所有收藏音乐的数量，用于判断
    @Query("SELECT count(sysId) FROM tb_music WHERE isDelete=0 AND isFavorites=1 ORDER BY title")
    public abstract int getAllFavoriteMusicCount();


    //获取最大的系统id
    @Query("SELECT max(sysId) FROM tb_music WHERE isDelete=0")
    public abstract long getMaxSystemId();

    //获取系统音乐最后一首id
    @Query("SELECT sysId FROM tb_music ORDER BY sysId desc LIMIT 1")
    public abstract long getLastSid();

    /*--------歌曲优化-------*/
    @Query("SELECT * FROM tb_music")
    public abstract List<MusicEntity> getMusics();

    /**
     * Selects rows whose duration is 0 and whose checkedDuration flag is still 0, so a song keeps
     * being returned until checkedDuration is set on it, for example through updateList.
     */
    @Query("SELECT * FROM tb_music WHERE isDelete=0 AND duration=0 AND checkedDuration=0")
    public abstract List<MusicEntity> getNoDurationMusics();

    /**
     * 根据uri或者文件路径查找对应的数据对象
     * @param uri        歌曲协议
     * @param filePath   如果不是uri形式，则使用文件路径来判断是否存在
     * @return           返回歌曲音乐数据
     */
    @Query("SELECT * FROM tb_music WHERE uri =:uri or filePath=:filePath")
    public abstract MusicEntity getMusicByUri(String uri, String filePath);

    /**
     * 根据搜索标题匹配查询歌曲
     * @param tokenize   匹配字符串
     * @return           匹配歌曲数据
     */
    @Query("SELECT * FROM tb_music WHERE searchTitle LIKE :tokenize AND isDelete=0")
    public abstract List<MusicEntity> searchMusic(String tokenize);

    //插入播放歌曲播放信息
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void update(MusicEntity entityList);

    //插入扫描到的歌曲集合
    @Insert( onConflict = OnConflictStrategy.IGNORE)
    public abstract void insert(List<MusicEntity> entityList);

    //删除扫描信息表、然后在添加扫描到的音乐信息
    @Transaction
    public void insertAfterDeleteAll(List<MusicEntity> entityList) {
        // deleteAll runs first, so the IGNORE insert meets no stored rows. @Transaction makes both
        // one unit, so a failing insert leaves the old rows in place. Within the new list, a
        // repeated key keeps the first row and drops the later ones.
        deleteAll();
        insert(entityList);
    }

    //删除扫描到的歌曲集合
    @Delete
    public abstract void delete(List<MusicEntity> entityList);

    //删除扫描到的歌曲
    @Delete
    public abstract void delete(MusicEntity entity);

    //取消所有的收藏标签
    @Query("UPDATE tb_music SET isFavorites = 0")
    public abstract void clearFlag();

    //删除所有音乐
    @Query("DELETE FROM tb_music")
    public abstract void deleteAll();

    /**
     * Updates rows matched by primary key and returns how many changed. An entity with no stored
     * row is skipped and not counted.
     */
    @Update
    public abstract int updateList(List<MusicEntity> musicEntities);
}

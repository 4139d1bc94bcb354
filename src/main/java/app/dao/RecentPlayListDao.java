package app.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.ralriren.dao.entity.RecentPlayListEntity;

import java.util.List;

/**
 * 歌曲播放数据库操作
 */
@Dao
public interface RecentPlayListDao {
    /**
     * 根据文件路径删除
     *
     * @param paths
     */
    @Query("DELETE FROM recent_play_list WHERE filePath in(:paths)")
    void deleteByPath(List<String> paths);

    /**
     * 根据uri删除
     *
     * @param paths
     */
    @Query("DELETE FROM recent_play_list WHERE uri in(:paths)")
    void deleteByUri(List<String> paths);

    /**
     * 获取播放时间大于0、在线或本地存在、且播放时间不早于limit7Time的播放列表
     *
     * @param limit7Time
     */
    @Query("SELECT * FROM recent_play_list WHERE playTime>0 and (isOnline=1 or size>0) AND playTime>=:limit7Time ORDER BY playTime DESC")
    LiveData<List<RecentPlayListEntity>> getRecentPlayList(long limit7Time);

    /**
     * 获取播放item
     *
     * @param sysId
     * @param uri
     */
    @Query("SELECT * FROM recent_play_list WHERE sysId=:sysId AND uri=:uri")
    RecentPlayListEntity getPlayListItemById(long sysId, String uri);

    /**
     * 获取播放item
     *
     * @param fileId
     */
    @Query("SELECT * FROM recent_play_list WHERE ytFileId=:fileId")
    RecentPlayListEntity getPlayListItemByYbId(String fileId);

    /**
     * 插入或更新
     *
     * @param playListEntity
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void add(RecentPlayListEntity playListEntity);

    /**
     * 更新收藏状态
     */
    @Query("UPDATE recent_play_list SET isFavorites =:fav WHERE uri=:uri")
    void updateFavoriteStatus(int fav, String uri);

    /**
     * 更新播放开始播放时间（用于排序）
     */
    @Query("UPDATE recent_play_list SET playTime =:time WHERE sysId=:id  AND uri=:uri")
    void updatePlayTimeById(long time, long id, String uri);

    /**
     * 更新播放开始播放时间（用于排序）
     */
    @Query("UPDATE recent_play_list SET playTime =:time,ytUrl=:uri,uri=:uri WHERE ytFileId=:fileId")
    void updatePlayTimeByYbId(long time, String fileId, String uri);

}

/*
 * Keeps the app's music table in step with MediaStore. updateLocalMusic takes the largest stored
 * system id and collects newer rows from two places: the files table, limited to .mxx and .mvx
 * paths, and the audio table. It inserts them through MusicDataRepository. After the insert
 * callback fires, it fills in durations and then deletes stored entries whose files are gone; when
 * there is nothing new, only the deletion pass runs. The follow-up passes run on the local-scan
 * executor, and the duration writes go to the disk executor.
 */
package app.media;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.MusicEntity;

import app.file.util.FileUtils;
import app.file.util.FileNameUtils;
import app.music.repository.MusicDataRepository;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LocalMusicScanner {

    /**
     * Column order matters: uploadAudioFromMediaDb reads by position, from 0 for _ID through 10
     * for DURATION.
     */
    public String[] audioProjection = { MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.DATE_MODIFIED,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION};

    /**
     * Read by position in uploadMxxFromFileDb, from 0 for _ID to 7 for DURATION; reordering the
     * array breaks that mapping.
     */
    public String[] fileProjection = {MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DATA,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Files.FileColumns.DATE_MODIFIED,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.TITLE,
            MediaStore.Files.FileColumns.DURATION};


    /**
     * volatile, so the double-checked getInstance never hands another thread a partly constructed
     * instance.
     */
    public static volatile LocalMusicScanner instance;

    public static LocalMusicScanner getInstance() {
        if(instance == null)  {
            synchronized (LocalMusicScanner.class) {
                if(instance== null) {
                    instance =new LocalMusicScanner();
                }
            }
        }
        return instance;
    }

    public void startWork(){
        // Returns at once; the scan runs on the local-scan executor.
        AppExecutors.getInstance().localScanIo().execute(this::updateLocalMusic);
    }

    public void updateLocalMusic() {
        List<MusicEntity> needUpList = new ArrayList<>();
        if (Logger.debugEnabled) {
            Logger.debug("AudioManager","updateLocalMusic start----");
        }

       // Largest system id stored in the music table according to the DAO; only MediaStore rows
       // with an _ID above it are collected.
       long sid = AppDatabase.getInstance(AppContext.getInstance()).musicDao().getMaxSystemId();
        if (Logger.debugEnabled) {
            Logger.debug("AudioManager","updateLocalMusic sysId=" + sid);
        }

       // Files-table rows go into the list before audio-table rows, and both share the list passed
       // to one insert.
       uploadMxxFromFileDb(needUpList,sid);
       uploadAudioFromMediaDb(needUpList,sid);

        if (Logger.debugEnabled) {
            Logger.debug("AudioManager","updateLocalMusic need update size=" + needUpList.size());
        }
        // The duration and deletion passes are started from the repository callback after the
        // insert.
        if(needUpList.size() > 0) {
            MusicDataRepository.getInstance(AppDatabase.getInstance(AppContext.getInstance())).insertMusic(needUpList,()->{
                updateMxxDuration();
                deleteNoExits();
            });
        }else {
            deleteNoExits();
        }
    }

    private void deleteNoExits(){
        AppExecutors.getInstance().localScanIo()
                .execute(()->{
                    if (Logger.debugEnabled) {
                        Logger.debug("AudioManager","deleteNoExits start");
                    }
                    List<MusicEntity> list =  AppDatabase.getInstance(AppContext.getInstance()).musicDao().getMusics();
                    List<MusicEntity> needDelete = new ArrayList<>();
                    for(MusicEntity musicEntity : list) {
                        // Any stored entry whose path no longer exists on disk is queued for
                        // deletion; existence is checked one file at a time.
                        File file = new File(musicEntity.getFilePath());
                        if(!file.exists()) {
                            needDelete.add(musicEntity);
                        }
                    }

                    if (Logger.debugEnabled) {
                        Logger.debug("AudioManager","deleteNoExits needDelete=" + needDelete.size());
                    }

                    if(!needDelete.isEmpty()) {
                        MusicDataRepository repository =  MusicDataRepository.getInstance(AppDatabase.getInstance(AppContext.getInstance()));
                        repository.deleteNotExistsData(needDelete);
                    }
                });
    }

    private void updateMxxDuration() {
        AppExecutors.getInstance().localScanIo()
                .execute(()->{
                    // Each entry returned here gets a duration read from the file itself and is
                    // marked checked, whatever value comes back.
                    List<MusicEntity> list = AppDatabase.getInstance(AppContext.getInstance()).musicDao().getNoDurationMusics();
                    for(MusicEntity entity : list) {
                        long du = FileUtils.getVideoDuration(entity.getFilePath());
                        entity.setDuration(du);
                        entity.setCheckedDuration(true);
                    }

                    if (Logger.debugEnabled) {
                        Logger.debug("AudioManager","updateMxxDuration list=" + list.size());
                    }
                    if(!list.isEmpty()) {
                        // The batch update is handed to the disk executor rather than written on
                        // the scan thread.
                        AppExecutors.getInstance().diskIo().execute(()->{
                            AppDatabase.getInstance(AppContext.getInstance()).musicDao().updateList(list);
                        });
                    }
                });
    }

    private void uploadAudioFromMediaDb(List<MusicEntity> list,long sysId) {
        Cursor cur = null;
        try {
            // Only audio rows with a positive SIZE and an _ID above sysId, in ascending _ID order.
            cur = getAudioCursor(sysId);
            if (Logger.debugEnabled) {
                Logger.debug("AudioManager","getAudioCursor updateLocalMusic cur=" + cur);
            }

            if(cur == null) {
                return;
            }

           if (Logger.debugEnabled) {
               Logger.debug("AudioManager","getAudioCursor updateLocalMusic getCount=" + cur.getCount());
           }

            // A failure in any row stops the loop; entities already added stay in the list and are
            // still inserted by updateLocalMusic.
            while (cur.moveToNext()) {
                String filePath = cur.getString(1);
                // Rows without a file path are skipped rather than stored.
                if(filePath == null) {
                    continue;
                }

                File file = new File(filePath);
                MusicEntity entity = new MusicEntity();
                entity.setSysId(cur.getLong(0));
                entity.setAlbumId(cur.getLong(7));
                entity.setFilePath(filePath);
                // Dir holds only the parent folder's name, e.g. /sdcard/Music/a.mp3 gives Music; a
                // path with no parent leaves it unset.
                if(file.getParentFile() != null) {
                    entity.setDir(file.getParentFile().getName());
                }
                entity.setDisplayName(cur.getString(2));
                if(TextUtils.isEmpty(entity.getDisplayName())) {
                    // Falls back to a name derived from the path when MediaStore gives none.
                    entity.setDisplayName(FileNameUtils.getDisplayNameByFilePath(entity.getFilePath()));
                }
                entity.setSize(cur.getLong(3));
                // DATE_MODIFIED is in seconds; multiplying by 1000 stores milliseconds, e.g. 1500
                // s becomes 1500000 ms.
                entity.setDate(cur.getLong(4) * 1000);
                entity.setTitle(cur.getString(5));
                // Column 6 of audioProjection is ALBUM_ID, and this is the value the entity keeps.
                entity.setAlbumId(cur.getLong(6));

                String album  = cur.getString(7);
                if(TextUtils.isEmpty(album)){
                    // A null or empty album is stored as unknown, as the artist is below.
                    album = "unknown";
                }
                entity.setAlbum(album);

                entity.setArtistId(cur.getLong(8));

                String artist  = cur.getString(9);
                if(TextUtils.isEmpty(artist)){
                    artist = "unknown";
                }

                entity.setArtist(artist);
                entity.setDuration(cur.getLong(10));
                // Marked checked whatever duration MediaStore gave.
                entity.setCheckedDuration(true);

                // Looks the _ID column up by name, which gives the same value as column 0, and
                // appends it to the audio external Uri, e.g. id 42 adds /42.
                long id = cur.getLong(cur.getColumnIndex(MediaStore.Audio.Media._ID));
                entity.setUri(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
                        .toString());
                list.add(entity);
            }
        }catch (Throwable throwable) {
        }finally {
            if(cur != null) {
                cur.close();
            }
        }
    }

    private void uploadMxxFromFileDb(List<MusicEntity> list,long sysId) {
        Cursor cur =null;
        try {
            // Queries the general files table rather than the audio table and matches rows by path
            // extension.
            cur = getMixAudioCursor(sysId);
            if (Logger.debugEnabled) {
                Logger.debug("AudioManager","getMixAudioCursor cur=" + cur);
            }

            if(cur != null) {
                while (cur.moveToNext()) {
                    String filePath = cur.getString(1);
                    if(filePath == null) {
                        continue;
                    }

                    File file = new File(filePath);
                    MusicEntity entity = new MusicEntity();
                    entity.setSysId(cur.getLong(0));

                    entity.setFilePath(filePath);
                    if(file.getParentFile() != null) {
                        entity.setDir(file.getParentFile().getName());
                    }
                    entity.setDisplayName(cur.getString(2));
                    if(TextUtils.isEmpty(entity.getDisplayName())) {
                        entity.setDisplayName(FileNameUtils.getDisplayNameByFilePath(entity.getFilePath()));
                    }
                    entity.setSize(cur.getLong(3));
                    entity.setDate(cur.getLong(4) * 1000);

                    entity.setTitle(cur.getString(6));
                    // This path supplies no artist, so each such entry is stored as unknown.
                    entity.setArtist("unknown");
                    long du =cur.getLong(7);
                    if (Logger.debugEnabled) {
                        Logger.debug("AudioManager","getMixAudioCursor mimetype=" + cur.getString(5) + ",getFilePath="  + entity.getFilePath());
                    }

                    entity.setDuration(du);
                    // Only a positive duration counts as checked; 0 leaves the entry unchecked.
                    entity.setCheckedDuration(du > 0);

                    long id = cur.getLong(cur.getColumnIndex(MediaStore.Files.FileColumns._ID));
                    // The Uri points into the files table, where the row was found, not into the
                    // audio table.
                    entity.setUri(ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id)
                            .toString());
                    list.add(entity);
                }
            }

        }catch (Throwable throwable){
        }finally {
            if(cur != null) {
                cur.close();
            }
        }
    }

    private Cursor getAudioCursor(long sid) {
        if (Logger.debugEnabled) {
            Logger.debug("AudioManager","getAudioCursor updateLocalMusic sid=" + sid);
        }

        // Example: sid 120 selects rows whose SIZE is above 0 and whose _ID is above 120, with sid
        // concatenated as a number; the results are sorted by _ID.
        String selection = "(" + MediaStore.Audio.Media.SIZE + "> 0 and "
                + MediaStore.Audio.Media._ID
                + " > " + sid + "  )";
        return AppContext.getInstance().getContentResolver().query(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, audioProjection, selection,
                null, MediaStore.Audio.Media._ID);
    }

    private Cursor getMixAudioCursor(long sid) {
        if (Logger.debugEnabled) {
            Logger.debug("AudioManager","getMixAudioCursor updateLocalMusic sid=" + sid);
        }

        // Besides the size and id bounds, DATA must end in .mxx or .mvx, matched through two LIKE
        // patterns.
        String selection = MediaStore.Audio.Media.SIZE
                + "> 0 and "
                + MediaStore.Audio.Media._ID
                + " > " + sid + " and ("
                + MediaStore.Audio.Media.DATA
                + " like '%.mxx'" + " or " + MediaStore.Audio.Media.DATA + " like '%.mvx' )";

        // No sort order is given, so rows arrive in whatever order the provider returns them.
        return AppContext.getInstance().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), fileProjection, selection,
                null, null);
    }

}

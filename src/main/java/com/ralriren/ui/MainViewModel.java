/*
 * Holds the state shared by the main screens. The constructor subscribes to repository,
 * application and bus LiveData and re-publishes them through this class's MediatorLiveData fields.
 * localMusicLiveData is the hub: addSource derives an .mvx list, a folder map and an
 * artist-ordered list from each emission. Download broadcasts enter through
 * updateDownloadSearchData, which patches the download state of matching items in the search and
 * recommendation result lists. Tab positions and search keys are plain fields kept while the
 * ViewModel lives. onCleared stops the database listener, detaches the by-name source from the
 * application and cancels the countdown.
 */
package com.ralriren.ui;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;
import androidx.work.WorkInfo;

import com.ralriren.MusiXApp;
import com.ralriren.dao.entity.DownloadHistoryEntity;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.TabEntity;
import com.ralriren.dao.entity.YTMusicDownloadInfo;
import com.ralriren.model.UserModel;
import com.ralriren.utils.download.WebDownloadInfo;

import app.media.FileManager;
import app.media.FileStorage;
import app.download.history.DownloadHistoryConverter;
import app.music.repository.MusicDataRepository;
import app.music.repository.TabDataRepository;
import app.library.data.LocalMusicRepository;
import app.update.UpgradeDelegator;
import app.update.UpdateInfo;
import app.download.fast.WebDownloadManager;
import app.download.fast.DownloadLiveDataHolder;
import app.util.Logger;
import app.util.CommonUtils;
import app.util.OneShotData;
import app.util.MediaFileBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 列表展示的数据处理
 */
@SuppressWarnings("unchecked")
public class MainViewModel extends AndroidViewModel {
    public MediatorLiveData<String> titleLiveData = new MediatorLiveData<>();

    public MusiXApp app;
    /**
     * Filled by addSource with only the entries whose display name ends in .mvx, ordered by
     * sotByName.
     */
    public MediatorLiveData<List<MusicEntity>> localMvByNameLiveData = new MediatorLiveData<>();

    /**
     * 本地的歌曲
     */
    public MediatorLiveData<List<MusicEntity>> localMusicLiveData;
    /**
     * Maps each directory to its entries, newest date first. It is rebuilt whole on every emission
     * of localMusicLiveData, so getLocalMusicByFolder and getLocalMusicFolder always read the
     * latest grouping.
     */
    public MediatorLiveData<Map<String, List<MusicEntity>>> localMusicByFolderLiveData = new MediatorLiveData<>();
    /**
     * Entries whose file path does not end in .mvx, ordered by artist, with artists starting with
     * a special character placed after all others; built in addSource.
     */
    public MediatorLiveData<List<MusicEntity>> localMusicByArtistLiveData = new MediatorLiveData<>();

    /**
     * 主要获取用户对象
     */
    public MediatorLiveData<UserModel> userModelLiveData = new MediatorLiveData<>();

    /**
     * Supplies the LiveData that checkUnknownUpgrade and checkUpgradeNeedShow attach to
     * upgradeLiveData.
     */
    public UpgradeDelegator upgradeDelegator;

    /**
     * 展示升级入口
     */
    public MediatorLiveData<UpdateInfo> upgradeLiveData = new MediatorLiveData<>();

    public MusicDataRepository mainDataRepository;
    /**
     * Kept as a field so onCleared can remove it from the application's by-name mediator. That
     * mediator belongs to the application, so without the removal it would keep calling into this
     * ViewModel after it is cleared.
     */
    public LiveData<List<MusicEntity>> localOnlyMusicSource;

    /**
     * 记录切换到的tab位置
     */
    public int downloaderTabPosition = 0;
    /**
     * 记录首页线上offer栏目tab选中的位置
     */
    public int offerLineTabPosition = 0;
    /**
     * 分享tab
     */
    public int shareTabPosition = 0;

    /**
     * 正在下载任务
     */
    public MediatorLiveData<List<DownloadHistoryEntity>> downloadingLiveData = new MediatorLiveData<>();
    /**
     * Mirrors the tab list from netApiDataRepository unchanged.
     */
    public MediatorLiveData<List<TabEntity>> downloaderTabLiveData;
    /**
     * 底部tab下载按钮显示和隐藏
     */
    public MediatorLiveData<Boolean> bottomDownloaderTabLiveData;

    public TabDataRepository netApiDataRepository;
    public LocalMusicRepository cloudDataRepository;

    /**
     * Last query on the search page; starts empty and changes only through setYtLastSearchKey.
     */
    public String ytLastSearchKey = "";

    public String ytLastRecommendSearchKey = "";

    /**
     * Created in the constructor with no source attached, so it changes only when a caller sets
     * it.
     */
    public MediatorLiveData<OneShotData<Boolean>> searchByYouTubeLiveData;


    /**
     * 下载搜索页
     */
    public MediatorLiveData<List<YTMusicDownloadInfo>> ytSearchResultLiveData = new MediatorLiveData<>();

    /**
     * 下载搜索页,推荐页
     */
    public MediatorLiveData<List<YTMusicDownloadInfo>> ytRecommendResultLiveData = new MediatorLiveData<>();

    /**
     * 下载搜索页,下载状态广播
     */
    public MediatorLiveData<OneShotData<YTMusicDownloadInfo>> ytSearchResultItemLiveData = new MediatorLiveData<>();

    public MediatorLiveData<Boolean> bottomDiscoverTabLiveData = new MediatorLiveData<>();

    /**
     * 发现搜索页的位置
     */
    public MediatorLiveData<Integer> discoverSearchPosition = new MediatorLiveData<>();

    /**
     * 下载的位置
     */
    public MediatorLiveData<Integer> downloadSearchPosition = new MediatorLiveData<>();

    /**
     * Never given a starting value, so getDiscoverOrDownloadLiveDataValue returns null until
     * setDiscoverOrDownloadValue is called.
     */
    public MediatorLiveData<Integer> discoverOrDownloadLiveData = new MediatorLiveData<>();

    /**
     * 索页面的 栏目
     */
    public int discoverLineTabPosition = 0;

    /**
     * wa搜索页,点击过裂变分享
     */
    public boolean clickWaShare = false;

    /**
     * 倒计时读秒
     */
    public MediatorLiveData<Long> countDownTimerLiveData = new MediatorLiveData<>();
    /**
     * Forwards each value from MediaFileBus's stream of media that should be opened outside; wired
     * in the constructor.
     */
    public MediatorLiveData<OneShotData<MusicEntity>> needGotoViewOutSideMediaFileLiveData;


    /**
     * Counts down 90 seconds (90 * 1000 ms), ticking every 1000 ms, so observers see remaining
     * milliseconds falling from about 90000 toward 0. It runs only after startCountDownTimer, and
     * both callbacks write to LiveData with setValue, which is meant for the main thread.
     */
    public CountDownTimer countDownTimer = new CountDownTimer(90 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {//间隔时间是自己定的，上面定的是1000
            countDownTimerLiveData.setValue(millisUntilFinished);
        }

        @Override
        public void onFinish() {

            // -1 marks the end for observers; cancelCountDownTimer posts the same value, so a
            // finished and a cancelled timer look alike.
            countDownTimerLiveData.setValue(-1L);
        }

    };

    /**
     * Builds a MainViewModel from the Application passed in. create ignores the requested class
     * and casts the new MainViewModel to T, so this factory is meant only for requests for
     * MainViewModel.
     */
    public static class Factory extends ViewModelProvider.NewInstanceFactory {
        @NonNull
        public final MusiXApp app;

        @SuppressWarnings("ConstantConditions")
        public Factory(@NonNull Application application) {
            // A ClassCastException is thrown here if the application is not a MusiXApp.
            app = (MusiXApp) application;
        }


        @NonNull
        @Override
        public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
            //noinspection CastToConcreteClass
            return (T) new MainViewModel(app);
        }
    }

    /**
     * The order below matters: localMusicLiveData must exist before addSource runs, because
     * addSource registers it as a source of the three derived mediators.
     */
    public MainViewModel(@NonNull MusiXApp app) {
        super(app);
        this.app = app;
        upgradeDelegator = new UpgradeDelegator();
        mainDataRepository = app.getMainDataRepository();
        netApiDataRepository = app.getNetApiDataRepository();
        cloudDataRepository = app.getCloudDataRepository();
        localMusicLiveData = new MediatorLiveData<>();
        // Each repository emission replaces localMusicLiveData's value, which in turn rebuilds the
        // .mvx list, the folder map and the artist list in addSource.
        localMusicLiveData.addSource(mainDataRepository.getLocalMusicList(), it -> {
            if (Logger.debugEnabled) Logger.debug("AudioManager", "localMusicLiveData= getLocalMusicList=" + it.size());
            localMusicLiveData.setValue(it);
        });

        downloaderTabLiveData = new MediatorLiveData<>();
        downloaderTabLiveData.addSource(netApiDataRepository.getTabListLiveData(), it -> {
            downloaderTabLiveData.setValue(it);
        });

        // Must follow the creation of localMusicLiveData; called earlier, the derived mediators
        // would be given a null source.
        addSource();

        // Started here and stopped in onCleared, so each instance pairs one start with one stop.
        // The progress adapter registered right after feeds downloadingLiveData with active
        // downloads.
        FileManager.getInstance().startListenDatabase();
        //正在下载
        WebDownloadManager.getInstance().addProgressAdapter(generateProgressAdapter(downloadingLiveData));

        bottomDownloaderTabLiveData = new MediatorLiveData<>();
        bottomDownloaderTabLiveData.addSource(app.showBottomDownloaderTabLiveData, it -> {
            bottomDownloaderTabLiveData.setValue(it);
        });


        bottomDiscoverTabLiveData.addSource(app.showBottomDiscoverTabLiveData, it -> {
            bottomDiscoverTabLiveData.setValue(it);
        });

        // -1 means no position is selected, and resetDiscoverSearchPosition returns to it. Seeding
        // a value here gives getDiscoverSearchPosition something to unbox before any position is
        // set; the download position below is seeded the same way.
        discoverSearchPosition.setValue(-1);

        downloadSearchPosition.setValue(-1);

        searchByYouTubeLiveData = new MediatorLiveData<>();

        //收到mediafile需要通知外部打开
        needGotoViewOutSideMediaFileLiveData = new MediatorLiveData<>();
        needGotoViewOutSideMediaFileLiveData.addSource(MediaFileBus.getInstance().getNeedViewOutSideMediaFile(), media -> {
            needGotoViewOutSideMediaFileLiveData.setValue(media);
        });

        //为了这里的sort编写在viewModel
        localOnlyMusicSource = mainDataRepository.getLocalOnlyMusicList();
        // The application owns this mediator, and every local-only list goes through sotByName
        // before it is set. onCleared removes this source again.
        app.getLocalMusicByNameLiveData().addSource(localOnlyMusicSource, new Observer<List<MusicEntity>>() {
            @Override
            public void onChanged(List<MusicEntity> musicEntities) {
                MutableLiveData<List<MusicEntity>> value = app.getLocalMusicByNameLiveData();
                value.setValue(sotByName(musicEntities));
            }
        });

    }


    /**
     * Attaches three derived views to localMusicLiveData. Each callback runs on every emission and
     * rebuilds its output from scratch instead of patching the previous value.
     */
    private void addSource() {
        //mv
        localMvByNameLiveData.addSource(localMusicLiveData, it -> {
            List<MusicEntity> mvs = new ArrayList<>();
            for (MusicEntity v : it) {
                // The .mvx test here uses the display name, while the artist list below tests the
                // file path.
                if (v.getDisplayName().endsWith(".mvx")) {
                    mvs.add(v);
                }
            }
            if (Logger.debugEnabled) Logger.debug("AudioManager", "localMusicLiveData mv=" + mvs.size());
            localMvByNameLiveData.setValue(sotByName(mvs));
        });
        //local music by folder
        localMusicByFolderLiveData.addSource(localMusicLiveData, it -> {

            // Sorts the emitted list itself by directory, ignoring case. The map is a HashMap, so
            // the order of folders later read from it is not kept; the order inside each folder
            // comes from the date sort below.
            Collections.sort(it, MainViewModel::compareByDir);

            Map<String, List<MusicEntity>> musicByFolder = new HashMap<>();

            // The first entry seen for a directory creates its list. Later entries for that
            // directory are appended to the list already stored in the map.
            for (MusicEntity m : it) {
                if (musicByFolder.containsKey(m.getDir())) {
                    List<MusicEntity> list = musicByFolder.get(m.getDir());
                    if (list == null) list = new ArrayList<>();
                    list.add(m);
                } else {
                    List<MusicEntity> list = new ArrayList<>();
                    list.add(m);
                    Collections.sort(list, MainViewModel::compareByDateDesc);
                    musicByFolder.put(m.getDir(), list);
                }
            }
            // The final pass orders each folder newest first; for example, dates 300, 100, 200
            // become 300, 200, 100.
            for (List<MusicEntity> folderList : musicByFolder.values()) {
                Collections.sort(folderList, MainViewModel::compareByDateDesc);
            }

            localMusicByFolderLiveData.setValue(musicByFolder);
        });
        //localmusic by artist
        localMusicByArtistLiveData.addSource(localMusicLiveData, it -> {
            List<MusicEntity> list = new ArrayList<>();

            // Only entries whose file path does not end in .mvx are treated as music for the
            // artist view.
            for (MusicEntity v : it) {
                if (!v.getFilePath().endsWith(".mvx")) {
                    list.add(v);
                }
            }

            List<MusicEntity> list1 = new ArrayList<>();
            List<MusicEntity> list2 = new ArrayList<>();
            for (MusicEntity v : list) {
                // Artists whose first character is in isSpecialChar's set go after all others,
                // e.g. "Zed" before "!Band". An empty artist goes with the others.
                if (!TextUtils.isEmpty(v.getArtist()) && isSpecialChar(v.getArtist().substring(0, 1))) {
                    list2.add(v);
                } else {
                    list1.add(v);
                }
            }
            // Both groups are sorted by artist ignoring case, then joined so the special-character
            // group follows the rest; for example, "zed", "Abba" and "!Band" come out as "Abba",
            // "zed", "!Band".
            Collections.sort(list1, MainViewModel::compareByArtist1);
            Collections.sort(list2, MainViewModel::compareByArtist2);

            List<MusicEntity> list3 = new ArrayList<>();
            list3.addAll(list1);
            list3.addAll(list2);

            // Publishes a fresh list built from list3's contents.
            localMusicByArtistLiveData.setValue(new ArrayList<>(list3));
        });
    }

    /**
     * Compares directories ignoring case, so "Music" and "music" sort as equal.
     */
    public static int compareByDir(MusicEntity p1, MusicEntity p2) {

        return p1.getDir().compareToIgnoreCase(p2.getDir());
    }

    /**
     * compareByArtist1 and compareByArtist2 have the same body; each sorts one of the two artist
     * groups in addSource.
     */
    public static int compareByArtist1(MusicEntity p1, MusicEntity p2) {

        return p1.getArtist().compareToIgnoreCase(p2.getArtist());
    }

    public static int compareByArtist2(MusicEntity p1, MusicEntity p2) {

        return p1.getArtist().compareToIgnoreCase(p2.getArtist());
    }

    public static int compareByTitle(MusicEntity p1, MusicEntity p2) {

        return p1.getTitle().compareToIgnoreCase(p2.getTitle());
    }

    /**
     * The arguments are swapped so the larger date sorts first. Long.compare avoids the overflow
     * that subtracting two longs could cause.
     */
    public static int compareByDateDesc(MusicEntity p1, MusicEntity p2) {

        return Long.compare(p2.getDate(), p1.getDate());
    }


    /**
     * Takes only the first value: the callback removes its source before publishing, so later
     * emissions are ignored. Each call attaches a new source from the delegator.
     */
    public void checkUnknownUpgrade(Context context) {
        LiveData<UpdateInfo> unknownSource = upgradeDelegator.unknownUpgrade(context);
        upgradeLiveData.addSource(unknownSource, it -> {
            if (Logger.debugEnabled) Logger.debug("upgrade", "upgrade work status :" + it);
            upgradeLiveData.removeSource(unknownSource);
            upgradeLiveData.setValue(it);
        });
    }

    /**
     * 仅关注当下的升级状态
     */
    public void checkUpgradeNeedShow() {

        // Listens to the check work until its state is SUCCEEDED, then detaches and publishes an
        // UpdateInfo built from the work output. Null values and other states are ignored, and the
        // source stays attached until success.
        LiveData<WorkInfo> checkSource = upgradeDelegator.listenCheckStatus();

        upgradeLiveData.addSource(checkSource, it -> {
            if (Logger.debugEnabled) Logger.debug("upgrade", "upgrade work status :" + it);
            if (null == it) return;

            if (it.getState() == WorkInfo.State.SUCCEEDED) {
                upgradeLiveData.removeSource(checkSource);
                Data outputData = it.getOutputData();
                // action is 0 when the output has no "action" key; url and tips are null when
                // missing.
                int action = outputData.getInt("action", 0);
                String url = outputData.getString("url");
                String tips = outputData.getString("tips");

                if (Logger.debugEnabled) Logger.debug("upgrade", "data action :" + action + " , download url:" + url + ",tips=" + tips);
                upgradeLiveData.setValue(new UpdateInfo(action, url, tips));
            }
        });
        upgradeDelegator.setUpgradeFlag(false);
        // Clears any entry shown before this call, so only the result of the check started here
        // can show the upgrade entry.
        upgradeLiveData.setValue(null);
    }

    public void dismissUpdateEnter() {
        //没有标志,仅将value设置为空即可
        upgradeLiveData.setValue(null);
    }

    public LiveData<UpdateInfo> getUpgradeData() {
        return upgradeLiveData;
    }

    public MediatorLiveData<String> getTitleLiveData() {
        return titleLiveData;
    }

    public void setTitle(String title) {
        this.titleLiveData.setValue(title);
    }

    public MediatorLiveData<List<MusicEntity>> getLocalMvByNameLiveData() {
        return localMvByNameLiveData;
    }

    public MediatorLiveData<Map<String, List<MusicEntity>>> getLocalMusicByFolderLiveData() {
        return localMusicByFolderLiveData;
    }

    /**
     * Returns an empty list before the first map is built, but null when the map has no such
     * folder.
     */
    public List<MusicEntity> getLocalMusicByFolder(String folder) {
        if (localMusicByFolderLiveData.getValue() == null) {
            return new ArrayList<>();
        }
        return localMusicByFolderLiveData.getValue().get(folder);
    }

    /**
     * Returns a copy of the folder keys. Their order follows the HashMap, not the directory sort
     * in addSource.
     */
    public List<String> getLocalMusicFolder() {
        if (localMusicByFolderLiveData.getValue() == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(localMusicByFolderLiveData.getValue().keySet());
    }

    public MediatorLiveData<List<MusicEntity>> getLocalMusicByArtistLiveData() {
        return localMusicByArtistLiveData;
    }


    public MediatorLiveData<UserModel> getUserModelLiveData() {
        return userModelLiveData;
    }

    /**
     * Deletes the file through FileStorage first, then the repository record for the same entry.
     */
    public void deleteLocalMusic(MusicEntity local) {
        FileStorage.getInstance().delete(local.getFilePath());
        mainDataRepository.deleteMusic(local);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        FileManager.getInstance().stopListenDatabase();
        app.getLocalMusicByNameLiveData().removeSource(localOnlyMusicSource);
        // Cancelling stops further ticks from writing to this ViewModel's LiveData after it is
        // cleared.
        countDownTimer.cancel();
    }


    /**
     * 本地音乐的
     */
    public void playMusic(MusicEntity localMusic) {
        mainDataRepository.playMusic(localMusic);
    }

    public void playMusic(DownloadHistoryEntity localMusic) {
        mainDataRepository.playMusic(localMusic);
    }

    public int getDownloaderTabPosition() {
        return downloaderTabPosition;
    }

    public void setDownloaderTabPosition(int tabPosition) {
        if (this.downloaderTabPosition != tabPosition) {
            this.downloaderTabPosition = tabPosition;
        }
    }

    /**
     * 首页线上offer栏目的点击位置
     */
    public int getOfferLineTabPosition() {
        return offerLineTabPosition;
    }

    /**
     * 首页线上offer栏目的点击位置
     */
    public void setOfferLineTabPosition(int offerTabPosition) {
        if (this.offerLineTabPosition != offerTabPosition) {
            this.offerLineTabPosition = offerTabPosition;
        }
    }


    public MediatorLiveData<List<TabEntity>> getDownloaderTabLiveData() {
        return downloaderTabLiveData;
    }

    public void setShareTabPosition(int shareTabPosition) {
        if (this.shareTabPosition != shareTabPosition) {
            this.shareTabPosition = shareTabPosition;
        }
    }

    public int getShareTabPosition() {
        return shareTabPosition;
    }

    public MediatorLiveData<List<DownloadHistoryEntity>> getDownloadingLiveData() {
        return downloadingLiveData;
    }

    public MediatorLiveData<Boolean> getBottomDownloaderTabLiveData() {
        return bottomDownloaderTabLiveData;
    }

    /**
     * Returns a new converter on each call. The constructor registers the one built for
     * downloadingLiveData with the download manager, which is how that LiveData receives progress.
     */
    public DownloadLiveDataHolder<DownloadHistoryEntity> generateProgressAdapter(MutableLiveData<List<DownloadHistoryEntity>> liveData) {
        return new DownloadHistoryConverter(liveData, null, 12);
    }

    public MediatorLiveData<OneShotData<Boolean>> getSearchByYouTubeLiveData() {
        return searchByYouTubeLiveData;
    }

    public MediatorLiveData<List<YTMusicDownloadInfo>> getYtSearchResultLiveData() {
        return ytSearchResultLiveData;
    }

    public MediatorLiveData<List<YTMusicDownloadInfo>> getYtRecommendResultLiveData() {
        return ytRecommendResultLiveData;
    }

    public void cleanYtSearchResultValue() {
        ytSearchResultLiveData.setValue(null);
    }

    /**
     * Compiles the pattern on every call and uses find, so a match anywhere in the string counts.
     * addSource passes only the artist's first character: "!Band" gives "!", which is in the set,
     * and "Zed" gives "Z", which is not.
     */
    public boolean isSpecialChar(String testString) {
        Pattern pattern = Pattern.compile("[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t");
        Matcher matcher = pattern.matcher(testString);
        return matcher.find();
    }

    public String getYtLastSearchKey() {
        return ytLastSearchKey;
    }

    public void setYtLastSearchKey(String ytLastSearchKey) {
        this.ytLastSearchKey = ytLastSearchKey;
    }

    public String getYtLastRecommendSearchKey() {
        return ytLastRecommendSearchKey;
    }

    public void setYtLastRecommendSearchKey(String ytLastRecommendSearchKey) {
        this.ytLastRecommendSearchKey = ytLastRecommendSearchKey;
    }

    public MediatorLiveData<OneShotData<YTMusicDownloadInfo>> getYtSearchResultItemLiveData() {
        return ytSearchResultItemLiveData;
    }

    public LiveData<Boolean> getBottomDiscoverTabLiveData() {
        return bottomDiscoverTabLiveData;
    }

    public void setDiscoverSearchPosition(int position) {
        discoverSearchPosition.setValue(position);
    }

    public void resetDiscoverSearchPosition() {
        setDiscoverSearchPosition(-1);
    }


    public void setDownloadSearchPosition(int position) {
        downloadSearchPosition.setValue(position);
    }

    public void resetDownloadSearchPosition() {
        setDownloadSearchPosition(-1);
    }

    /**
     * Unboxes the stored Integer; the constructor seeds -1, so there is a value to unbox from the
     * start.
     */
    public int getDiscoverSearchPosition() {
        return discoverSearchPosition.getValue();
    }

    public int getDownloadSearchPosition() {
        return downloadSearchPosition.getValue();
    }

    /**
     * May return null, because this LiveData is never given a starting value.
     */
    public Integer getDiscoverOrDownloadLiveDataValue() {
        return discoverOrDownloadLiveData.getValue();
    }

    public void setDiscoverOrDownloadValue(Integer position) {
        discoverOrDownloadLiveData.setValue(position);
    }

    public int getDiscoverLineTabPosition() {
        return discoverLineTabPosition;
    }

    public void setDiscoverLineTabPosition(int discoverLineTabPosition) {
        this.discoverLineTabPosition = discoverLineTabPosition;
    }

    public void setClickWaShare(boolean clickWaShare) {
        if (clickWaShare != this.clickWaShare) {
            this.clickWaShare = clickWaShare;
        }
    }

    public boolean isClickWaShare() {
        return clickWaShare;
    }

    /**
     * Applies a download broadcast to both result lists. The task is looked up by the intent's
     * "id" extra among active tasks; only for the success action does the lookup fall back to the
     * downloaded-task map. The method returns without change if the id is empty, no task is found
     * or the task has no file id.
     */
    public void updateDownloadSearchData(Intent intent, String action) {
        String id = intent.getStringExtra("id");

        if (!TextUtils.isEmpty(id)) {
            WebDownloadInfo webDownloadInfo = WebDownloadManager.getInstance().getTask(id);

            if (null == webDownloadInfo) {
                if (TextUtils.equals("com.mx.indownload.STATE_SUCCESS", action)) {
                    webDownloadInfo = WebDownloadManager.getInstance().getDownloadedTaskMap().get(id);
                }

                if (null == webDownloadInfo) {
                    return;
                }
            }
            if (Logger.debugEnabled) Logger.debug("updateDownloadSearchData", "NotificationActionBroadcast---------action=" + action + "，instanceof YTMusicDownloadInfo=" + (webDownloadInfo instanceof YTMusicDownloadInfo) + ",getDiscoverSearchPosition=" + getDiscoverSearchPosition() + ",getDownloadSearchPosition=" + getDownloadSearchPosition() + ",getDownload_state=" + webDownloadInfo.getDownload_state() + ",getFile_id=" + webDownloadInfo.getFile_id());
            if (TextUtils.isEmpty(webDownloadInfo.getFile_id())) return;
            boolean isSearch = false;
            boolean isRecommend = false;
            //两个页面共用一个广播处理,广播的数据,需要更新到两个页面
            List<YTMusicDownloadInfo> searchResult = ytSearchResultLiveData == null ? null : ytSearchResultLiveData.getValue();
            List<YTMusicDownloadInfo> recommend = ytRecommendResultLiveData == null ? null : ytRecommendResultLiveData.getValue();

            if (searchResult != null) {
                isSearch = true;
            }

            if (recommend != null) {
                isRecommend = true;
            }

            if (Logger.debugEnabled) Logger.error("updateDownloadSearchData", "NotificationActionBroadcast---------isSearch=" + isSearch + ",isRecommend=" + isRecommend);

            // Only YTMusicDownloadInfo tasks and five actions change the lists: start, success, no
            // space, failure and cancel. Any other action leaves both lists as they are.
            if (webDownloadInfo instanceof YTMusicDownloadInfo && (isSearch || isRecommend)) {
                if ("com.mx.indownload.STATE_START".equals(action)
                        || "com.mx.indownload.STATE_SUCCESS".equals(action)
                        || "com.mx.indownload.NO_SPACE".equals(action)
                        || "com.mx.indownload.STATE_FAILURE".equals(action)
                        || "com.mx.indownload.STATE_CANCEL".equals(action)) {

                    YTMusicDownloadInfo fileInfo = (YTMusicDownloadInfo) webDownloadInfo;

                    //在另一个页面需要更新
                    //得到最新的download_state
                    if (isSearch) {
                        // The list is copied so setValue receives a new list instance. The copy
                        // holds the same item objects, so setDownload_state also changes the item
                        // seen through the old list.
                        List<YTMusicDownloadInfo> list = new ArrayList<>(ytSearchResultLiveData.getValue());
                        if (Logger.debugEnabled) Logger.error("updateDownloadSearchData", "NotificationActionBroadcast---------ytSearchResultLiveData=" + list.size());
                        for (YTMusicDownloadInfo item : list) {
                            if (!TextUtils.equals(item.getFile_id(), fileInfo.getFile_id())) {

                            } else {

                                // A task at progress 100 is shown as STATE_DOWNLOAD_SUCCESS even
                                // if its own state says otherwise; below 100, the task's state is
                                // copied as is.
                                if (fileInfo.getProgress() == 100 && fileInfo.getDownload_state() != WebDownloadInfo.STATE_DOWNLOAD_SUCCESS) {
                                    //重新展示为合成
                                    item.setDownload_state(WebDownloadInfo.STATE_DOWNLOAD_SUCCESS);
                                } else {

                                    item.setDownload_state(fileInfo.getDownload_state());
                                }
                                // Posts the changed item as a OneShotData first, then the whole
                                // list. The break means only the first item with a matching file
                                // id is updated.
                                ytSearchResultItemLiveData.setValue(new OneShotData<>(item));
                                ytSearchResultLiveData.setValue(list);
                                break;
                            }
                        }
                    }

                    //得到最新的download_state
                    if (isRecommend) {
                        List<YTMusicDownloadInfo> list = new ArrayList<>(ytRecommendResultLiveData.getValue());
                        if (Logger.debugEnabled) Logger.error("updateDownloadSearchData", "NotificationActionBroadcast---------ytRecommendResultLiveData=" + list.size());
                        for (YTMusicDownloadInfo item : list) {
                            if (!TextUtils.equals(item.getFile_id(), fileInfo.getFile_id())) {

                            } else {
                                if (fileInfo.getProgress() == 100 && fileInfo.getDownload_state() != WebDownloadInfo.STATE_DOWNLOAD_SUCCESS) {
                                    //重新展示为合成
                                    item.setDownload_state(WebDownloadInfo.STATE_DOWNLOAD_SUCCESS);
                                } else {

                                    item.setDownload_state(fileInfo.getDownload_state());
                                }
                                // Changes in the recommendation list are also posted on
                                // ytSearchResultItemLiveData, so that one stream carries item
                                // changes for both pages.
                                ytSearchResultItemLiveData.setValue(new OneShotData<>(item));
                                ytRecommendResultLiveData.setValue(list);
                                break;
                            }
                        }
                    }
                }
            }

        }
    }

    public MediatorLiveData<Long> getCountDownTimerLiveData() {
        return countDownTimerLiveData;
    }

    /**
     * Each tick and the finish write to countDownTimerLiveData; nothing is posted before start is
     * called.
     */
    public void startCountDownTimer() {
        countDownTimer.start();
    }

    public void cancelCountDownTimer() {
        // Posting -1 right away gives observers the same end value as a finished countdown,
        // without waiting for onFinish.
        if (countDownTimer != null) countDownTimer.cancel();
        countDownTimerLiveData.setValue(-1L);
    }


    public MediatorLiveData<OneShotData<MusicEntity>> getNeedGotoViewOutSideMediaFile() {
        return needGotoViewOutSideMediaFileLiveData;
    }

    /**
     * Sorts the given list in place by title ignoring case, then places the titles whose first
     * character CommonUtils.is_alpha accepts before all others. The title order is kept inside
     * each group, and entries with an empty title go to the second group.
     */
    private List<MusicEntity> sotByName(List<MusicEntity> list) {
        Collections.sort(list, MainViewModel::compareByTitle);

        List<MusicEntity> list1 = new ArrayList<>();
        List<MusicEntity> list2 = new ArrayList<>();
        List<MusicEntity> list3 = new ArrayList<>();

        for (MusicEntity entity : list) {
            if (!TextUtils.isEmpty(entity.getTitle()) && CommonUtils.is_alpha(entity.getTitle().charAt(0) + "")) {
                list1.add(entity);
            } else {
                list2.add(entity);
            }
        }

        list3.addAll(list1);
        list3.addAll(list2);

        return list3;
    }
}

/*
 * Shows the user's library page: counts of recently played and favorite songs, an entry for
 * creating a playlist, and the list of added playlists. onViewCreated binds the header views, gets
 * a CloudViewModel and observes its LiveData. The playlist stream goes to submitList, and the
 * favorite and recent streams go to the two count labels. Each playlist row opens the playlist
 * screen or a popup menu used to delete it. Five taps on the avatar open a detail dialog that
 * shows version text, which a disk thread gathers into the shared versionInfo buffer; more taps
 * and an entered code reveal hidden switches.
 */
package com.ralriren.ui.cloud;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.MusiXApp;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.NetApiDatabase;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.PlayListEntity;
import com.ralriren.dao.entity.RecentPlayListEntity;
import com.ralriren.dao.entity.TabEntity;
import com.ralriren.databinding.AddedPlayListItemBinding;
import com.ralriren.ui.base.BaseListFragment;
import com.ralriren.ui.base.BaseViewHolder;
import com.ralriren.views.CreatePlayListDialog;
import com.mx.in.R;

import app.prefs.AppPreferences;
import app.icon.GlideUtil;
import app.util.Logger;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.DisplayUtils;
import app.util.DateUtils;

import java.util.List;
import java.util.Locale;

/**
 * 我的页面：
 * 1. 总计：最近播放列表数，收藏歌曲数
 * 2. 快速创建播放列表入口
 * 3. 已添加的播放列表
 */

public class CloudFragment extends BaseListFragment<PlayListEntity, AddedPlayListItemBinding> {
    /**
     * Log tag passed to Logger calls in this class.
     */
    public final String tag = CloudFragment.class.getSimpleName();
    public AppCompatTextView recentCountView;
    public AppCompatTextView favCountView;
    public CloudViewModel viewModel;
    public AlertDialog versionDialog;
    /**
     * Shared tap counter. Avatar taps count toward opening the dialog, and once the dialog opens
     * the same counter counts taps on its info text. It is reset to 0 on show, on dismiss and
     * after the info text reaches 5.
     */
    public int tapCount = 0;
    public InputMethodManager inputMethodManager;
    /**
     * Pixel size of 64dp, passed to GlideUtil when loading row artwork.
     */
    public int iconSize;
    public String dateString = "";
    public View menuView;
    /**
     * Created on the first showMenu call and reused for every row; onDestroyView dismisses it.
     */
    public PopupWindow menuPopup = null;
    /**
     * Filled on a disk I/O thread in onViewCreated and read on the main thread by
     * showVersionDetail. StringBuffer's synchronized methods keep these concurrent append and
     * toString calls from interleaving.
     */
    public StringBuffer versionInfo = new StringBuffer();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved once here so each row bind reuses it.
        iconSize = getResources().getDimensionPixelSize(R.dimen.dp_64);
        dateString = DateUtils.getLocalDate(System.currentTimeMillis(), "MMdd");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getItemLayout() {
        return R.layout.added_play_list_item;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_cloud;
    }

    @Override
    public boolean sameItem(PlayListEntity oldItem, PlayListEntity newItem) {
        // Two rows are the same playlist when their ids match.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public boolean sameContent(PlayListEntity oldItem, PlayListEntity newItem) {
        // Content uses the same id test, so two items with equal ids count as having identical
        // content.
        return oldItem.getId() == newItem.getId();
    }

    @Override
    public void onDestroyView() {
        // The popup is closed before the view it is anchored to goes away.
        if (menuPopup != null) menuPopup.dismiss();
        super.onDestroyView();
        // Observers registered with the view lifecycle owner in onViewCreated are detached here;
        // only the favorite and message streams are removed explicitly.
        viewModel.getFavoriteListLiveData().removeObservers(getViewLifecycleOwner());
        viewModel.getMsg().removeObservers(getViewLifecycleOwner());
    }

    @Override
    public void bindViewHolderData(BaseViewHolder<AddedPlayListItemBinding> holder, PlayListEntity data, @NonNull List<Object> payloads) {
        holder.getViewDataBinding().setItem(data);
        // The playlist title is handed to the app before navigating to the playlist screen.
        holder.getViewDataBinding().getRoot().setOnClickListener(v -> {
            // 跳转到播放列表
            getApp().setTempPlayListTitleLiveData(data.getList_title());
            navigation(R.id.actionToPlayList);
        });

        AppCompatImageView iconView = holder.getViewDataBinding().icon;
        // getAdapterPosition is read at click time, not bind time, so the menu gets the row's
        // current position.
        holder.getViewDataBinding().ivMenu.setOnClickListener(v -> showMenu(v, data, holder.getAdapterPosition()));
        // The entry carries a music entity when the first repository row for its title had one
        // (see CloudViewModel's grouping). In that case the song artwork loads over a light
        // background; otherwise the default playlist icon is drawn on the accent background.
        if (data.getMusicEntity() != null) {
            iconView.setBackgroundResource(R.color.mx_E7F1FF);
            GlideUtil.loadMusicIcon(getMainActivity(), data.getMusicEntity(), iconView, iconSize);
        } else {
            iconView.setBackgroundResource(R.color.colorAccentAlpha);
            iconView.setImageResource(R.drawable.ic_x_playlist_icon);
        }
        // listCount is the song count computed by CloudViewModel's grouping, filled into the
        // count_content format.
        holder.getViewDataBinding().listCount.setText(String.format(AppContext.getInstance().getString(R.string.count_content), data.getListCount()));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        showToolbar(false);
        inputMethodManager = (InputMethodManager) AppContext.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        getMainActivity().setMenuShareVisible(false);
        AppCompatImageView nightMIcon = view.findViewById(R.id.mode_change);
        // The icon shows the mode a tap switches to: the night icon while not in night mode, the
        // day icon while in night mode.
        nightMIcon.setImageResource((AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES) ? R.drawable.svg_night_mode : R.drawable.svg_day_mode);
        nightMIcon.setOnClickListener(v -> {
            // The opposite of the current mode is stored first, then read back (default
            // MODE_NIGHT_NO) and applied, so the preference and the live mode stay equal.
            // setDefaultNightMode recreates started activities, which redraws this icon.
            AppPreferences.putInt("x_theme_mode", (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) ? AppCompatDelegate.MODE_NIGHT_NO : AppCompatDelegate.MODE_NIGHT_YES);
            AppCompatDelegate.setDefaultNightMode(AppPreferences.getInt("x_theme_mode", AppCompatDelegate.MODE_NIGHT_NO));
        });
        // Pull-to-refresh is turned off on this page.
        view.findViewById(R.id.swipeRefreshLayout).setEnabled(false);
        // The factory hands the app to CloudViewModel. Scoping the provider to this fragment gives
        // it its own instance, separate from the one in FavoriteMusicListFragment.
        viewModel = new ViewModelProvider(this, new CloudViewModel.Factory(getApp())).get(CloudViewModel.class);
        viewModel.getFavoriteListLiveData().observe(getViewLifecycleOwner(), this::updateFavoriteMusicCount);
        viewModel.getRecentPlayListLiveData().observe(getViewLifecycleOwner(), this::updateRecentCount);
        viewModel.getAddedPlayListLiveData().observe(getViewLifecycleOwner(), this::submitList);
        viewModel.getMsg().observe(getViewLifecycleOwner(), this::toastMsg);


        String name = AppPreferences.getNickname();
        // Without a stored nickname, the device model name is shown.
        if(TextUtils.isEmpty(name))
            name = Build.MODEL;

        TextView tvName = view.findViewById(R.id.tvName);
        tvName.setText(name);
        TextView ivIcon = view.findViewById(R.id.ivIcon);
        // The avatar text is the first character of the name.
        ivIcon.setText(name.substring(0, 1));
        ivIcon.setOnClickListener(view1 -> {
            tapCount += 1;
            // From the fifth tap on, each tap calls showVersionDetail, which resets tapCount when
            // it actually shows the dialog.
            if(tapCount >= 5){
                showVersionDetail();
            }
        });

        recentCountView = view.findViewById(R.id.recent_count);
        // The recent count reads 0 until the recent-list LiveData delivers a value.
        recentCountView.setText(String.format(getString(R.string.count_content), 0));
        favCountView = view.findViewById(R.id.fav_count);
        view.findViewById(R.id.favorite_list).setOnClickListener(v -> {
            navigation(R.id.navFavMusicList);
        });
        view.findViewById(R.id.recent_list).setOnClickListener(v -> {
            navigation(R.id.navRecentMusicList);
        });
        view.findViewById(R.id.create_new_playlist).setOnClickListener(v -> {
            new CreatePlayListDialog(getMainActivity()).show();
        });

        // The tab versions are read on the disk I/O executor to keep the database query off the
        // main thread. Each row appends a "title:ver" line to versionInfo.
        AppExecutors.getInstance().diskIo().execute(() -> {
            List<TabEntity> tabList = NetApiDatabase.getInstance(AppContext.getInstance()).tabDao().getJsVersion();
            for (TabEntity entity : tabList) {
                versionInfo.append(entity.getTitle()).append(":").append(entity.getVer()).append("\n");
            }

            // The assembled buffer is logged only when debug logging is on.
            if (Logger.debugEnabled)
                Logger.error(tag, "getInfo buffer=" + versionInfo.toString());
        });
    }

    private void updateRecentCount(List<RecentPlayListEntity> list) {
        // Shows the size of the recent list in the same count_content format.
        recentCountView.setText(String.format(getString(R.string.count_content), list.size()));
    }

    /**
     * Builds the popup once, then on each call rebinds the delete action to this row's entity and
     * places the popup next to the anchor view.
     */
    public void showMenu(View v, PlayListEntity entity, int position) {
        // Without an attached context there is nothing to inflate or show into.
        if (getContext() == null) return;

        // init menu popup
        if (menuPopup == null) {
            menuView = LayoutInflater.from(getMainActivity()).inflate(R.layout.songs_menu, null);
            menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            // PopupWindow needs a background drawable for outside touches to dismiss it on older
            // platform versions; an empty ColorDrawable gives one with no visible fill.
            menuPopup.setBackgroundDrawable(new ColorDrawable());
            menuPopup.setOutsideTouchable(true);
            menuPopup.setAnimationStyle(R.style.popupMenuStyle);
        }

        // delete view visible
        menuView.findViewById(R.id.menuSongsShare).setVisibility(View.GONE);
        menuView.findViewById(R.id.menuSongsFavorite).setVisibility(View.GONE);
        // The listener is set again on every showMenu call so it captures the current entity.
        // Deletion goes by list title on the disk I/O executor, and the popup closes without
        // waiting for it.
        menuView.findViewById(R.id.menuSongsDelete).setOnClickListener(view -> {
            AppExecutors.getInstance().diskIo().execute(() -> AppDatabase.getInstance(AppContext.getInstance()).playListDao().deletePlayList(entity.getList_title()));
            if (menuPopup != null) menuPopup.dismiss();
        });
        menuView.findViewById(R.id.menuSongsAddPlayList).setVisibility(View.GONE);

        menuPopup.setContentView(menuView);

        DisplayMetrics dm = getMainActivity().getResources().getDisplayMetrics();
        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // x is the distance from the anchor's left edge to the screen's right edge, used with END
        // gravity. For example, a width of 1080 and an anchor at 1000 give 80, so the offset
        // passed is 40.
        int x = dm.widthPixels - xy[0];
        int gravity = Gravity.END | Gravity.TOP;
        // In right-to-left locales the popup is placed from the start edge with animation turned
        // off, and x becomes the anchor position plus 40dp before halving.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            menuPopup.setAnimationStyle(-1);
            gravity = Gravity.START | Gravity.TOP;
            x = xy[0] + DisplayUtils.dip2px(40f);
        }
        // The y offset puts the popup's top at the anchor's vertical middle: window y plus half
        // the anchor height.
        menuPopup.showAtLocation(v, gravity, x / 2, (v.getHeight() / 2) + xy[1]);
    }

    @Override
    public String getScreenName() {
        return "pageview_cloud";
    }

    /**
     * Builds six lines from string resources. Locale.US keeps numbers in Latin digits whatever the
     * device locale.
     */
    private String getInfo() {
        if (Logger.debugEnabled)
            Logger.error(tag, "getInfo start");
        return String.format(Locale.US, getString(R.string.app_version_txt), 199, "1.9.9") + "\n" +
                String.format(Locale.US, getString(R.string.device_name_txt), Build.MODEL, Build.DEVICE) + "\n" +
                String.format(Locale.US, getString(R.string.device_os_txt), Build.VERSION.RELEASE) + "\n" +
                String.format(Locale.US, getString(R.string.app_build_txt), "2021_06_07_03_21_18") + "\n" +
                String.format(Locale.US, getString(R.string.app_channel_txt), AppPreferences.getAppChannel()) + "\n" +
                String.format(Locale.US, getString(R.string.app_current_channel_txt), AppPreferences.getCurrentChannel());
    }

    /**
     * 查看Version Detail
     */
    private void showVersionDetail() {
        // The dialog needs a live activity, so nothing happens when there is none or it is
        // finishing.
        if (getMainActivity() != null && !getMainActivity().isFinishing()) {
            // Built once and reused. Because setCancelable(false) is set, back and outside taps do
            // not close it; only the OK button does.
            if (versionDialog == null) {
                versionDialog = new AlertDialog.Builder(getMainActivity())
                        .setCancelable(false)
                        .setView(R.layout.open_debug_dlg)
                        .setTitle("Detail Info:")
                        .setNegativeButton(R.string.dlg_ok, (dialog, which) -> {
                            dialog.dismiss();
                        }).create();
            }

            // A dialog already on screen is left as is and the rest is skipped. Otherwise the
            // dismiss listener and a zeroed tapCount make the info-text taps start counting from
            // 0.
            if (!versionDialog.isShowing()) {
                versionDialog.setOnDismissListener(dialog -> tapCount = 0);
                tapCount = 0;
                versionDialog.show();
            } else {
                return;
            }

            // The custom layout's views can only be found after show() has created the dialog
            // content, so these lookups come after the show call.
            View openDebugView = versionDialog.findViewById(R.id.open_debug_layout);
            if(openDebugView == null) return;

            AppCompatTextView infoTxt = openDebugView.findViewById(R.id.info_txt);
            AppCompatEditText inputPwd = openDebugView.findViewById(R.id.input_pwd);
            SwitchCompat showDownloader = openDebugView.findViewById(R.id.show_downloader);
            // Each switch starts from its stored preference. Toggling writes the preference and
            // posts the new value to the app's matching LiveData.
            if (showDownloader != null) {
                showDownloader.setChecked(AppPreferences.getShowBottomDownloaderTab());
                showDownloader.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    AppPreferences.putBooleanNeedReturn("show_bottom_downloader_tab", isChecked);
                    MusiXApp application = (MusiXApp) AppContext.getInstance().getApplicationContext();
                    if (application != null) {
                        application.showBottomDownloaderTabLiveData.postValue(isChecked);
                    }
                });
            }

            SwitchCompat showDiscover = openDebugView.findViewById(R.id.show_discover);
            if (showDiscover != null) {
                showDiscover.setChecked(AppPreferences.getShowBottomDiscoverTab());
                showDiscover.setOnCheckedChangeListener((buttonView, isChecked) -> {
                    AppPreferences.putBooleanNeedReturn("show_bottom_discover_tab", isChecked);
                    MusiXApp application = (MusiXApp) AppContext.getInstance().getApplicationContext();
                    if (application != null) {
                        application.showBottomDiscoverTabLiveData.postValue(isChecked);
                    }
                });
            }

            if (inputPwd != null) {
                inputPwd.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only an exact match of the 15-character code reveals both switches,
                        // hides the keyboard and the input field, and turns on Logger tracing. The
                        // length check skips the string comparison for every other length.
                        if (s.length() == 15 && TextUtils.equals(s.toString(), "*#*#1106521#*#*")) {
                            if (showDownloader != null) {
                                showDownloader.setVisibility(View.VISIBLE);
                            }
                            if (showDiscover != null) {
                                showDiscover.setVisibility(View.VISIBLE);
                            }

                            inputMethodManager.hideSoftInputFromWindow(inputPwd.getWindowToken(), 0);
                            inputPwd.setVisibility(View.GONE);
                            Logger.traceEnabled = true;
                        }
                    }
                });
            }

            if (infoTxt != null) {
                // The info text joins getInfo, three fixed numbers and the version lines collected
                // in versionInfo.
                String txt = String.format(Locale.US,"%s\nENV:%d\nAPP_ID:%d\nDatabase Version:%d\n%s",
                        getInfo(), 2, 4, 6, versionInfo);

                infoTxt.setText(txt);
                // Five more taps on the info text reveal the code input and reset the counter.
                infoTxt.setOnClickListener(v -> {
                    tapCount += 1;
                    if (tapCount >= 5) {
                        if (inputPwd != null) {
                            inputPwd.setVisibility(View.VISIBLE);
                        }
                        tapCount = 0;
                    }
                });
            }
        }
    }

    private void updateFavoriteMusicCount(List<MusicEntity> list) {
        // The favorite count is saved to preferences as well as shown.
        AppPreferences.setFavoritesCount(list.size());
        favCountView.setText(String.format(getString(R.string.count_content), list.size()));
    }
}

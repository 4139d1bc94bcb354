/*
 * Shared base for list fragments of MusicEntity rows, supplying the row actions: an overflow popup
 * menu, add-to-playlist and WhatsApp sharing. onViewCreated fills iconSize and mainViewModel, so
 * subclasses must call super first before using them. showMenu lazily builds a single PopupWindow
 * and reuses it for every row, rebinding its listeners and visibility on each call. onDestroyView
 * dismisses and drops it. Sharing always goes through the main activity and then logs an analytics
 * event.
 */
package com.ralriren.ui.offline;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.databinding.ViewDataBinding;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.ui.MainViewModel;
import com.ralriren.ui.base.BaseListFragment;
import com.mx.in.R;

import app.util.EventLogger;
import app.util.Logger;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public abstract class BaseSortFragment<ENTITY, ITEM_BINDING extends ViewDataBinding> extends BaseListFragment<ENTITY, ITEM_BINDING> {

    public int iconSize;
    public MainViewModel mainViewModel;
    public PopupWindow popupMenu = null;
    public View menuView;

    /**
     * The suffix is the file path from its last dot, so "/x/song.mp3" gives ".mp3". A path with no
     * dot makes substring(-1) throw, as does a null path, and the catch then logs the channel
     * alone.
     */
    private void shareOfflineWa(String channel, String suffix) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("action", channel);
            bundle.putString("suffix", suffix.substring(suffix.lastIndexOf(".")));
            EventLogger.logEvent("whatsapp_share_offlinemusicfile", bundle);
        } catch (Exception e) {
            EventLogger.logEvent("whatsapp_share_offlinemusicfile", channel);
        }
    }

    public void addToPlayList(View location, MusicEntity music) {
        int[] popupLocation = new int[2];
        location.getLocationInWindow(popupLocation);
        // The anchor is half the view's left edge and its vertical centre. A view at (400, 1000)
        // with height 80 gives {200, 1040}.
        int startPlaylist = popupLocation[0] / 2;
        int bottomPlaylist = popupLocation[1] + (location.getHeight() / 2);
        getMainActivity().addMusic(music, this, new int[]{startPlaylist, bottomPlaylist});
        EventLogger.logEvent("click_addto_playlist");
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        iconSize = getResources().getDimensionPixelSize(R.dimen.dp_64);
        mainViewModel = getMainActivity().getMainViewModel();
    }

    @Override
    public void onDestroyView() {
        // Dismissing keeps the popup from outliving the view, and nulling both fields makes the
        // next showMenu inflate a fresh menu.
        if (popupMenu != null) {
            popupMenu.dismiss();
            popupMenu = null;
            menuView = null;
        }
        super.onDestroyView();
    }

    public void showMenu(View location, MusicEntity music, int position) {
        // Returns without action when the fragment is not attached to a context.
        if (getContext() == null) {
            return;
        }
        if (Logger.debugEnabled) {
            Logger.error("showMenu", "getDisplayName=" + music.getDisplayName() + ",getFilePath=" + music.getFilePath());
        }

        // .mvx files get neither the favorite nor the playlist entry
        boolean isMVXMusic = music.getDisplayName().endsWith(".mvx");

        // Built only once and kept. The true argument makes it focusable, and the background plus
        // outside-touchable setting let a tap outside close it.
        if (popupMenu == null) {
            menuView = LayoutInflater.from(getMainActivity()).inflate(R.layout.songs_menu, null);
            menuView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            popupMenu = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupMenu.setBackgroundDrawable(new ColorDrawable());
            popupMenu.setOutsideTouchable(true);
            popupMenu.setAnimationStyle(R.style.popupMenuStyle);
        }


        int[] popupLocation = new int[2];
        location.getLocationInWindow(popupLocation);
        int startPlaylist = popupLocation[0] / 2;
        int bottomPlaylist = popupLocation[1] + (location.getHeight() / 2);
        // Uses the same anchor formula as addToPlayList and is shared by the playlist and favorite
        // actions.
        int[] menuLocation = new int[]{startPlaylist, bottomPlaylist};

        // Listeners are set again on every call so they capture this call's music and position
        // rather than the previous row's.
        menuView.findViewById(R.id.menuSongsShare).setOnClickListener(v -> {
            waShareFile(music);
            // popupMenu may already have been nulled by onDestroyView when the click arrives.
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
        });

        LinearLayout songsAddPlayList = menuView.findViewById(R.id.menuSongsAddPlayList);
        songsAddPlayList.setOnClickListener(v -> {
            getMainActivity().addMusic(music, this, menuLocation);
            EventLogger.logEvent("click_addto_playlist");
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
        });

        LinearLayout menuSongFavorites = menuView.findViewById(R.id.menuSongsFavorite);

        // Visibility is set in both branches because the reused menu view may still show the state
        // from the previous row.
        if (isMVXMusic) {
            menuSongFavorites.setVisibility(View.GONE);
            songsAddPlayList.setVisibility(View.GONE);
        } else {
            menuSongFavorites.setVisibility(View.VISIBLE);
            songsAddPlayList.setVisibility(View.VISIBLE);
            AppCompatTextView songsFavoriteText = menuView.findViewById(R.id.fav_title_tv);

            // The label names the opposite action: remove for a favorite, add otherwise.
            if (music.isFavorites()) {
                songsFavoriteText.setText(R.string.not_favorite);
            } else {
                songsFavoriteText.setText(R.string.favorite);
            }
        }

        menuSongFavorites.setOnClickListener(v -> {
            favoriteMusic(music, menuLocation);
            // Rebinds the row at the position captured when the menu opened, so sameContent sees
            // the new favorite flag.
            notifyItemChanged(position);
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
        });

        menuView.findViewById(R.id.menuSongsDelete).setOnClickListener(v -> {
            deleteMusic(music);
            if (popupMenu != null) {
                popupMenu.dismiss();
            }
        });

        popupMenu.setContentView(menuView);

        Resources resources = getMainActivity().getResources();
        int width = resources.getDisplayMetrics().widthPixels;
        // In LTR, x is measured in from the END edge. With width 1080 and left edge 400, the menu
        // sits 340 px from the right.
        int x = ((width - popupLocation[0]) / 2);
        int y = popupLocation[1] + (location.getHeight() / 2);
        int gravity = Gravity.TOP | Gravity.END;
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault())
                == ViewCompat.LAYOUT_DIRECTION_RTL) {
            // For RTL, -1 selects the platform default animation instead of popupMenuStyle, and
            // the menu is anchored from START at the view's own left edge.
            popupMenu.setAnimationStyle(-1);
            gravity = Gravity.TOP | Gravity.START;
            x = popupLocation[0];
        }
        popupMenu.showAtLocation(location, gravity, x, y);

    }

    /**
     * Uses "offline" as the analytics channel.
     */
    public void waShareFile(MusicEntity music) {
        waShareFile(music, "offline");
    }

    /**
     * Logs a "share" event on every call. The file suffix comes only from the first item and is
     * skipped for an empty list, which is still passed on to the activity.
     */
    public void waShareFiles(List<MusicEntity> music) {
        EventLogger.logEvent("whatsapp_share_offlinemusicfile", "share");
        if (!music.isEmpty()) {
            shareOfflineWa("share", music.get(0).getFilePath());
        }
        getMainActivity().waShareFiles(music);
    }

    /**
     * Hands a one-item list to the activity, then logs the event with the suffix taken from this
     * file's path.
     */
    public void waShareFile(MusicEntity music, String channel) {
        getMainActivity().waShareFiles(Collections.singletonList(music));
        shareOfflineWa(channel, music.getFilePath());
    }

}

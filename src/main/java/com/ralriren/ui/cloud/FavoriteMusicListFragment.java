/*
 * Lists the favorite songs and lets the user play one or remove it from favorites. onViewCreated
 * gets a CloudViewModel and feeds its favorite LiveData into submitList. A row click starts
 * playback from that song and moves to the player screen. The row menu opens a reused popup whose
 * favorite entry calls favoriteMusic and rebinds the row.
 */
package com.ralriren.ui.cloud;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.ViewModelProvider;

import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.databinding.NameSortListItemBinding;
import com.ralriren.service.MusicPlayerService;
import com.ralriren.ui.base.BaseViewHolder;
import com.ralriren.ui.offline.BaseSortFragment;
import com.mx.in.R;

import app.icon.GlideUtil;

import java.util.List;
import java.util.Locale;

public class FavoriteMusicListFragment extends BaseSortFragment<MusicEntity, NameSortListItemBinding> {

    /**
     * Set in onViewCreated; onDestroyView reads it, so it must be set by then.
     */
    public CloudViewModel viewModel;
    public PopupWindow menuPopup = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public int getItemLayout() {
        return R.layout.name_sort_list_item;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_play_list;
    }

    @Override
    public boolean sameItem(MusicEntity oldItem, MusicEntity newItem) {
        // Songs match by system id, and content comparison uses the same test.
        return oldItem.getSysId() == newItem.getSysId();
    }

    @Override
    public boolean sameContent(MusicEntity oldItem, MusicEntity newItem) {
        return oldItem.getSysId() == newItem.getSysId();
    }

    @Override
    public void onDestroyView() {
        // The popup is closed first, then the favorite observers are removed.
        if (menuPopup != null) menuPopup.dismiss();
        super.onDestroyView();
        viewModel.getFavoriteListLiveData().removeObservers(this);
    }

    @Override
    public void bindViewHolderData(BaseViewHolder<NameSortListItemBinding> holder, MusicEntity data, @NonNull List<Object> payloads) {

        NameSortListItemBinding binding = holder.getViewDataBinding();
        // Share and add-to-playlist icons are hidden on these rows.
        binding.shareIcon.setVisibility(View.GONE);
        binding.addPlaylistIcon.setVisibility(View.GONE);
        binding.setItem(data);
        // The position is read when the menu opens, so it matches the row's current adapter slot.
        binding.menuIcon.setOnClickListener(v -> {
            showMenu(v, data, holder.getAdapterPosition());
        });
        binding.getRoot().setOnClickListener(v -> {
            // The play queue is titled with the favorites name, then the service plays this song
            // at its adapter position and refreshPlayList(1) is called. Without a service, only
            // the navigation below happens.
            MusicPlayerService service = getMusicPlayService();
            getApp().setPlayListTitle(getString(R.string.favorite_title));
            if (service != null) {
                service.startPlay();
                service.playClickPositionEntity(data, holder.getAdapterPosition());
                service.refreshPlayList(1);
            }
            // When the previous screen is the player, going back returns to it rather than pushing
            // another player screen.
            if (previousIsPlayerUi()) {
                getMainActivity().onBackPressed();
                return;
            }
            navigation(R.id.actionFavListToPlayer);
        });
        GlideUtil.loadMusicIcon(getMainActivity(), data, holder.getViewDataBinding().icon, iconSize);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AppCompatTextView tvTitle = view.findViewById(R.id.tvTitle);
        tvTitle.setText(R.string.favorite_title);
        viewModel = new ViewModelProvider(this, new CloudViewModel.Factory(getApp())).get(CloudViewModel.class);
        viewModel.getFavoriteListLiveData().observe(getViewLifecycleOwner(), this::submitList);
        AppCompatTextView noDataTipsView = view.findViewById(R.id.no_data_tips);
        // Empty-state text for this list.
        noDataTipsView.setText(R.string.no_favorite_data);

        view.findViewById(R.id.ivBack).setOnClickListener(v -> getMainActivity().onBackPressed());
    }

    @Override
    public void showMenu(View v, MusicEntity musicEntity, int position) {
        // Returns early without an attached context.
        if (getContext() == null) return;

        // init menu popup
        if (menuPopup == null) {
            menuView = LayoutInflater.from(getMainActivity()).inflate(R.layout.songs_menu, null);
            menuPopup = new PopupWindow(menuView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            menuPopup.setBackgroundDrawable(new ColorDrawable());
            menuPopup.setOutsideTouchable(true);
            menuPopup.setAnimationStyle(R.style.popupMenuStyle);
        }

        int[] xy = new int[2];
        v.getLocationInWindow(xy);
        // clickXy holds half the anchor's window x and the anchor's vertical middle; it is handed
        // to favoriteMusic.
        int[] clickXy = new int[]{xy[0] / 2, (v.getHeight() / 2) + xy[1]};
        menuView.findViewById(R.id.menuSongsShare).setVisibility(View.GONE);
        // Set on every open so the click acts on this song and row. After favoriteMusic,
        // notifyItemChanged rebinds the row and the popup closes.
        menuView.findViewById(R.id.menuSongsFavorite).setOnClickListener(view -> {
            favoriteMusic(musicEntity, clickXy);
            notifyItemChanged(position);
            if (menuPopup != null) menuPopup.dismiss();
        });
        menuView.findViewById(R.id.menuSongsDelete).setVisibility(View.GONE);
        AppCompatTextView favTitle = menuView.findViewById(R.id.fav_title_tv);
        // The favorite entry is relabeled with the not_favorite text.
        favTitle.setText(R.string.not_favorite);
        menuView.findViewById(R.id.menuSongsAddPlayList).setVisibility(View.GONE);

        menuPopup.setContentView(menuView);

        DisplayMetrics dm = getMainActivity().getResources().getDisplayMetrics();

        // With END gravity, x is half the distance from the anchor to the right screen edge; for
        // example, a width of 1080 and an anchor at 900 give 90.
        int x = dm.widthPixels - xy[0];
        x = x / 2;
        int gravity = Gravity.END | Gravity.TOP;
        // In right-to-left locales, START gravity is used with animation off, and x is the raw,
        // unhalved anchor position.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            menuPopup.setAnimationStyle(-1);
            gravity = Gravity.START | Gravity.TOP;
            x = xy[0];
        }
        menuPopup.showAtLocation(v, gravity, x, (v.getHeight() / 2) + xy[1]);
    }
}

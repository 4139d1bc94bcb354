/*
 * Shows a bottom-anchored dialog that lists the user's playlists so that one music item can be
 * added to a chosen playlist, with a trailing entry that opens the create-playlist dialog. The
 * rows come from a LiveData in the activity-scoped CloudViewModel. Each emission gets the create
 * entry appended if it is not already last, then is diffed into the adapter by title. Tapping a
 * real playlist runs a background check that the file still exists and that the playlist is under
 * its song limit before a converted row is inserted. Toasts, dismissal and the fly-to-playlist
 * animation are then posted back to the main thread.
 */
package com.ralriren.views;

import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralriren.MusiXApp;
import com.ralriren.dao.AppDatabase;
import com.ralriren.dao.entity.MusicEntity;
import com.ralriren.dao.entity.PlayListEntity;
import com.ralriren.recyclerview.NoHeaderBaseAdapter;
import com.ralriren.recyclerview.ViewHolder;
import com.ralriren.ui.MainActivity;
import com.ralriren.ui.cloud.CloudViewModel;
import com.mx.in.R;

import app.anim.GotoPlayListAnimation;
import app.icon.GlideUtil;
import app.media.FileUtils;
import app.prefs.AppPreferences;
import app.util.AppContext;
import app.util.AppExecutors;
import app.util.DisplayUtils;
import app.util.DrawableUtils;
import app.util.EventLogger;
import app.util.Logger;
import app.util.ToastUtils;

import java.util.List;
import java.util.Locale;

public class AddToPlaylistDialog extends AppCompatDialog {
  
  public MainActivity activity;
  public String TAG = "AddToPlaylistDialog";
  public MusicEntity music;
  public Fragment fragment;
  public RecyclerView recyclerView;
  public NoHeaderBaseAdapter<PlayListEntity> adapter;
  /**
   * Screen position passed unchanged to GotoPlayListAnimation as the start point once an add
   * succeeds.
   */
  public int[] startLocation;
  /**
   * 16dp converted to pixels once in the constructor and applied to all four sides of the decor
   * view in onCreate.
   */
  public int padding;

  public CloudViewModel cloudViewModel;

  /**
   * The observer is bound to the activity rather than the dialog, so it would outlive a closed
   * dialog. Removing every observer the activity owns on this LiveData stops later emissions from
   * being submitted to this dialog's adapter.
   */
  @Override public void dismiss() {
    cloudViewModel.getAddedPlayListLiveData().removeObservers(activity);
    super.dismiss();
  }

  public AddToPlaylistDialog(MainActivity activity, MusicEntity music, Fragment fragment,
      int[] startLocation) {
    super(activity);
    this.activity = activity;
    this.music = music;
    this.fragment = fragment;
    this.startLocation = startLocation;
    this.padding = DisplayUtils.dip2px(16);
  }

  /**
   * Builds the synthetic list row that convertDataItem and the observer recognise by id -2. It is
   * given a localised title so it renders like an ordinary playlist.
   */
  public PlayListEntity newDefault () {
    PlayListEntity defaultData = new PlayListEntity();
    // -2 marks the "create new playlist" entry
    defaultData.setId(-2L);
    defaultData.setList_title(activity.getString(R.string.create_new_playlist));
    return defaultData;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.select_playlist_dialog);
    Window window = getWindow();
    if (null != window) {
      View decorView = window.getDecorView();
      // Padding on the decor view insets the full-width bottom sheet from the screen edges.
      decorView.setPadding(padding, padding, padding, padding);
      WindowManager.LayoutParams params = window.getAttributes();
      params.width = WindowManager.LayoutParams.MATCH_PARENT;
      params.height = WindowManager.LayoutParams.WRAP_CONTENT;
      params.gravity = Gravity.BOTTOM;
      window.setAttributes(params);
    }

    AppCompatImageView closeIcon = findViewById(R.id.close_dialog);
    if (closeIcon != null) {
      closeIcon.setOnClickListener(v -> {
        dismiss();
      });
    }

    recyclerView = findViewById(R.id.playlist_recycler);
    if (null != recyclerView) {
      // Both callbacks compare titles only. Two entries with the same title therefore count as one
      // row, and a change in any other field, such as the cover music, will not rebind an existing
      // row.
      adapter = new NoHeaderBaseAdapter<PlayListEntity>(activity, R.layout.select_play_list_item, new DiffUtil.ItemCallback<PlayListEntity>() {
        @Override public boolean areItemsTheSame(@NonNull PlayListEntity oldItem, @NonNull PlayListEntity newItem) {
          return oldItem.getList_title().equals(newItem.getList_title());
        }

        @Override public boolean areContentsTheSame(@NonNull PlayListEntity oldItem, @NonNull PlayListEntity newItem) {
          return oldItem.getList_title().equals(newItem.getList_title());
        }
      }) {

        @Override public void initDataItemTheme(ViewHolder holder, int dataPosition) {

        }

        @Override public void convertDataItem(@NonNull ViewHolder holder, @NonNull PlayListEntity item) {
          holder.setText(R.id.title,  item.getList_title());
          AppCompatImageView iconView = (AppCompatImageView) holder.getView(R.id.icon);
          // Icon choice for the row: the create entry gets a tinted add icon, a playlist with no
          // music entity gets the default playlist icon, and any other playlist gets its music
          // cover loaded at 64dp.
          if (item.getId() == -2) {
            iconView.setBackgroundResource(R.color.mx_E7F1FF);
            iconView.setImageDrawable(DrawableUtils.tintDrawable(R.drawable.ic_mx_creat_list, context.getResources().getColor(R.color.colorPrimary)));
          } else if (item.getMusicEntity() == null) {
            iconView.setImageResource(R.drawable.ic_x_playlist_icon);
            iconView.setBackgroundResource(R.color.colorAccentAlpha);
          } else {
            iconView.setBackgroundResource(R.color.mx_E7F1FF);
            GlideUtil.loadMusicIcon(activity, item.getMusicEntity(), iconView, DisplayUtils.dip2px(64));
          }

          ConstraintLayout playListLayout = (ConstraintLayout) holder.getView(R.id.select_playlist_layout);
          playListLayout.setOnClickListener(v ->{
            if (item.getId() != -2) {
              // The existence check and the database queries block, so they run on the disk
              // executor. Every UI effect is posted back to the main thread.
              AppExecutors.getInstance().diskIo().execute(() -> {
                Uri fileUri = music.parseUri();
                boolean exists = FileUtils.isContentUriExists(fileUri);
                if (Logger.debugEnabled) {
                  Logger.error(TAG, "playMusic get Uri= " + music.getUri() + ",getFilePath=" + music.getFilePath() + ",isContentUriExists=" + exists);
                }
                // If the content Uri no longer resolves, the track is removed from the local
                // library through the main view model. The user sees a toast and nothing is added.
                if (!exists) {
                  activity.getMainViewModel().deleteLocalMusic(music);
                  AppExecutors.getInstance().mainThread().execute(() -> {
                    ToastUtils.show(AppContext.getInstance(), R.string.file_not_exists, Toast.LENGTH_SHORT);
                  });
                  return;
                }
                // Current rows for the chosen title are counted against a preference limit that
                // defaults to 500. With 500 rows and limit 500, the >= test rejects the add.
                List<PlayListEntity> playListEntityList = AppDatabase.getInstance(activity).playListDao().getMusicsInPlayList(item.getList_title());
                int limitCount = AppPreferences.getIntNeedReturn("max_songs_in_playlist_count", 500);
                if (Logger.debugEnabled) {
                  Logger.error(TAG, "playMusic limitCount= " + limitCount + ",playListEntityList=" + playListEntityList.size());
                }
                if (playListEntityList.size() >= limitCount) {
                  AppExecutors.getInstance().mainThread().execute(() -> {
                    ToastUtils.show(AppContext.getInstance(), String.format(Locale.US, activity.getString(R.string.over_playlist_songs_max_count) ,limitCount), Toast.LENGTH_SHORT);
                  });
                  return;
                }
                // A playlist entry is a converted music row tagged with the playlist title, so
                // membership is keyed by title.
                PlayListEntity playListEntity = PlayListEntity.convert(music);
                playListEntity.setList_title(item.getList_title());
                AppDatabase.getInstance(activity).playListDao().add(playListEntity);
                AppExecutors.getInstance().mainThread().execute(() -> {
                  // Closing happens before the animation starts from startLocation. The animation
                  // is launched from the fragment, not from this dialog.
                  dismiss();
                  ToastUtils.show(AppContext.getInstance(), R.string.add_to_playlist_success, Toast.LENGTH_SHORT);
                  startGotoPlayListAnimation(startLocation, R.drawable.ic_x_playlist_icon);
                });
              });
            } else {
              // The create entry opens a separate dialog on top. This dialog stays open and keeps
              // observing for list changes.
              EventLogger.logEvent("click_create_playlist");
              new CreatePlayListDialog(activity).show();
            }
          });
        }

        @Override public boolean isItemChecked(@NonNull PlayListEntity item) {
          return false;
        }

        @Override public void updateDataItemCheckbox(@NonNull ViewHolder holder, boolean isChecked) {

        }
      };
      recyclerView.setLayoutManager(new LinearLayoutManager(activity));
      recyclerView.setAdapter(adapter);
    }

    // Scoping to the activity means this dialog gets the same CloudViewModel instance as anything
    // else fetching it from that activity.
    cloudViewModel = new ViewModelProvider(activity, new CloudViewModel.Factory((MusiXApp) activity.getApplication())).get(CloudViewModel.class);
    cloudViewModel.getAddedPlayListLiveData().observe(activity, new Observer<List<PlayListEntity>>() {
      @Override public void onChanged(List<PlayListEntity> playListEntityList) {
        if (Logger.debugEnabled) {
          Logger.error(TAG, "playListEntityList=" + playListEntityList.size() + ",getCurrentList=" + adapter.getCurrentList());
          for (PlayListEntity entity : playListEntityList) {
            Logger.error(TAG, "getList_title=" + entity.getList_title());
          }
        }
        // The emitted list is modified in place before being submitted. An empty list becomes just
        // the create entry. Checking the last id keeps a re-emitted list from gaining a second
        // one: [A, B] becomes [A, B, create], and emitting that list again leaves it unchanged.
        if (playListEntityList.isEmpty()) {
          playListEntityList.add(newDefault());
        } else {
          PlayListEntity lastEntity = playListEntityList.get(playListEntityList.size() - 1);
          if (lastEntity.getId() != -2) {
            playListEntityList.add(newDefault());
          }
        }
        adapter.submitList(playListEntityList);
      }
    });

    // Back presses and outside touches do nothing. The dialog closes only through the close icon
    // or a successful add.
    setCancelable(false);
  }

  /**
   * Exceptions from the animation are caught and printed, so a failure there cannot crash the app
   * after the row has already been saved.
   */
  public void startGotoPlayListAnimation(int[] v, int destImageResourceId) {
    try {
      new GotoPlayListAnimation().startAnimation(fragment, v, activity, destImageResourceId);
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }
}

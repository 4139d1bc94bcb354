/*
 * Declares the typed views and two String variables, title and artists, for the
 * fragment_music_player layout, along with the static factories that inflate or bind it. The views
 * cover playback buttons, a seek bar with time labels, a loading indicator, artwork images and a
 * NativeAdLayout container. All of them are final fields set once in the constructor. The
 * factories route through inflateInternal or bind with R.layout.fragment_music_player. setTitle
 * and setArtists are abstract and left to the concrete subclass that those factories return.
 */
package com.ralriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.ads.NativeAdLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.mx.in.R;

public abstract class FragmentMusicPlayerBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView ivCover;

  @NonNull
  public final AppCompatImageView ivPrevious;

  @NonNull
  public final AppCompatImageView ivNext;

  @NonNull
  public final AppCompatImageView ivPlayPause;

  @NonNull
  public final ShapeableImageView ivAlbum;

  @NonNull
  public final AppCompatImageView ivRepeat;

  @NonNull
  public final NativeAdLayout adContainer;

  @NonNull
  public final FloatingActionButton fabPlay;

  @NonNull
  public final AppCompatImageView ivShuffle;

  @NonNull
  public final TextView tvElapsed;

  @NonNull
  public final ProgressBar progressLoading;

  @NonNull
  public final LinearLayout layoutControls;

  @NonNull
  public final SeekBar seekProgress;

  @NonNull
  public final AppCompatTextView tvCurrentTime;

  @NonNull
  public final AppCompatTextView tvTotalTime;

  @NonNull
  public final AppCompatTextView tvHeader;

  @NonNull
  public final AppCompatTextView tvSubtitle;

  @Bindable
  public String mTitle;

  @Bindable
  public String mArtists;

  /**
   * The argument order alone fixes which mapped view lands in which field, so views must be passed
   * in exactly this sequence. _localFieldCount goes to ViewDataBinding unchanged.
   */
  public FragmentMusicPlayerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppCompatImageView ivCover, AppCompatImageView ivPrevious,
      AppCompatImageView ivNext, AppCompatImageView ivPlayPause, ShapeableImageView ivAlbum,
      AppCompatImageView ivRepeat, NativeAdLayout adContainer, FloatingActionButton fabPlay,
      AppCompatImageView ivShuffle, TextView tvElapsed, ProgressBar progressLoading,
      LinearLayout layoutControls, SeekBar seekProgress, AppCompatTextView tvCurrentTime,
      AppCompatTextView tvTotalTime, AppCompatTextView tvHeader, AppCompatTextView tvSubtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.ivCover = ivCover;
    this.ivPrevious = ivPrevious;
    this.ivNext = ivNext;
    this.ivPlayPause = ivPlayPause;
    this.ivAlbum = ivAlbum;
    this.ivRepeat = ivRepeat;
    this.adContainer = adContainer;
    this.fabPlay = fabPlay;
    this.ivShuffle = ivShuffle;
    this.tvElapsed = tvElapsed;
    this.progressLoading = progressLoading;
    this.layoutControls = layoutControls;
    this.seekProgress = seekProgress;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTotalTime = tvTotalTime;
    this.tvHeader = tvHeader;
    this.tvSubtitle = tvSubtitle;
  }

  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * Like setTitle, this is abstract; getArtists only returns whatever value this method last
   * stored.
   */
  public abstract void setArtists(@Nullable String artists);

  @Nullable
  public String getArtists() {
    return mArtists;
  }

  @NonNull
  public static FragmentMusicPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and then inflates through the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMusicPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root may be null; with attachToRoot true the inflated view is also added to root.
    return ViewDataBinding.<FragmentMusicPlayerBinding>inflateInternal(inflater, R.layout.fragment_music_player, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentMusicPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentMusicPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the caller must attach the returned root view, for example as a
    // fragment's content view.
    return ViewDataBinding.<FragmentMusicPlayerBinding>inflateInternal(inflater, R.layout.fragment_music_player, null, false, component);
  }

  public static FragmentMusicPlayerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentMusicPlayerBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes view was inflated from fragment_music_player.
    return (FragmentMusicPlayerBinding)bind(component, view, R.layout.fragment_music_player);
  }
}

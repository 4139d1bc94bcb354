/*
 * Declares the icon and label views and a String dir variable for the folder_list_item layout,
 * with static factories that inflate or bind it. Each factory funnels into inflateInternal or bind
 * with R.layout.folder_list_item and returns the concrete subclass that implements setDir.
 */
package com.ralriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.mx.in.R;

public abstract class FolderListItemBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final AppCompatTextView label;

  /**
   * Holds the last value given to setDir, and getDir returns it; null is allowed.
   */
  @Bindable
  public String mDir;

  public FolderListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView icon, AppCompatTextView label) {
    super(_bindingComponent, _root, _localFieldCount);
    this.icon = icon;
    this.label = label;
  }

  public abstract void setDir(@Nullable String dir);

  @Nullable
  public String getDir() {
    return mDir;
  }

  @NonNull
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default DataBindingComponent so that the four-argument overload does the work.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FolderListItemBinding>inflateInternal(inflater, R.layout.folder_list_item, root, attachToRoot, component);
  }

  @NonNull
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FolderListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null parent with attachToRoot false means the returned root is attached to no container.
    return ViewDataBinding.<FolderListItemBinding>inflateInternal(inflater, R.layout.folder_list_item, null, false, component);
  }

  public static FolderListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FolderListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on view having been inflated from folder_list_item.
    return (FolderListItemBinding)bind(component, view, R.layout.folder_list_item);
  }
}

/*
 * Data binding class for the country_list_item layout, holding final references to a country name
 * text view and an icon, plus one bindable CountryListItem. Overloads without a component obtain
 * DataBindingUtil.getDefaultComponent() and forward to the deprecated overloads. Those hand this
 * layout id to the library's inflateInternal or bind. CountryListItemBindingImpl supplies setItem
 * and the view updates.
 */
package com.ralriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralriren.country.CountryListItem;
import com.mx.in.R;

public abstract class CountryListItemBinding extends ViewDataBinding {
  @NonNull
  public final TextView countryName;

  @NonNull
  public final ImageView icon;

  /**
   * Set only through the subclass's setItem, so it may be null; getItem returns it as is.
   */
  @Bindable
  public CountryListItem mItem;

  public CountryListItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView countryName, ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.countryName = countryName;
    this.icon = icon;
  }

  public abstract void setItem(@Nullable CountryListItem item);

  @Nullable
  public CountryListItem getItem() {
    return mItem;
  }

  @NonNull
  public static CountryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static CountryListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static CountryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false the root argument only provides layout params and is not given the
    // new view.
    return ViewDataBinding.<CountryListItemBinding>inflateInternal(inflater, R.layout.country_list_item, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static CountryListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must attach the returned root
    // itself.
    return ViewDataBinding.<CountryListItemBinding>inflateInternal(inflater, R.layout.country_list_item, null, false, component);
  }

  public static CountryListItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CountryListItemBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast is sound only when view comes from country_list_item.
    return (CountryListItemBinding)bind(component, view, R.layout.country_list_item);
  }
}

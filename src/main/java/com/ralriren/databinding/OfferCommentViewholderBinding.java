/*
 * Declares the binding type for the offer_comment_viewholder layout. Its only view field is a
 * NoScrollViewPager, alongside a bindable OfferApp item and static factories. The convenience
 * factories add DataBindingUtil's default component and forward to the deprecated overloads, which
 * inflate or bind by layout id.
 */
package com.ralriren.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ralriren.ui.views.NoScrollViewPager;
import com.mx.in.R;

import app.download.offer.OfferApp;

public abstract class OfferCommentViewholderBinding extends ViewDataBinding {
  @NonNull
  public final NoScrollViewPager viewPager;

  /**
   * The last value given to setItem; null until one is set.
   */
  @Bindable
  public OfferApp mItem;

  /**
   * The pager is the single view handed over by the concrete class.
   */
  public OfferCommentViewholderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      NoScrollViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewPager = viewPager;
  }

  /**
   * Each subclass decides what a new item updates.
   */
  public abstract void setItem(@Nullable OfferApp item);

  @Nullable
  public OfferApp getItem() {
    return mItem;
  }

  @NonNull
  public static OfferCommentViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static OfferCommentViewholderBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static OfferCommentViewholderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OfferCommentViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters.
    return ViewDataBinding.<OfferCommentViewholderBinding>inflateInternal(inflater, R.layout.offer_comment_viewholder, root, attachToRoot, component);
  }

  @Deprecated
  @NonNull
  public static OfferCommentViewholderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns a detached view, since no parent is given.
    return ViewDataBinding.<OfferCommentViewholderBinding>inflateInternal(inflater, R.layout.offer_comment_viewholder, null, false, component);
  }

  @Deprecated
  public static OfferCommentViewholderBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view of this layout in its binding and casts the result.
    return (OfferCommentViewholderBinding)bind(component, view, R.layout.offer_comment_viewholder);
  }
}

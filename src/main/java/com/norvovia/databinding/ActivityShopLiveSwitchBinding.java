/*
 * Typed access to layout activity_shop_live_switch: a LinearLayout root with a back TextView, an
 * empty-state ImageView, a PageRefreshLayout, a ClassicsHeader and a RecyclerView. Inflation
 * always ends in bind, which resolves the five children in the order the fields are declared and
 * either returns a binding with all of them or throws naming the first absent ID. The references
 * are final, so a binding stays tied to the tree it was built from and a new tree needs a fresh
 * inflate or bind.
 */
package com.norvovia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.norvovia.R;

/** Hand-written in the ViewBinding generator's shape for layout/activity_shop_live_switch.xml. */
public final class ActivityShopLiveSwitchBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, whose return type is narrowed to LinearLayout so callers need no
   * cast.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView ivBack;
  @NonNull public final android.widget.ImageView ivEmpty;
  @NonNull public final com.drake.brv.PageRefreshLayout refreshLayout;
  @NonNull public final com.scwang.smart.refresh.header.ClassicsHeader refreshHeader;
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private ActivityShopLiveSwitchBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView ivBack, @NonNull android.widget.ImageView ivEmpty, @NonNull com.drake.brv.PageRefreshLayout refreshLayout, @NonNull com.scwang.smart.refresh.header.ClassicsHeader refreshHeader, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivEmpty = ivEmpty;
    this.refreshLayout = refreshLayout;
    this.refreshHeader = refreshHeader;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityShopLiveSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShopLiveSwitchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_shop_live_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityShopLiveSwitchBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is the exit path for a missing view: every null check breaks to the throw
    // after it, skipping the constructor.
    missingId: {
      id = R.id.ivBack;
      android.widget.TextView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) break missingId;
      id = R.id.ivEmpty;
      android.widget.ImageView ivEmpty = ViewBindings.findChildViewById(rootView, id);
      if (ivEmpty == null) break missingId;
      id = R.id.refreshLayout;
      com.drake.brv.PageRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.refreshHeader;
      com.scwang.smart.refresh.header.ClassicsHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) break missingId;
      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) break missingId;
      // The root cast assumes the layout's top element is a LinearLayout; otherwise a
      // ClassCastException is thrown after all five lookups succeed.
      return new ActivityShopLiveSwitchBinding((android.widget.LinearLayout) rootView, ivBack, ivEmpty, refreshLayout, refreshHeader, recyclerView);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing
    // refreshHeader yields a message ending in id/refreshHeader.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

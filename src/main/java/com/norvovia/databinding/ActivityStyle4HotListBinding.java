/*
 * Wraps layout activity_style4_hot_list: a LinearLayout root with a back TextView, an included
 * empty-state layout, a SmartRefreshLayout and a RecyclerView. bind resolves these in order; the
 * empty-state view is not exposed directly but wrapped in its own LayoutEmptyViewBinding, so
 * callers reach its children through emptyLayout. A missing ID ends in a NullPointerException
 * naming it.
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

/** Hand-written in the ViewBinding generator's shape for layout/activity_style4_hot_list.xml. */
public final class ActivityStyle4HotListBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView backView;
  /**
   * A nested binding rather than a view: its root is the view found under R.id.emptyLayout.
   */
  @NonNull public final LayoutEmptyViewBinding emptyLayout;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull public final androidx.recyclerview.widget.RecyclerView recyclerView;

  private ActivityStyle4HotListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView backView, @NonNull LayoutEmptyViewBinding emptyLayout, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull androidx.recyclerview.widget.RecyclerView recyclerView) {
    this.rootView = rootView;
    this.backView = backView;
    this.emptyLayout = emptyLayout;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStyle4HotListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStyle4HotListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_style4_hot_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStyle4HotListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backView;
      android.widget.TextView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) break missingId;
      id = R.id.emptyLayout;
      // Looked up as a plain View because only its existence is checked here; its typed children
      // come from the nested bind below.
      android.view.View emptyLayout_v = ViewBindings.findChildViewById(rootView, id);
      if (emptyLayout_v == null) break missingId;
      // Runs before refreshLayout is searched, so an exception thrown inside
      // LayoutEmptyViewBinding.bind propagates uncaught from this method and no later lookup
      // happens.
      LayoutEmptyViewBinding emptyLayout = LayoutEmptyViewBinding.bind(emptyLayout_v);
      id = R.id.refreshLayout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.recyclerView;
      androidx.recyclerview.widget.RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) break missingId;
      return new ActivityStyle4HotListBinding((android.widget.LinearLayout) rootView, backView, emptyLayout, refreshLayout, recyclerView);
    }
    // id holds the last assigned ID, e.g. R.id.recyclerView when only the RecyclerView is missing,
    // and getResourceName renders it as package:id/recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

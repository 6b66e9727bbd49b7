/*
 * Binds the fragment_live_home_styles5 layout, a LinearLayout root with twelve required children:
 * an EditText, two ImageViews, three TextViews, two LinearLayouts, a SmartRefreshLayout, a
 * NestedScrollView and two RecyclerViews. inflate builds the tree and passes the root to bind.
 * bind checks each child in a fixed order and throws on the first miss, so every public field of a
 * returned binding is non-null. Field names do not always match their types, so rely on the
 * declared type.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_live_home_styles5.xml. */
public final class FragmentLiveHomeStyles5Binding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.EditText etLiveUrl;
  @NonNull public final android.widget.ImageView ivClear;
  @NonNull public final android.widget.TextView tvConfirm;
  @NonNull public final android.widget.ImageView ivScan;
  /**
   * Declared as TextView although its ID begins with layout; bind casts to TextView, so the layout
   * must use a TextView or subclass there.
   */
  @NonNull public final android.widget.TextView layoutHotList;
  @NonNull public final android.widget.LinearLayout layoutHistory;
  /**
   * Also a TextView despite the iv prefix that the ImageView fields in this class use.
   */
  @NonNull public final android.widget.TextView ivClearHistoryLabel;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  /**
   * Both scrollBox and box are required; bind fails if either is absent, wherever they sit under
   * the root.
   */
  @NonNull public final androidx.core.widget.NestedScrollView scrollBox;
  @NonNull public final android.widget.LinearLayout box;
  @NonNull public final androidx.recyclerview.widget.RecyclerView rvHistory;
  @NonNull public final androidx.recyclerview.widget.RecyclerView rvRecommend;

  /**
   * Private; bind supplies all twelve children already checked non-null, in lookup order.
   */
  private FragmentLiveHomeStyles5Binding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.EditText etLiveUrl, @NonNull android.widget.ImageView ivClear, @NonNull android.widget.TextView tvConfirm, @NonNull android.widget.ImageView ivScan, @NonNull android.widget.TextView layoutHotList, @NonNull android.widget.LinearLayout layoutHistory, @NonNull android.widget.TextView ivClearHistoryLabel, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull androidx.core.widget.NestedScrollView scrollBox, @NonNull android.widget.LinearLayout box, @NonNull androidx.recyclerview.widget.RecyclerView rvHistory, @NonNull androidx.recyclerview.widget.RecyclerView rvRecommend) {
    this.rootView = rootView;
    this.etLiveUrl = etLiveUrl;
    this.ivClear = ivClear;
    this.tvConfirm = tvConfirm;
    this.ivScan = ivScan;
    this.layoutHotList = layoutHotList;
    this.layoutHistory = layoutHistory;
    this.ivClearHistoryLabel = ivClearHistoryLabel;
    this.refreshLayout = refreshLayout;
    this.scrollBox = scrollBox;
    this.box = box;
    this.rvHistory = rvHistory;
    this.rvRecommend = rvRecommend;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveHomeStyles5Binding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the view is returned detached and without parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveHomeStyles5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root itself, which is what bind must
    // receive.
    View root = inflater.inflate(R.layout.fragment_live_home_styles5, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveHomeStyles5Binding bind(@NonNull View rootView) {
    int id;
    // Each id assignment precedes its lookup so that, on break, id names the absent view; for
    // example, with rvHistory missing, id holds R.id.rvHistory and rvRecommend is never looked up.
    missingId: {
      id = R.id.etLiveUrl;
      android.widget.EditText etLiveUrl = ViewBindings.findChildViewById(rootView, id);
      if (etLiveUrl == null) break missingId;
      id = R.id.ivClear;
      android.widget.ImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) break missingId;
      id = R.id.tvConfirm;
      android.widget.TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) break missingId;
      id = R.id.ivScan;
      android.widget.ImageView ivScan = ViewBindings.findChildViewById(rootView, id);
      if (ivScan == null) break missingId;
      id = R.id.layoutHotList;
      android.widget.TextView layoutHotList = ViewBindings.findChildViewById(rootView, id);
      if (layoutHotList == null) break missingId;
      id = R.id.layoutHistory;
      android.widget.LinearLayout layoutHistory = ViewBindings.findChildViewById(rootView, id);
      if (layoutHistory == null) break missingId;
      id = R.id.ivClearHistoryLabel;
      android.widget.TextView ivClearHistoryLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivClearHistoryLabel == null) break missingId;
      id = R.id.refreshLayout;
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.scrollBox;
      androidx.core.widget.NestedScrollView scrollBox = ViewBindings.findChildViewById(rootView, id);
      if (scrollBox == null) break missingId;
      id = R.id.box;
      android.widget.LinearLayout box = ViewBindings.findChildViewById(rootView, id);
      if (box == null) break missingId;
      id = R.id.rvHistory;
      androidx.recyclerview.widget.RecyclerView rvHistory = ViewBindings.findChildViewById(rootView, id);
      if (rvHistory == null) break missingId;
      // Last lookup, so it is reported only when all eleven earlier views were found.
      id = R.id.rvRecommend;
      androidx.recyclerview.widget.RecyclerView rvRecommend = ViewBindings.findChildViewById(rootView, id);
      if (rvRecommend == null) break missingId;
      // The cast requires the inflated top element to be a LinearLayout.
      return new FragmentLiveHomeStyles5Binding((android.widget.LinearLayout) rootView, etLiveUrl, ivClear, tvConfirm, ivScan, layoutHotList, layoutHistory, ivClearHistoryLabel, refreshLayout, scrollBox, box, rvHistory, rvRecommend);
    }
    // Looks the name up in the root's Resources, giving the form package:id/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

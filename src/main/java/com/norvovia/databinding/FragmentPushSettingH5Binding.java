/*
 * Binds the fragment_push_setting_h5 layout to three typed child views plus its LinearLayout root.
 * inflate creates the tree and hands the root to bind. bind searches below that root for each
 * required id in turn. It either constructs the holder or throws a NullPointerException carrying
 * the missing id's resource name.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_push_setting_h5.xml. */
public final class FragmentPushSettingH5Binding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView btnBack;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout;
  @NonNull public final android.widget.LinearLayout ll;

  private FragmentPushSettingH5Binding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView btnBack, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout, @NonNull android.widget.LinearLayout ll) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.refreshLayout = refreshLayout;
    this.ll = ll;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushSettingH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushSettingH5Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root comes back unattached; it joins parent only through the explicit addView, and bind
    // runs in both cases.
    View root = inflater.inflate(R.layout.fragment_push_setting_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushSettingH5Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btnBack;
      android.widget.TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) break missingId;
      id = R.id.refreshLayout;
      // findChildViewById is generic, so the cast to SmartRefreshLayout happens at this
      // assignment. A view of another class under this id throws ClassCastException rather than
      // breaking out.
      com.scwang.smart.refresh.layout.SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) break missingId;
      id = R.id.ll;
      android.widget.LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) break missingId;
      // The root cast requires the layout's top element to be a LinearLayout.
      return new FragmentPushSettingH5Binding((android.widget.LinearLayout) rootView, btnBack, refreshLayout, ll);
    }
    // Reached only by break, with id naming the first lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

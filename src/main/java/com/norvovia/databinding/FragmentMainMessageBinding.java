/*
 * Gives typed access to the eight required views of the fragment_main_message layout. inflate
 * creates the tree, then bind finds each child by ID in a fixed order and passes all of them, with
 * the root, to the private constructor. If one lookup comes back null, bind stops there and throws
 * instead of building a partial holder, so every public field is non-null once an instance exists.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_main_message.xml. */
public final class FragmentMainMessageBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.ImageView btnBack;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.ImageView ivRefresh;
  @NonNull public final android.widget.TextView badgeView;
  @NonNull public final android.widget.ImageView btnReload;
  @NonNull public final android.widget.TextView tvUrl;
  @NonNull public final android.widget.LinearLayout ll;
  @NonNull public final android.widget.LinearLayout emptyView;

  private FragmentMainMessageBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView btnBack, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.ImageView ivRefresh, @NonNull android.widget.TextView badgeView, @NonNull android.widget.ImageView btnReload, @NonNull android.widget.TextView tvUrl, @NonNull android.widget.LinearLayout ll, @NonNull android.widget.LinearLayout emptyView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.tvTitle = tvTitle;
    this.ivRefresh = ivRefresh;
    this.badgeView = badgeView;
    this.btnReload = btnReload;
    this.tvUrl = tvUrl;
    this.ll = ll;
    this.emptyView = emptyView;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMainMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for the three-argument form with no parent and no attachment; the caller adds
    // getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMainMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false here, and attaching is done by the separate addView, so bind always
    // receives the inflated layout root; with true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.fragment_main_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMainMessageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block is a single exit for failures: every null check breaks to the code after
    // it, where id still holds the ID just searched, such as R.id.badge_view if the first three
    // views were found and that one was not.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches the root's children and their subtrees, not the root view
      // itself.
      android.widget.ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) break missingId;
      id = R.id.tv_title;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.iv_refresh;
      android.widget.ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) break missingId;
      id = R.id.badge_view;
      android.widget.TextView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) break missingId;
      id = R.id.btn_reload;
      android.widget.ImageView btnReload = ViewBindings.findChildViewById(rootView, id);
      if (btnReload == null) break missingId;
      id = R.id.tv_url;
      android.widget.TextView tvUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvUrl == null) break missingId;
      id = R.id.ll;
      android.widget.LinearLayout ll = ViewBindings.findChildViewById(rootView, id);
      if (ll == null) break missingId;
      id = R.id.empty_view;
      android.widget.LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) break missingId;
      // Reached only when all eight lookups succeed; the cast assumes the layout's top element is
      // a LinearLayout.
      return new FragmentMainMessageBinding((android.widget.LinearLayout) rootView, btnBack, tvTitle, ivRefresh, badgeView, btnReload, tvUrl, ll, emptyView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view is reported as a NullPointerException whose message is the fixed prefix
    // followed by the package:id/entry name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

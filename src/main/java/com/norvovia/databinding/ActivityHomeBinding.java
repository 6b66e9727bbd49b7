/*
 * Binds activity_home: a LinearLayout root holding a FrameLayout fragment container, a plain View
 * line and a ComposeView for the bottom menu, which lets Compose content live in this view-based
 * layout. bind() finds the three views in order and throws as soon as a lookup comes back null,
 * naming that id.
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

/** Hand-written in the ViewBinding generator's shape for layout/activity_home.xml. */
public final class ActivityHomeBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.FrameLayout fragmentContainer;
  /**
   * Typed as a plain View, so any widget class under this id passes the cast.
   */
  @NonNull public final android.view.View bottomLine;
  /**
   * A ComposeView host; the binding only exposes it and sets no content on it.
   */
  @NonNull public final androidx.compose.ui.platform.ComposeView composeBottomMenu;

  private ActivityHomeBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.FrameLayout fragmentContainer, @NonNull android.view.View bottomLine, @NonNull androidx.compose.ui.platform.ComposeView composeBottomMenu) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
    this.bottomLine = bottomLine;
    this.composeBottomMenu = composeBottomMenu;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind() sees the LinearLayout root; it is attached afterwards only when
    // asked.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is fragmentContainer, bottomLine, composeBottomMenu, and a failure stops at
    // the first missing view.
    missingId: {
      id = R.id.fragmentContainer;
      android.widget.FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) break missingId;
      id = R.id.bottomLine;
      android.view.View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) break missingId;
      id = R.id.composeBottomMenu;
      androidx.compose.ui.platform.ComposeView composeBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (composeBottomMenu == null) break missingId;
      // Reached only when all three views were found.
      return new ActivityHomeBinding((android.widget.LinearLayout) rootView, fragmentContainer, bottomLine, composeBottomMenu);
    }
    // id holds the id of the lookup that failed, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

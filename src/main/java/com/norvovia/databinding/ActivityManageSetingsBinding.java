/*
 * Exposes the views of layout activity_manage_setings as typed fields: a FrameLayout root and its
 * frame_container child. Both inflate overloads build the tree and hand the root to bind, which
 * does the lookup and fails fast if the child is absent.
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

/** Hand-written in the ViewBinding generator's shape for layout/activity_manage_setings.xml. */
public final class ActivityManageSetingsBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.FrameLayout frameContainer;

  private ActivityManageSetingsBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityManageSetingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityManageSetingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater take layout params from it while
    // still returning the inflated root itself; attaching happens only in the addView below.
    View root = inflater.inflate(R.layout.activity_manage_setings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityManageSetingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame_container;
      android.widget.FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      if (frameContainer == null) break missingId;
      return new ActivityManageSetingsBinding((android.widget.FrameLayout) rootView, frameContainer);
    }
    // Reached only via break missingId, so id holds the lookup that failed and the message names
    // it, e.g. one ending in id/frame_container.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

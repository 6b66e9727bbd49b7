/*
 * Typed handle on layout activity_splash: a RelativeLayout root containing the FrameLayout adsFl.
 * Both inflate overloads end in bind, which finds adsFl and builds the binding or throws naming
 * the missing ID.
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

/** Hand-written in the ViewBinding generator's shape for layout/activity_splash.xml. */
public final class ActivitySplashBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, matching the cast in bind and the narrowed return type of getRoot.
   */
  @NonNull private final android.widget.RelativeLayout rootView;
  @NonNull public final android.widget.FrameLayout adsFl;

  private ActivitySplashBinding(@NonNull android.widget.RelativeLayout rootView, @NonNull android.widget.FrameLayout adsFl) {
    this.rootView = rootView;
    this.adsFl = adsFl;
  }

  @Override
  @NonNull
  public android.widget.RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps root as the layout's own top view.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adsFl;
      // A null here means the inflated tree has no adsFl, which breaks to the throw below instead
      // of constructing a binding with a null field.
      android.widget.FrameLayout adsFl = ViewBindings.findChildViewById(rootView, id);
      if (adsFl == null) break missingId;
      return new ActivitySplashBinding((android.widget.RelativeLayout) rootView, adsFl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the FrameLayout root of activity_jpush and exposes no child views, so bind() only casts
 * the root and never looks up an id.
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

/** Hand-written in the ViewBinding generator's shape for layout/activity_jpush.xml. */
public final class ActivityJpushBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;

  private ActivityJpushBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJpushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJpushBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the layout root; a true attachToParent then adds it and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_jpush, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJpushBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the view is not a FrameLayout; no id checks take place.
    return new ActivityJpushBinding((android.widget.FrameLayout) rootView);
  }
}

/*
 * Binds activity_h5_topic_live_tbs, whose FrameLayout root serves as the container itself. bind()
 * performs no id lookup, so the only failure it can hit is a ClassCastException when the root is
 * some other view type.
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

/** Hand-written in the ViewBinding generator's shape for layout/activity_h5_topic_live_tbs.xml. */
public final class ActivityH5TopicLiveTbsBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  /**
   * Refers to the very same view as rootView.
   */
  @NonNull public final android.widget.FrameLayout frameContainer;

  private ActivityH5TopicLiveTbsBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityH5TopicLiveTbsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityH5TopicLiveTbsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The detached inflate keeps the result the layout's own root; attaching happens afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_h5_topic_live_tbs, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityH5TopicLiveTbsBinding bind(@NonNull View rootView) {
    // The root is cast once and handed in twice, as both root and container.
    android.widget.FrameLayout frameContainer = (android.widget.FrameLayout) rootView;
    return new ActivityH5TopicLiveTbsBinding((android.widget.FrameLayout) rootView, frameContainer);
  }
}

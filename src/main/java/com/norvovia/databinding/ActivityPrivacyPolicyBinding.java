/*
 * Binds layout activity_privacy_policy, whose root is a FrameLayout. Both inflate paths end in
 * bind, which does no child lookup and so cannot fail on a missing ID; it only casts.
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

/** Hand-written in the ViewBinding generator's shape for layout/activity_privacy_policy.xml. */
public final class ActivityPrivacyPolicyBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.FrameLayout frameContainer;

  private ActivityPrivacyPolicyBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; the addView below attaches
    // it when asked.
    View root = inflater.inflate(R.layout.activity_privacy_policy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyPolicyBinding bind(@NonNull View rootView) {
    // frameContainer is the root view itself, not a child, so both fields reference the same
    // FrameLayout; a root of any other type makes this cast throw ClassCastException.
    android.widget.FrameLayout frameContainer = (android.widget.FrameLayout) rootView;
    return new ActivityPrivacyPolicyBinding((android.widget.FrameLayout) rootView, frameContainer);
  }
}

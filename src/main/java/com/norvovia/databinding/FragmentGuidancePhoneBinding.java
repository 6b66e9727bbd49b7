/*
 * Binds layout/fragment_guidance_phone.xml, whose binding holds only its FrameLayout root and no
 * child views, so bind performs no lookups and cannot raise the missing-view exception.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_guidance_phone.xml. */
public final class FragmentGuidancePhoneBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;

  private FragmentGuidancePhoneBinding(@NonNull android.widget.FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGuidancePhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGuidancePhoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, because addView is called on it after
    // inflating.
    View root = inflater.inflate(R.layout.fragment_guidance_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGuidancePhoneBinding bind(@NonNull View rootView) {
    // No ids are checked; the only requirement is that rootView is a FrameLayout, otherwise this
    // cast throws ClassCastException.
    return new FragmentGuidancePhoneBinding((android.widget.FrameLayout) rootView);
  }
}

/*
 * Binds the fragment_live_home layout, whose FrameLayout root holds one required child FrameLayout
 * found by ID; inflate creates the tree, and bind checks for that child and throws if it is
 * absent.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_live_home.xml. */
public final class FragmentLiveHomeBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final android.widget.FrameLayout frameContainer;

  private FragmentLiveHomeBinding(@NonNull android.widget.FrameLayout rootView, @NonNull android.widget.FrameLayout frameContainer) {
    this.rootView = rootView;
    this.frameContainer = frameContainer;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent with attachToParent false, so the parent.addView branch never runs on
    // this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveHomeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_home, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveHomeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frame_container;
      android.widget.FrameLayout frameContainer = ViewBindings.findChildViewById(rootView, id);
      // The only lookup, so any failure here reports frame_container.
      if (frameContainer == null) break missingId;
      return new FragmentLiveHomeBinding((android.widget.FrameLayout) rootView, frameContainer);
    }
    // The resource name is fetched only on the failure path, since a successful bind has already
    // returned inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

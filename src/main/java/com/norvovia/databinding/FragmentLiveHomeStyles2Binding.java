/*
 * Binds the fragment_live_home_styles2 layout: a LinearLayout root and four required children
 * found by ID, the last a FrameLayout. inflate creates the tree, and bind checks the children in
 * order and throws on the first ID it cannot find. d is a second entry point that only forwards to
 * the three-argument inflate.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_live_home_styles2.xml. */
public final class FragmentLiveHomeStyles2Binding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot as a LinearLayout, which the cast in bind requires
   * the root to be.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView g;
  @NonNull public final android.widget.ImageView f;
  @NonNull public final android.widget.ImageView e;
  @NonNull public final android.widget.FrameLayout fragmentContainer;

  private FragmentLiveHomeStyles2Binding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView g, @NonNull android.widget.ImageView f, @NonNull android.widget.ImageView e, @NonNull android.widget.FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.g = g;
    this.f = f;
    this.e = e;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveHomeStyles2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveHomeStyles2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the layout root, so bind gets the
    // right view whether or not a parent is given.
    View root = inflater.inflate(R.layout.fragment_live_home_styles2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveHomeStyles2Binding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first ID whose view was absent.
    missingId: {
      id = R.id.g;
      android.widget.TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) break missingId;
      id = R.id.f;
      android.widget.ImageView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) break missingId;
      id = R.id.e;
      android.widget.ImageView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) break missingId;
      id = R.id.fragment_container;
      android.widget.FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) break missingId;
      return new FragmentLiveHomeStyles2Binding((android.widget.LinearLayout) rootView, g, f, e, fragmentContainer);
    }
    // Builds the message from the resource name, for example package:id/fragment_container when
    // only the container is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** Same as inflate(inflater, parent, attachToParent). */
  @NonNull
  public static FragmentLiveHomeStyles2Binding d(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes its arguments unchanged, so attachToParent true still needs a non-null parent.
    return inflate(inflater, parent, attachToParent);
  }
}

/*
 * Binds the fragment_live_home_styles3 layout, a LinearLayout root with eleven required child
 * views, the last a FrameLayout, into one object. inflate builds the tree from the layout resource
 * and passes its root to bind, and d forwards to inflate with the same arguments. bind looks the
 * children up in a fixed order and throws at the first absent one, so a returned binding has no
 * null field. The constructor takes its arguments in that same lookup order.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_live_home_styles3.xml. */
public final class FragmentLiveHomeStyles3Binding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final com.google.android.material.appbar.AppBarLayout c;
  @NonNull public final android.view.View g;
  @NonNull public final android.widget.ImageView f;
  @NonNull public final android.widget.TextView l;
  @NonNull public final android.widget.EditText d;
  @NonNull public final android.widget.TextView h;
  @NonNull public final android.widget.TextView n;
  @NonNull public final android.widget.TextView i;
  @NonNull public final android.widget.ImageView k;
  @NonNull public final android.widget.ImageView j;
  @NonNull public final android.widget.FrameLayout fragmentContainer;

  /**
   * Arguments must come in the lookup order of bind; several share a type, so swapping two of them
   * would still compile.
   */
  private FragmentLiveHomeStyles3Binding(@NonNull android.widget.LinearLayout rootView, @NonNull com.google.android.material.appbar.AppBarLayout c, @NonNull android.view.View g, @NonNull android.widget.ImageView f, @NonNull android.widget.TextView l, @NonNull android.widget.EditText d, @NonNull android.widget.TextView h, @NonNull android.widget.TextView n, @NonNull android.widget.TextView i, @NonNull android.widget.ImageView k, @NonNull android.widget.ImageView j, @NonNull android.widget.FrameLayout fragmentContainer) {
    this.rootView = rootView;
    this.c = c;
    this.g = g;
    this.f = f;
    this.l = l;
    this.d = d;
    this.h = h;
    this.n = n;
    this.i = i;
    this.k = k;
    this.j = j;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveHomeStyles3Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach; the returned binding's root is left outside any hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveHomeStyles3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the layout root rather than the parent, which the
    // cast in bind relies on.
    View root = inflater.inflate(R.layout.fragment_live_home_styles3, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws NullPointerException on this line.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveHomeStyles3Binding bind(@NonNull View rootView) {
    int id;
    // A break from any check below jumps straight past the constructor call, with id holding the
    // ID just tried.
    missingId: {
      id = R.id.c;
      com.google.android.material.appbar.AppBarLayout c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) break missingId;
      id = R.id.g;
      android.view.View g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) break missingId;
      id = R.id.f;
      android.widget.ImageView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) break missingId;
      id = R.id.l;
      android.widget.TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) break missingId;
      id = R.id.d;
      android.widget.EditText d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) break missingId;
      id = R.id.h;
      android.widget.TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) break missingId;
      id = R.id.n;
      android.widget.TextView n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) break missingId;
      id = R.id.i;
      android.widget.TextView i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) break missingId;
      id = R.id.k;
      android.widget.ImageView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) break missingId;
      id = R.id.j;
      android.widget.ImageView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) break missingId;
      // Each lookup's result is cast to its declared type on assignment; here a view under
      // fragment_container that is not a FrameLayout throws ClassCastException.
      id = R.id.fragment_container;
      android.widget.FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) break missingId;
      // Reached only after all eleven checks pass.
      return new FragmentLiveHomeStyles3Binding((android.widget.LinearLayout) rootView, c, g, f, l, d, h, n, i, k, j, fragmentContainer);
    }
    // getResourceName maps the int back to its full name; an ID unknown to these resources throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** Same as inflate(inflater, parent, attachToParent). */
  @NonNull
  public static FragmentLiveHomeStyles3Binding d(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Forwards its arguments unchanged, so the parent rules of inflate apply here too.
    return inflate(inflater, parent, attachToParent);
  }
}

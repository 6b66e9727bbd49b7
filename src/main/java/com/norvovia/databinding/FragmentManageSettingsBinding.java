/*
 * Wraps the fragment_manage_settings layout in an unchanging holder of fourteen required views
 * under a LinearLayout root: one ImageView, twelve TextViews and a SwitchCompat, each found by ID.
 * inflate creates the tree and calls bind, which resolves the views in a fixed order and either
 * constructs the holder or throws on the first missing one. The extra static method d is another
 * route into the three-argument inflate.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_manage_settings.xml. */
public final class FragmentManageSettingsBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.ImageView c;
  @NonNull public final android.widget.TextView d;
  @NonNull public final android.widget.TextView f;
  @NonNull public final android.widget.TextView r;
  @NonNull public final android.widget.TextView g;
  @NonNull public final android.widget.TextView h;
  @NonNull public final android.widget.TextView j;
  @NonNull public final android.widget.TextView o;
  @NonNull public final android.widget.TextView k;
  @NonNull public final android.widget.TextView q;
  @NonNull public final android.widget.TextView l;
  @NonNull public final android.widget.TextView p;
  /**
   * The generic lookup in bind casts to SwitchCompat, so the view under R.id.n must be that class
   * or a subclass.
   */
  @NonNull public final androidx.appcompat.widget.SwitchCompat n;
  @NonNull public final android.widget.TextView m;

  /**
   * Parameters follow bind's lookup order (c, d, f, r, ...), not alphabetical order. Because
   * twelve of them share the TextView type, the call in bind must match position by position; a
   * swap would still compile.
   */
  private FragmentManageSettingsBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView c, @NonNull android.widget.TextView d, @NonNull android.widget.TextView f, @NonNull android.widget.TextView r, @NonNull android.widget.TextView g, @NonNull android.widget.TextView h, @NonNull android.widget.TextView j, @NonNull android.widget.TextView o, @NonNull android.widget.TextView k, @NonNull android.widget.TextView q, @NonNull android.widget.TextView l, @NonNull android.widget.TextView p, @NonNull androidx.appcompat.widget.SwitchCompat n, @NonNull android.widget.TextView m) {
    this.rootView = rootView;
    this.c = c;
    this.d = d;
    this.f = f;
    this.r = r;
    this.g = g;
    this.h = h;
    this.j = j;
    this.o = o;
    this.k = k;
    this.q = q;
    this.l = l;
    this.p = p;
    this.n = n;
    this.m = m;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the caller adds getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. The root is added to it in the next step when
    // attachToParent is true, so root stays the inflated layout and not the parent.
    View root = inflater.inflate(R.layout.fragment_manage_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is set ahead of each search so the exit below reports whichever view was missing first.
    // For example, if c, d and f are found but r is not, the exception names R.id.r and the
    // remaining ten lookups are skipped.
    missingId: {
      id = R.id.c;
      android.widget.ImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) break missingId;
      id = R.id.d;
      android.widget.TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) break missingId;
      id = R.id.f;
      android.widget.TextView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) break missingId;
      id = R.id.r;
      android.widget.TextView r = ViewBindings.findChildViewById(rootView, id);
      if (r == null) break missingId;
      id = R.id.g;
      android.widget.TextView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) break missingId;
      id = R.id.h;
      android.widget.TextView h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) break missingId;
      id = R.id.j;
      android.widget.TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) break missingId;
      id = R.id.o;
      android.widget.TextView o = ViewBindings.findChildViewById(rootView, id);
      if (o == null) break missingId;
      id = R.id.k;
      android.widget.TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) break missingId;
      id = R.id.q;
      android.widget.TextView q = ViewBindings.findChildViewById(rootView, id);
      if (q == null) break missingId;
      id = R.id.l;
      android.widget.TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) break missingId;
      id = R.id.p;
      android.widget.TextView p = ViewBindings.findChildViewById(rootView, id);
      if (p == null) break missingId;
      id = R.id.n;
      androidx.appcompat.widget.SwitchCompat n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) break missingId;
      id = R.id.m;
      android.widget.TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) break missingId;
      // Reached only after all fourteen lookups returned non-null; the cast assumes a LinearLayout
      // root.
      return new FragmentManageSettingsBinding((android.widget.LinearLayout) rootView, c, d, f, r, g, h, j, o, k, q, l, p, n, m);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix followed by the package:id/entry name from getResourceName.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** Same as inflate(inflater, parent, attachToParent). */
  @NonNull
  public static FragmentManageSettingsBinding d(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Pure delegation, so behavior and exceptions are exactly those of inflate and bind.
    return inflate(inflater, parent, attachToParent);
  }
}

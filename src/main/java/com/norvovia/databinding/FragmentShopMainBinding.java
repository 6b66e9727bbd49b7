/*
 * Binds the fragment_shop_main layout to ten required child views under a LinearLayout root.
 * inflate builds the tree and passes the root to bind, which searches for each id in a fixed
 * order. bind breaks out at the first id that is missing and throws with its resource name, or
 * else passes every view to the private constructor. Callers read the public final fields
 * directly.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_shop_main.xml. */
public final class FragmentShopMainBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.RelativeLayout k;
  @NonNull public final android.widget.ImageView c;
  @NonNull public final android.widget.TextView l;
  @NonNull public final android.widget.ImageView f;
  @NonNull public final android.widget.ImageView e;
  @NonNull public final android.widget.ImageView d;
  @NonNull public final android.widget.TextView m;
  @NonNull public final com.scwang.smart.refresh.layout.SmartRefreshLayout j;
  @NonNull public final android.widget.LinearLayout h;
  @NonNull public final android.widget.ImageView g;

  /**
   * Private, and called only from bind after every lookup succeeded, so no field of an instance is
   * null.
   */
  private FragmentShopMainBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.RelativeLayout k, @NonNull android.widget.ImageView c, @NonNull android.widget.TextView l, @NonNull android.widget.ImageView f, @NonNull android.widget.ImageView e, @NonNull android.widget.ImageView d, @NonNull android.widget.TextView m, @NonNull com.scwang.smart.refresh.layout.SmartRefreshLayout j, @NonNull android.widget.LinearLayout h, @NonNull android.widget.ImageView g) {
    this.rootView = rootView;
    this.k = k;
    this.c = c;
    this.l = l;
    this.f = f;
    this.e = e;
    this.d = d;
    this.m = m;
    this.j = j;
    this.h = h;
    this.g = g;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShopMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShopMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent without being attached. The addView below attaches it
    // when attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_shop_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShopMainBinding bind(@NonNull View rootView) {
    // Holds the id currently being searched, so after a break it names the view that was not
    // found.
    int id;
    missingId: {
      // Lookups run in the constructor's parameter order, not alphabetical order. With c and g
      // both missing, the break at c fires first and the message names c.
      id = R.id.k;
      // Each lookup searches below the root only. If the root is not a ViewGroup, this first
      // search already returns null and the error names k.
      android.widget.RelativeLayout k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) break missingId;
      id = R.id.c;
      android.widget.ImageView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) break missingId;
      id = R.id.l;
      android.widget.TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) break missingId;
      id = R.id.f;
      android.widget.ImageView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) break missingId;
      id = R.id.e;
      android.widget.ImageView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) break missingId;
      id = R.id.d;
      android.widget.ImageView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) break missingId;
      id = R.id.m;
      android.widget.TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) break missingId;
      id = R.id.j;
      com.scwang.smart.refresh.layout.SmartRefreshLayout j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) break missingId;
      id = R.id.h;
      android.widget.LinearLayout h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) break missingId;
      id = R.id.g;
      android.widget.ImageView g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) break missingId;
      // Reached only after all ten lookups returned non-null; the root cast fails if the layout's
      // top element is not a LinearLayout.
      return new FragmentShopMainBinding((android.widget.LinearLayout) rootView, k, c, l, f, e, d, m, j, h, g);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

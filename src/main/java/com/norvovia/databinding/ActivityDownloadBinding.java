/*
 * Binds thirteen required views of activity_download under a LinearLayout root: eight TextViews,
 * two LinearLayouts, a CheckBox, a Material TabLayout and a ViewPager2. bind() resolves them in a
 * fixed order inside a labelled block. The first id not found breaks out, and the throw names only
 * that id, so views missing later in the order go unreported. c() is a second entry point to the
 * single-argument inflate.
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

/** Hand-written in the ViewBinding generator's shape for layout/activity_download.xml. */
public final class ActivityDownloadBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView f;
  @NonNull public final android.widget.TextView k;
  @NonNull public final android.widget.TextView j;
  @NonNull public final com.google.android.material.tabs.TabLayout i;
  @NonNull public final androidx.viewpager2.widget.ViewPager2 o;
  @NonNull public final android.widget.LinearLayout h;
  @NonNull public final android.widget.TextView c;
  @NonNull public final android.widget.LinearLayout g;
  @NonNull public final android.widget.CheckBox e;
  @NonNull public final android.widget.TextView l;
  @NonNull public final android.widget.TextView m;
  @NonNull public final android.widget.TextView n;
  @NonNull public final android.widget.TextView d;

  /**
   * The arguments follow the same order as the lookups in bind(). Swapping two TextView arguments
   * would still compile, but the fields would then point at the wrong views.
   */
  private ActivityDownloadBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView f, @NonNull android.widget.TextView k, @NonNull android.widget.TextView j, @NonNull com.google.android.material.tabs.TabLayout i, @NonNull androidx.viewpager2.widget.ViewPager2 o, @NonNull android.widget.LinearLayout h, @NonNull android.widget.TextView c, @NonNull android.widget.LinearLayout g, @NonNull android.widget.CheckBox e, @NonNull android.widget.TextView l, @NonNull android.widget.TextView m, @NonNull android.widget.TextView n, @NonNull android.widget.TextView d) {
    this.rootView = rootView;
    this.f = f;
    this.k = k;
    this.j = j;
    this.i = i;
    this.o = o;
    this.h = h;
    this.c = c;
    this.g = g;
    this.e = e;
    this.l = l;
    this.m = m;
    this.n = n;
    this.d = d;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDownloadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The detached inflate returns the layout's LinearLayout root; it is attached to parent
    // afterwards only on request, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDownloadBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so that the message after the block can name it.
    int id;
    missingId: {
      id = R.id.f;
      android.widget.TextView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) break missingId;
      id = R.id.k;
      android.widget.TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) break missingId;
      id = R.id.j;
      android.widget.TextView j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) break missingId;
      id = R.id.i;
      // The cast to the declared type happens on assignment, so a view of another class under this
      // id throws ClassCastException instead of taking the missing-id path.
      com.google.android.material.tabs.TabLayout i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) break missingId;
      id = R.id.o;
      androidx.viewpager2.widget.ViewPager2 o = ViewBindings.findChildViewById(rootView, id);
      if (o == null) break missingId;
      id = R.id.h;
      android.widget.LinearLayout h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) break missingId;
      id = R.id.c;
      android.widget.TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) break missingId;
      id = R.id.g;
      android.widget.LinearLayout g = ViewBindings.findChildViewById(rootView, id);
      if (g == null) break missingId;
      id = R.id.e;
      android.widget.CheckBox e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) break missingId;
      id = R.id.l;
      android.widget.TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) break missingId;
      id = R.id.m;
      android.widget.TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) break missingId;
      id = R.id.n;
      android.widget.TextView n = ViewBindings.findChildViewById(rootView, id);
      if (n == null) break missingId;
      id = R.id.d;
      android.widget.TextView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) break missingId;
      // Reached only when all thirteen lookups returned a view.
      return new ActivityDownloadBinding((android.widget.LinearLayout) rootView, f, k, j, i, o, h, c, g, e, l, m, n, d);
    }
    // For example, if f and k are found but j is not, id still holds R.id.j here and the message
    // names j.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** Same as inflate(inflater). */
  @NonNull
  public static ActivityDownloadBinding c(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the returned root is not attached to anything.
    return inflate(inflater);
  }
}

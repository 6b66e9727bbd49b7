/*
 * Binds layout/fragment_download_list.xml: bind looks up a RecyclerView d and a TextView c by id
 * under a FrameLayout root, and both inflate overloads, plus the extra static d method, end in
 * that bind call.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_download_list.xml. */
public final class FragmentDownloadListBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final androidx.recyclerview.widget.RecyclerView d;
  @NonNull public final android.widget.TextView c;

  private FragmentDownloadListBinding(@NonNull android.widget.FrameLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView d, @NonNull android.widget.TextView c) {
    this.rootView = rootView;
    this.d = d;
    this.c = c;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDownloadListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDownloadListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaches to parent only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_download_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDownloadListBinding bind(@NonNull View rootView) {
    int id;
    // R.id.d is checked before R.id.c, so when both are absent the message names d.
    missingId: {
      id = R.id.d;
      androidx.recyclerview.widget.RecyclerView d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) break missingId;
      id = R.id.c;
      android.widget.TextView c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) break missingId;
      // rootView must be a FrameLayout for the cast to succeed.
      return new FragmentDownloadListBinding((android.widget.FrameLayout) rootView, d, c);
    }
    // getResourceName turns the failing int id back into its full name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /** Same as inflate(inflater, parent, attachToParent). */
  @NonNull
  public static FragmentDownloadListBinding d(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Pure delegation with the same arguments, so its rules on parent and attachToParent are those
    // of the three-argument inflate.
    return inflate(inflater, parent, attachToParent);
  }
}

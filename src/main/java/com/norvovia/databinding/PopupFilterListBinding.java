/*
 * Wraps one inflated popup_filter_list tree: a root LinearLayout with a RecyclerView, a plain
 * View, an inner LinearLayout and three text views. inflate creates the tree and bind checks all
 * six children by id before the private constructor runs, so every public field is non-null. A
 * missing child throws with its resource name rather than returning a partial binding.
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

/** Hand-written in the ViewBinding generator's shape for layout/popup_filter_list.xml. */
public final class PopupFilterListBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  /**
   * Typed as the androidx RecyclerView, so the layout must use that class for this id or the
   * assignment in bind fails with ClassCastException.
   */
  @NonNull public final androidx.recyclerview.widget.RecyclerView rvFilterOptions;
  @NonNull public final android.view.View viewDivider;
  @NonNull public final android.widget.LinearLayout llBottom;
  @NonNull public final android.widget.TextView tvReset;
  @NonNull public final android.widget.TextView tvCancel;
  @NonNull public final android.widget.TextView tvConfirm;

  private PopupFilterListBinding(@NonNull android.widget.LinearLayout rootView, @NonNull androidx.recyclerview.widget.RecyclerView rvFilterOptions, @NonNull android.view.View viewDivider, @NonNull android.widget.LinearLayout llBottom, @NonNull android.widget.TextView tvReset, @NonNull android.widget.TextView tvCancel, @NonNull android.widget.TextView tvConfirm) {
    this.rootView = rootView;
    this.rvFilterOptions = rvFilterOptions;
    this.viewDivider = viewDivider;
    this.llBottom = llBottom;
    this.tvReset = tvReset;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopupFilterListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFilterListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root; attachment happens only through addView
    // below.
    View root = inflater.inflate(R.layout.popup_filter_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopupFilterListBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups in a fixed order; id tracks the one in progress, so if tvCancel is missing the
    // message names it and tvConfirm is never searched for.
    missingId: {
      id = R.id.rvFilterOptions;
      androidx.recyclerview.widget.RecyclerView rvFilterOptions = ViewBindings.findChildViewById(rootView, id);
      if (rvFilterOptions == null) break missingId;
      id = R.id.viewDivider;
      android.view.View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) break missingId;
      id = R.id.llBottom;
      android.widget.LinearLayout llBottom = ViewBindings.findChildViewById(rootView, id);
      if (llBottom == null) break missingId;
      id = R.id.tvReset;
      android.widget.TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) break missingId;
      id = R.id.tvCancel;
      android.widget.TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) break missingId;
      id = R.id.tvConfirm;
      android.widget.TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) break missingId;
      // Reached only once every lookup above returned non-null; the root is cast to LinearLayout,
      // which throws ClassCastException for any other root type.
      return new PopupFilterListBinding((android.widget.LinearLayout) rootView, rvFilterOptions, viewDivider, llBottom, tvReset, tvCancel, tvConfirm);
    }
    // Builds the message from the resource name of the id that broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

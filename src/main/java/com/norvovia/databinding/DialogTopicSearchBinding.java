/*
 * Binds layout/dialog_topic_search.xml to an ImageView, an EditText and two TextViews under a
 * LinearLayout root. Creation always goes through bind, either directly on an existing view or
 * after one of the inflate overloads, so all four public fields are set once and never null.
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

/** Hand-written in the ViewBinding generator's shape for layout/dialog_topic_search.xml. */
public final class DialogTopicSearchBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.ImageView ivClose;
  @NonNull public final android.widget.EditText etSearchRecord;
  @NonNull public final android.widget.TextView tvScan;
  @NonNull public final android.widget.TextView tvWatch;

  private DialogTopicSearchBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.ImageView ivClose, @NonNull android.widget.EditText etSearchRecord, @NonNull android.widget.TextView tvScan, @NonNull android.widget.TextView tvWatch) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.etSearchRecord = etSearchRecord;
    this.tvScan = tvScan;
    this.tvWatch = tvWatch;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTopicSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflate(inflater, null, false); the result is detached and its root has no
    // parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTopicSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching, then calling addView, attaches at most once and
    // only when asked; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_topic_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTopicSearchBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores the id before searching so the failure path below can report exactly which
    // view was missing.
    missingId: {
      id = R.id.ivClose;
      android.widget.ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) break missingId;
      id = R.id.etSearchRecord;
      android.widget.EditText etSearchRecord = ViewBindings.findChildViewById(rootView, id);
      if (etSearchRecord == null) break missingId;
      id = R.id.tvScan;
      android.widget.TextView tvScan = ViewBindings.findChildViewById(rootView, id);
      if (tvScan == null) break missingId;
      id = R.id.tvWatch;
      android.widget.TextView tvWatch = ViewBindings.findChildViewById(rootView, id);
      if (tvWatch == null) break missingId;
      return new DialogTopicSearchBinding((android.widget.LinearLayout) rootView, ivClose, etSearchRecord, tvScan, tvWatch);
    }
    // Reached only through a break; with tvScan missing, the message reads "Missing required view
    // with ID: " followed by tvScan's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

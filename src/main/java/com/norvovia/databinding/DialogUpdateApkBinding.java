/*
 * Binds layout/dialog_update_apk.xml, exposing five TextViews (tvVersion, tvContent, tvUpdate,
 * tvBrowserUpdate, tvCancel) beneath a LinearLayout root. The inflate overloads build the tree and
 * delegate to bind, which resolves each child by id in declaration order and either constructs the
 * binding or throws NullPointerException naming the first id it could not find.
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

/** Hand-written in the ViewBinding generator's shape for layout/dialog_update_apk.xml. */
public final class DialogUpdateApkBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root through getRoot, which returns it typed as LinearLayout
   * rather than plain View.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvVersion;
  @NonNull public final android.widget.TextView tvContent;
  @NonNull public final android.widget.TextView tvUpdate;
  @NonNull public final android.widget.TextView tvBrowserUpdate;
  @NonNull public final android.widget.TextView tvCancel;

  private DialogUpdateApkBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvVersion, @NonNull android.widget.TextView tvContent, @NonNull android.widget.TextView tvUpdate, @NonNull android.widget.TextView tvBrowserUpdate, @NonNull android.widget.TextView tvCancel) {
    this.rootView = rootView;
    this.tvVersion = tvVersion;
    this.tvContent = tvContent;
    this.tvUpdate = tvUpdate;
    this.tvBrowserUpdate = tvBrowserUpdate;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUpdateApkBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing null as parent means attachToParent must stay false, which this overload guarantees.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUpdateApkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_update_apk, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUpdateApkBinding bind(@NonNull View rootView) {
    int id;
    // All five lookups must succeed; a single null breaks out of this block, skipping the return
    // and leaving the remaining ids unchecked.
    missingId: {
      id = R.id.tvVersion;
      android.widget.TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) break missingId;
      id = R.id.tvContent;
      android.widget.TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) break missingId;
      id = R.id.tvUpdate;
      android.widget.TextView tvUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdate == null) break missingId;
      id = R.id.tvBrowserUpdate;
      android.widget.TextView tvBrowserUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvBrowserUpdate == null) break missingId;
      id = R.id.tvCancel;
      android.widget.TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) break missingId;
      // Reached only when every lookup returned non-null; rootView must be a LinearLayout for the
      // cast to succeed.
      return new DialogUpdateApkBinding((android.widget.LinearLayout) rootView, tvVersion, tvContent, tvUpdate, tvBrowserUpdate, tvCancel);
    }
    // With tvVersion through tvUpdate found but tvBrowserUpdate missing, id equals
    // R.id.tvBrowserUpdate and that resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

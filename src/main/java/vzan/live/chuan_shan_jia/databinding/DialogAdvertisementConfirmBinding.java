/*
 * Binds the advertisement confirmation dialog layout: a LinearLayout root with tvContent and
 * tvConfirm. bind looks both up by id and either builds the binding or throws an exception naming
 * the first missing one. Both inflate overloads end in bind.
 */
package vzan.live.chuan_shan_jia.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import vzan.live.chuan_shan_jia.R;

/** Hand-written in the ViewBinding generator's shape for layout/dialog_advertisement_confirm.xml. */
public final class DialogAdvertisementConfirmBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvContent;
  @NonNull public final android.widget.TextView tvConfirm;

  private DialogAdvertisementConfirmBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvContent, @NonNull android.widget.TextView tvConfirm) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdvertisementConfirmBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdvertisementConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation, but the attach itself is done below and
    // only when asked. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.dialog_advertisement_confirm, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdvertisementConfirmBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so after a break it names the missing view; if both are
    // absent, that is tv_content.
    missingId: {
      id = R.id.tv_content;
      android.widget.TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) break missingId;
      id = R.id.tv_confirm;
      android.widget.TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) break missingId;
      // The root must be a LinearLayout for this cast to succeed.
      return new DialogAdvertisementConfirmBinding((android.widget.LinearLayout) rootView, tvContent, tvConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

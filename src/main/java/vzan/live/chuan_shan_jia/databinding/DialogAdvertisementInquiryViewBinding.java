/*
 * Binds the advertisement inquiry dialog layout: a LinearLayout root holding tvUnlockTip,
 * tvIntegral, tvCancel and tvOk. Inflating goes through bind, which checks the four children in
 * that order. It either builds the binding with all of them non-null or throws an exception naming
 * the first one absent. The fields are final, so a binding always refers to the one tree it was
 * made from.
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

/** Hand-written in the ViewBinding generator's shape for layout/dialog_advertisement_inquiry_view.xml. */
public final class DialogAdvertisementInquiryViewBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvUnlockTip;
  @NonNull public final android.widget.TextView tvIntegral;
  @NonNull public final android.widget.TextView tvCancel;
  @NonNull public final android.widget.TextView tvOk;

  private DialogAdvertisementInquiryViewBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvUnlockTip, @NonNull android.widget.TextView tvIntegral, @NonNull android.widget.TextView tvCancel, @NonNull android.widget.TextView tvOk) {
    this.rootView = rootView;
    this.tvUnlockTip = tvUnlockTip;
    this.tvIntegral = tvIntegral;
    this.tvCancel = tvCancel;
    this.tvOk = tvOk;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAdvertisementInquiryViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root comes back unattached and without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAdvertisementInquiryViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the inflater only uses parent for layout params. The add below
    // happens only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_advertisement_inquiry_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAdvertisementInquiryViewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup first records its id. If tv_cancel is missing, the break leaves id at
    // R.id.tv_cancel and tv_ok is never looked up.
    missingId: {
      id = R.id.tv_unlock_tip;
      android.widget.TextView tvUnlockTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUnlockTip == null) break missingId;
      id = R.id.tv_integral;
      android.widget.TextView tvIntegral = ViewBindings.findChildViewById(rootView, id);
      if (tvIntegral == null) break missingId;
      id = R.id.tv_cancel;
      android.widget.TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) break missingId;
      id = R.id.tv_ok;
      android.widget.TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) break missingId;
      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new DialogAdvertisementInquiryViewBinding((android.widget.LinearLayout) rootView, tvUnlockTip, tvIntegral, tvCancel, tvOk);
    }
    // The resource name of the failing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds layout/dialog_view_wechat_authorization.xml, pairing three TextViews with a nested
 * LayoutLoadingViewBinding, all under a LinearLayout root. bind finds each child by id in order;
 * the layoutLoading view is found as a plain View and then handed to
 * LayoutLoadingViewBinding.bind, whose result is stored in place of the view.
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

/** Hand-written in the ViewBinding generator's shape for layout/dialog_view_wechat_authorization.xml. */
public final class DialogViewWechatAuthorizationBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView tvContent;
  /**
   * A binding object rather than a View; it comes from LayoutLoadingViewBinding.bind in bind
   * below.
   */
  @NonNull public final LayoutLoadingViewBinding layoutLoading;
  @NonNull public final android.widget.TextView tvCancel;
  @NonNull public final android.widget.TextView tvAuthorize;

  private DialogViewWechatAuthorizationBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView tvContent, @NonNull LayoutLoadingViewBinding layoutLoading, @NonNull android.widget.TextView tvCancel, @NonNull android.widget.TextView tvAuthorize) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.layoutLoading = layoutLoading;
    this.tvCancel = tvCancel;
    this.tvAuthorize = tvAuthorize;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogViewWechatAuthorizationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogViewWechatAuthorizationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_view_wechat_authorization, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogViewWechatAuthorizationBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup so the code after this block can name whichever view was
    // not found.
    missingId: {
      id = R.id.tvContent;
      android.widget.TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) break missingId;
      id = R.id.layoutLoading;
      // Looked up as a plain View and checked for null here, so LayoutLoadingViewBinding.bind is
      // only ever called with a found view.
      android.view.View layoutLoading_v = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading_v == null) break missingId;
      // The nested bind runs before tvCancel and tvAuthorize are looked up, so it happens even
      // when one of those later turns out to be missing.
      LayoutLoadingViewBinding layoutLoading = LayoutLoadingViewBinding.bind(layoutLoading_v);
      id = R.id.tvCancel;
      android.widget.TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) break missingId;
      id = R.id.tvAuthorize;
      android.widget.TextView tvAuthorize = ViewBindings.findChildViewById(rootView, id);
      if (tvAuthorize == null) break missingId;
      return new DialogViewWechatAuthorizationBinding((android.widget.LinearLayout) rootView, tvContent, layoutLoading, tvCancel, tvAuthorize);
    }
    // If layoutLoading is absent, id is R.id.layoutLoading and its resource name ends the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps layout activity_scanner: a FrameLayout root holding a ScannerView and two TextViews used
 * as back and album buttons. The inflate overloads create the tree and delegate to bind, which
 * resolves the three children in field order and throws if any is missing, so every public field
 * of a built instance is non-null.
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

/** Hand-written in the ViewBinding generator's shape for layout/activity_scanner.xml. */
public final class ActivityScannerBinding implements ViewBinding {
  @NonNull private final android.widget.FrameLayout rootView;
  @NonNull public final com.mylhyl.zxing.scanner.ScannerView scannerView;
  @NonNull public final android.widget.TextView btnBack;
  @NonNull public final android.widget.TextView btnAlbum;

  private ActivityScannerBinding(@NonNull android.widget.FrameLayout rootView, @NonNull com.mylhyl.zxing.scanner.ScannerView scannerView, @NonNull android.widget.TextView btnBack, @NonNull android.widget.TextView btnAlbum) {
    this.rootView = rootView;
    this.scannerView = scannerView;
    this.btnBack = btnBack;
    this.btnAlbum = btnAlbum;
  }

  @Override
  @NonNull
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScannerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScannerBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before searching; the first null result breaks out of the block, so a
    // later view is never searched once an earlier one is missing.
    missingId: {
      id = R.id.scannerView;
      com.mylhyl.zxing.scanner.ScannerView scannerView = ViewBindings.findChildViewById(rootView, id);
      if (scannerView == null) break missingId;
      id = R.id.btnBack;
      android.widget.TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) break missingId;
      id = R.id.btnAlbum;
      android.widget.TextView btnAlbum = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbum == null) break missingId;
      return new ActivityScannerBinding((android.widget.FrameLayout) rootView, scannerView, btnBack, btnAlbum);
    }
    // If scannerView is found but btnBack is not, id is still R.id.btnBack here and the exception
    // names that entry, not btnAlbum.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

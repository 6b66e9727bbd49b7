/*
 * Typed view access for layout dialog_protocol: a LinearLayout root with welcome title and content
 * TextViews, a protocol TextView, an agreement CheckBox, an exit TextView and an AnsenTextView
 * agree button. Both inflate overloads feed the inflated root into bind, which resolves the six
 * children in declaration order; it returns a binding only when all are present and otherwise
 * throws a NullPointerException naming the first missing ID. The binding holds references only and
 * adds no listeners or state of its own.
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

/** Hand-written in the ViewBinding generator's shape for layout/dialog_protocol.xml. */
public final class DialogProtocolBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView welcomeTitle;
  @NonNull public final android.widget.TextView welcomeContent;
  @NonNull public final android.widget.TextView protocolText;
  /**
   * The only CheckBox in the binding; reading or changing its checked state is up to the caller.
   */
  @NonNull public final android.widget.CheckBox agreeCheckBox;
  @NonNull public final android.widget.TextView exitButton;
  @NonNull public final com.ansen.shape.AnsenTextView agreeButton;

  private DialogProtocolBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView welcomeTitle, @NonNull android.widget.TextView welcomeContent, @NonNull android.widget.TextView protocolText, @NonNull android.widget.CheckBox agreeCheckBox, @NonNull android.widget.TextView exitButton, @NonNull com.ansen.shape.AnsenTextView agreeButton) {
    this.rootView = rootView;
    this.welcomeTitle = welcomeTitle;
    this.welcomeContent = welcomeContent;
    this.protocolText = protocolText;
    this.agreeCheckBox = agreeCheckBox;
    this.exitButton = exitButton;
    this.agreeButton = agreeButton;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProtocolBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProtocolBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which is what bind and
    // getRoot expect.
    View root = inflater.inflate(R.layout.dialog_protocol, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProtocolBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each search so the throw after the block always reports the step
    // that failed.
    missingId: {
      id = R.id.welcomeTitle;
      android.widget.TextView welcomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (welcomeTitle == null) break missingId;
      id = R.id.welcomeContent;
      android.widget.TextView welcomeContent = ViewBindings.findChildViewById(rootView, id);
      if (welcomeContent == null) break missingId;
      id = R.id.protocolText;
      android.widget.TextView protocolText = ViewBindings.findChildViewById(rootView, id);
      if (protocolText == null) break missingId;
      id = R.id.agreeCheckBox;
      android.widget.CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) break missingId;
      id = R.id.exitButton;
      android.widget.TextView exitButton = ViewBindings.findChildViewById(rootView, id);
      if (exitButton == null) break missingId;
      id = R.id.agreeButton;
      com.ansen.shape.AnsenTextView agreeButton = ViewBindings.findChildViewById(rootView, id);
      if (agreeButton == null) break missingId;
      // The LinearLayout cast runs last, only after all six lookups succeed.
      return new DialogProtocolBinding((android.widget.LinearLayout) rootView, welcomeTitle, welcomeContent, protocolText, agreeCheckBox, exitButton, agreeButton);
    }
    // For example, if protocolText exists but agreeCheckBox does not, the block breaks at that
    // check and the message names the agreeCheckBox entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

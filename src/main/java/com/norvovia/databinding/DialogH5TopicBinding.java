/*
 * Binds layout dialog_h5_topic, a LinearLayout root holding two LinearLayout groups, layoutTopic
 * and layoutLive, plus title, ID and confirm TextViews and a cover ImageView with two more
 * TextViews. bind looks up all eight children one after another, each time overwriting id first,
 * and either returns a binding holding every one of them or throws a NullPointerException naming
 * the first missing ID. Both inflate overloads produce the view tree and delegate to bind, so
 * every construction path runs the same checks.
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

/** Hand-written in the ViewBinding generator's shape for layout/dialog_h5_topic.xml. */
public final class DialogH5TopicBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.LinearLayout layoutTopic;
  @NonNull public final android.widget.TextView tvTitle;
  @NonNull public final android.widget.TextView tvZbId;
  @NonNull public final android.widget.TextView btnConfirm;
  @NonNull public final android.widget.LinearLayout layoutLive;
  @NonNull public final android.widget.ImageView ivCover;
  @NonNull public final android.widget.TextView tvLiveTitle;
  @NonNull public final android.widget.TextView tvWatch;

  /**
   * Private so instances come only from bind, after every argument has passed its null check.
   */
  private DialogH5TopicBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.LinearLayout layoutTopic, @NonNull android.widget.TextView tvTitle, @NonNull android.widget.TextView tvZbId, @NonNull android.widget.TextView btnConfirm, @NonNull android.widget.LinearLayout layoutLive, @NonNull android.widget.ImageView ivCover, @NonNull android.widget.TextView tvLiveTitle, @NonNull android.widget.TextView tvWatch) {
    this.rootView = rootView;
    this.layoutTopic = layoutTopic;
    this.tvTitle = tvTitle;
    this.tvZbId = tvZbId;
    this.btnConfirm = btnConfirm;
    this.layoutLive = layoutLive;
    this.ivCover = ivCover;
    this.tvLiveTitle = tvLiveTitle;
    this.tvWatch = tvWatch;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogH5TopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; with true, addView is called on it.
   */
  @NonNull
  public static DialogH5TopicBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_h5_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogH5TopicBinding bind(@NonNull View rootView) {
    int id;
    // All lookups search from rootView, not from layoutTopic or layoutLive, so a view is found
    // wherever it sits below the root; the order only decides which missing ID is reported.
    missingId: {
      id = R.id.layoutTopic;
      android.widget.LinearLayout layoutTopic = ViewBindings.findChildViewById(rootView, id);
      if (layoutTopic == null) break missingId;
      id = R.id.tvTitle;
      android.widget.TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) break missingId;
      id = R.id.tvZbId;
      android.widget.TextView tvZbId = ViewBindings.findChildViewById(rootView, id);
      if (tvZbId == null) break missingId;
      id = R.id.btnConfirm;
      android.widget.TextView btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) break missingId;
      id = R.id.layoutLive;
      android.widget.LinearLayout layoutLive = ViewBindings.findChildViewById(rootView, id);
      if (layoutLive == null) break missingId;
      id = R.id.ivCover;
      android.widget.ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) break missingId;
      id = R.id.tvLiveTitle;
      android.widget.TextView tvLiveTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLiveTitle == null) break missingId;
      id = R.id.tvWatch;
      android.widget.TextView tvWatch = ViewBindings.findChildViewById(rootView, id);
      if (tvWatch == null) break missingId;
      // A child of the wrong type fails at its own assignment above with ClassCastException rather
      // than reaching the throw below; the root must be a LinearLayout for this cast.
      return new DialogH5TopicBinding((android.widget.LinearLayout) rootView, layoutTopic, tvTitle, tvZbId, btnConfirm, layoutLive, ivCover, tvLiveTitle, tvWatch);
    }
    // If, say, only tvWatch is missing, seven lookups succeed and id is R.id.tvWatch when it is
    // named here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Turns the fragment_push_set layout into typed view references. Either inflate overload builds
 * the tree from that layout and passes its root to bind. bind looks up three required children by
 * id and builds the holder, or throws naming the first id it did not find. Only bind calls the
 * private constructor, so every instance holds non-null views.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_push_set.xml. */
public final class FragmentPushSetBinding implements ViewBinding {
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView btnBack;
  @NonNull public final androidx.appcompat.widget.SwitchCompat switchLiveAlert;
  @NonNull public final android.widget.TextView btnNotificationSettings;

  private FragmentPushSetBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView btnBack, @NonNull androidx.appcompat.widget.SwitchCompat switchLiveAlert, @NonNull android.widget.TextView btnNotificationSettings) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.switchLiveAlert = switchLiveAlert;
    this.btnNotificationSettings = btnNotificationSettings;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPushSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPushSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent together with false lets the inflater give the root layout params from parent
    // without attaching it. The addView below attaches it, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_push_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPushSetBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it holding the id that was not found.
    int id;
    missingId: {
      id = R.id.btnBack;
      android.widget.TextView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) break missingId;
      id = R.id.switchLiveAlert;
      androidx.appcompat.widget.SwitchCompat switchLiveAlert = ViewBindings.findChildViewById(rootView, id);
      if (switchLiveAlert == null) break missingId;
      id = R.id.btnNotificationSettings;
      android.widget.TextView btnNotificationSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnNotificationSettings == null) break missingId;
      return new FragmentPushSetBinding((android.widget.LinearLayout) rootView, btnBack, switchLiveAlert, btnNotificationSettings);
    }
    // Example: btnBack and switchLiveAlert are found but btnNotificationSettings is absent. Then
    // id is R.id.btnNotificationSettings and the message ends with a name of the form
    // <package>:id/btnNotificationSettings.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

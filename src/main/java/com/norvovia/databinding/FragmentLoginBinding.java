/*
 * Turns the fragment_login layout into a typed holder of its views. inflate builds the view tree
 * and passes its root to bind, which looks up ten required children by ID and hands them to the
 * private constructor. Because bind throws before construction if any lookup fails, an instance
 * always holds non-null references to every listed view. The holder keeps no other state and does
 * no work after it is built.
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

/** Hand-written in the ViewBinding generator's shape for layout/fragment_login.xml. */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Returned by getRoot and set only through bind, which casts the inflated root to LinearLayout.
   */
  @NonNull private final android.widget.LinearLayout rootView;
  @NonNull public final android.widget.TextView f;
  @NonNull public final android.widget.EditText i;
  @NonNull public final android.widget.EditText d;
  @NonNull public final android.widget.TextView e;
  @NonNull public final android.widget.Button j;
  @NonNull public final android.widget.CheckBox c;
  @NonNull public final android.widget.TextView l;
  @NonNull public final android.widget.TextView k;
  @NonNull public final android.widget.LinearLayout h;
  @NonNull public final android.widget.TextView m;

  /**
   * Private so that bind is the only way to create an instance, which keeps the non-null guarantee
   * on every field.
   */
  private FragmentLoginBinding(@NonNull android.widget.LinearLayout rootView, @NonNull android.widget.TextView f, @NonNull android.widget.EditText i, @NonNull android.widget.EditText d, @NonNull android.widget.TextView e, @NonNull android.widget.Button j, @NonNull android.widget.CheckBox c, @NonNull android.widget.TextView l, @NonNull android.widget.TextView k, @NonNull android.widget.LinearLayout h, @NonNull android.widget.TextView m) {
    this.rootView = rootView;
    this.f = f;
    this.i = i;
    this.d = d;
    this.e = e;
    this.j = j;
    this.c = c;
    this.l = l;
    this.k = k;
    this.h = h;
    this.m = m;
  }

  @Override
  @NonNull
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes have no parent to resolve
    // against and the caller must attach the view itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build LayoutParams for the root
    // from the parent without adding it yet, and the inflater returns the layout root rather than
    // the parent; the add happens below only when asked.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching, so a break leaves id naming the first view
    // not found; if the f and i views exist but d does not, id holds R.id.d when control leaves
    // the block.
    missingId: {
      id = R.id.f;
      android.widget.TextView f = ViewBindings.findChildViewById(rootView, id);
      if (f == null) break missingId;
      id = R.id.i;
      android.widget.EditText i = ViewBindings.findChildViewById(rootView, id);
      if (i == null) break missingId;
      id = R.id.d;
      android.widget.EditText d = ViewBindings.findChildViewById(rootView, id);
      if (d == null) break missingId;
      id = R.id.e;
      android.widget.TextView e = ViewBindings.findChildViewById(rootView, id);
      if (e == null) break missingId;
      id = R.id.j;
      android.widget.Button j = ViewBindings.findChildViewById(rootView, id);
      if (j == null) break missingId;
      id = R.id.c;
      android.widget.CheckBox c = ViewBindings.findChildViewById(rootView, id);
      if (c == null) break missingId;
      id = R.id.l;
      android.widget.TextView l = ViewBindings.findChildViewById(rootView, id);
      if (l == null) break missingId;
      id = R.id.k;
      android.widget.TextView k = ViewBindings.findChildViewById(rootView, id);
      if (k == null) break missingId;
      id = R.id.h;
      android.widget.LinearLayout h = ViewBindings.findChildViewById(rootView, id);
      if (h == null) break missingId;
      id = R.id.m;
      android.widget.TextView m = ViewBindings.findChildViewById(rootView, id);
      if (m == null) break missingId;
      // The cast requires the layout's top element to be a LinearLayout; any other root type fails
      // here with ClassCastException.
      return new FragmentLoginBinding((android.widget.LinearLayout) rootView, f, i, d, e, j, c, l, k, h, m);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

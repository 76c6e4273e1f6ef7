/*
 * Wraps the row layout, whose root is itself a single TextView, so the binding holds no child
 * fields and getRoot returns that TextView. bind performs no ID lookups; it only rejects null and
 * casts.
 */
package com.dalretra.breastfeedinglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalretra.breastfeedinglite.R;

public final class RowBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private RowBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RowBinding bind(@NonNull View rootView) {
    // Checked even though the parameter is annotated @NonNull, because a Java caller can still
    // pass null; the message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a TextView, e.g. when bind is handed the root
    // of another layout.
    return new RowBinding((TextView) rootView);
  }
}

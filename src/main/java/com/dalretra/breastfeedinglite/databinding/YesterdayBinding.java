/*
 * Binds the yesterday layout, a RelativeLayout root holding one ListView and two EditTexts, to a
 * typed holder. bind looks the children up in the order listview, minuti, ore and builds the
 * holder only when all three exist, so a missing ID throws before any instance is created.
 */
package com.dalretra.breastfeedinglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalretra.breastfeedinglite.R;

public final class YesterdayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityFirst;

  @NonNull
  public final ListView listview;

  /**
   * Both EditText fields are non-null once constructed; bind fails rather than leaving either
   * unset.
   */
  @NonNull
  public final EditText minuti;

  @NonNull
  public final EditText ore;

  private YesterdayBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout activityFirst,
      @NonNull ListView listview, @NonNull EditText minuti, @NonNull EditText ore) {
    this.rootView = rootView;
    this.activityFirst = activityFirst;
    this.listview = listview;
    this.minuti = minuti;
    this.ore = ore;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static YesterdayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static YesterdayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root that bind needs; a null parent with
    // attachToParent true throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.yesterday, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static YesterdayBinding bind(@NonNull View rootView) {
    // activityFirst is the root itself, so both it and rootView reference one RelativeLayout.
    RelativeLayout activityFirst = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      // If listview is found but minuti is not, id is R.id.minuti at the break and ore is never
      // looked up.
      id = R.id.minuti;
      EditText minuti = ViewBindings.findChildViewById(rootView, id);
      if (minuti == null) {
        break missingId;
      }

      id = R.id.ore;
      EditText ore = ViewBindings.findChildViewById(rootView, id);
      if (ore == null) {
        break missingId;
      }

      return new YesterdayBinding((RelativeLayout) rootView, activityFirst, listview, minuti, ore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

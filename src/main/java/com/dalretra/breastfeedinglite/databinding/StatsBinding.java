/*
 * Binds the stats layout, whose RelativeLayout root holds one ListView, to a typed holder. inflate
 * builds the tree and hands its root to bind, which finds the ListView by ID and throws with its
 * resource name if it is absent.
 */
package com.dalretra.breastfeedinglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalretra.breastfeedinglite.R;

public final class StatsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout activityFirst;

  @NonNull
  public final ListView listview;

  private StatsBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout activityFirst,
      @NonNull ListView listview) {
    this.rootView = rootView;
    this.activityFirst = activityFirst;
    this.listview = listview;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // false makes inflate return the RelativeLayout root instead of parent; attachToParent true
    // with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatsBinding bind(@NonNull View rootView) {
    // activityFirst is the root view itself, not a child, so activityFirst and the value of
    // getRoot are the same object; the cast throws ClassCastException for a root that is not a
    // RelativeLayout.
    RelativeLayout activityFirst = (RelativeLayout) rootView;

    int id;
    missingId: {
      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      return new StatsBinding((RelativeLayout) rootView, activityFirst, listview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the item_todo_stats layout, a LinearLayout root carrying the same thirteen TextView IDs as
 * the diary item, to final typed fields. inflate builds the tree and passes its root to bind; bind
 * may also be given an existing tree. bind resolves every ID in declaration order and creates the
 * holder only after all thirteen are present, so code reading the fields never sees null. If the
 * layout loses or renames any of these IDs, bind throws naming the first one it could not find.
 */
package com.dalretra.breastfeedinglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalretra.breastfeedinglite.R;

public final class ItemTodoStatsBinding implements ViewBinding {
  /**
   * Private and returned unchanged by getRoot; it is the same object bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Guaranteed non-null, as are the other public views, because construction happens only after
   * all lookups succeed.
   */
  @NonNull
  public final TextView day;

  @NonNull
  public final TextView dminuti;

  @NonNull
  public final TextView dore;

  @NonNull
  public final TextView month;

  @NonNull
  public final TextView slash;

  @NonNull
  public final TextView sminuti;

  @NonNull
  public final TextView sore;

  @NonNull
  public final TextView space;

  @NonNull
  public final TextView space2;

  @NonNull
  public final TextView tvBody;

  @NonNull
  public final TextView tvBody2;

  @NonNull
  public final TextView tvBody2P;

  @NonNull
  public final TextView tvBody3;

  private ItemTodoStatsBinding(@NonNull LinearLayout rootView, @NonNull TextView day,
      @NonNull TextView dminuti, @NonNull TextView dore, @NonNull TextView month,
      @NonNull TextView slash, @NonNull TextView sminuti, @NonNull TextView sore,
      @NonNull TextView space, @NonNull TextView space2, @NonNull TextView tvBody,
      @NonNull TextView tvBody2, @NonNull TextView tvBody2P, @NonNull TextView tvBody3) {
    this.rootView = rootView;
    this.day = day;
    this.dminuti = dminuti;
    this.dore = dore;
    this.month = month;
    this.slash = slash;
    this.sminuti = sminuti;
    this.sore = sore;
    this.space = space;
    this.space2 = space2;
    this.tvBody = tvBody;
    this.tvBody2 = tvBody2;
    this.tvBody2P = tvBody2P;
    this.tvBody3 = tvBody3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent the root is neither attached nor given container layout params.
   */
  @NonNull
  public static ItemTodoStatsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodoStatsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here makes inflate return the inflated root rather than parent, which bind relies on;
    // parent still shapes the layout params. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_todo_stats, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodoStatsBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // If every view up to sminuti is found but sore is missing, the break leaves id as R.id.sore
      // and the later lookups are skipped.
      id = R.id.day;
      TextView day = ViewBindings.findChildViewById(rootView, id);
      if (day == null) {
        break missingId;
      }

      id = R.id.dminuti;
      TextView dminuti = ViewBindings.findChildViewById(rootView, id);
      if (dminuti == null) {
        break missingId;
      }

      id = R.id.dore;
      TextView dore = ViewBindings.findChildViewById(rootView, id);
      if (dore == null) {
        break missingId;
      }

      id = R.id.month;
      TextView month = ViewBindings.findChildViewById(rootView, id);
      if (month == null) {
        break missingId;
      }

      id = R.id.slash;
      TextView slash = ViewBindings.findChildViewById(rootView, id);
      if (slash == null) {
        break missingId;
      }

      id = R.id.sminuti;
      TextView sminuti = ViewBindings.findChildViewById(rootView, id);
      if (sminuti == null) {
        break missingId;
      }

      id = R.id.sore;
      TextView sore = ViewBindings.findChildViewById(rootView, id);
      if (sore == null) {
        break missingId;
      }

      id = R.id.space;
      TextView space = ViewBindings.findChildViewById(rootView, id);
      if (space == null) {
        break missingId;
      }

      id = R.id.space2;
      TextView space2 = ViewBindings.findChildViewById(rootView, id);
      if (space2 == null) {
        break missingId;
      }

      id = R.id.tvBody;
      TextView tvBody = ViewBindings.findChildViewById(rootView, id);
      if (tvBody == null) {
        break missingId;
      }

      id = R.id.tvBody2;
      TextView tvBody2 = ViewBindings.findChildViewById(rootView, id);
      if (tvBody2 == null) {
        break missingId;
      }

      id = R.id.tvBody2P;
      TextView tvBody2P = ViewBindings.findChildViewById(rootView, id);
      if (tvBody2P == null) {
        break missingId;
      }

      id = R.id.tvBody3;
      TextView tvBody3 = ViewBindings.findChildViewById(rootView, id);
      if (tvBody3 == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException when the root is a different view type.
      return new ItemTodoStatsBinding((LinearLayout) rootView, day, dminuti, dore, month, slash,
          sminuti, sore, space, space2, tvBody, tvBody2, tvBody2P, tvBody3);
    }
    // The resource name, e.g. one ending in id/sore, makes the exception message identify the
    // missing view instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

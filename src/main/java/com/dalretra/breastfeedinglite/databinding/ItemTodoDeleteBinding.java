/*
 * Turns the item_todo_delete layout, whose root is a LinearLayout, into a typed holder of one
 * ImageButton and thirteen TextViews. Callers either inflate, which builds the layout and hands
 * its root to bind, or call bind directly on a view tree they already have. bind looks up each
 * child by ID in a fixed order and calls the private constructor only when all fourteen are found,
 * so an instance never holds a missing view. A layout edit that renames or drops any of these IDs
 * makes bind throw instead of returning.
 */
package com.dalretra.breastfeedinglite.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dalretra.breastfeedinglite.R;

public final class ItemTodoDeleteBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot; it is the same view that was passed to bind.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Like every public view field here, non-null for the life of the instance, because bind builds
   * one only after each lookup has succeeded.
   */
  @NonNull
  public final ImageButton btnDelete;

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

  private ItemTodoDeleteBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnDelete,
      @NonNull TextView day, @NonNull TextView dminuti, @NonNull TextView dore,
      @NonNull TextView month, @NonNull TextView slash, @NonNull TextView sminuti,
      @NonNull TextView sore, @NonNull TextView space, @NonNull TextView space2,
      @NonNull TextView tvBody, @NonNull TextView tvBody2, @NonNull TextView tvBody2P,
      @NonNull TextView tvBody3) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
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
   * Inflates with no parent, so the root gets no layout params from a container and is left
   * unattached.
   */
  @NonNull
  public static ItemTodoDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodoDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the layout's own root rather than
    // parent, which is what bind needs; parent is still used to build matching layout params. A
    // true attachToParent with a null parent makes the next step throw NullPointerException.
    View root = inflater.inflate(R.layout.item_todo_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodoDeleteBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds that view's ID.
    int id;
    missingId: {
      // Lookups run in declaration order, so when several IDs are absent the error names only the
      // first: with btn_delete present but day missing, id is R.id.day at the break.
      id = R.id.btn_delete;
      ImageButton btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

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

      // Reached only when all fourteen lookups returned views; the cast throws ClassCastException
      // if the root is not a LinearLayout.
      return new ItemTodoDeleteBinding((LinearLayout) rootView, btnDelete, day, dminuti, dore,
          month, slash, sminuti, sore, space, space2, tvBody, tvBody2, tvBody2P, tvBody3);
    }
    // Turns the integer ID into its full resource name, e.g. one ending in id/day, so the message
    // names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the item_menu_entry layout: two TextViews, tvTime and tvTitle, under a
 * LinearLayout root. bind looks for both under the root, tvTime first, and throws naming the first
 * one that is absent, so a binding always holds both.
 */
package vn.melnenix.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.melnenix.sdk.R;

/**
 * ViewBinding cho layout {@code item_menu_entry}.
 *
 * <p><b>Chức năng:</b> phần tử menu gồm tiêu đề ({@code tvTitle}) và thời gian ({@code tvTime}).</p>
 */
public final class ItemMenuEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  private ItemMenuEntryBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTime,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuEntryBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation; only the three-argument form with a parent gives the root parent-based
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here and is done by hand below, which keeps the parent's layout params on
    // the root. An attachToParent of true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_menu_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuEntryBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    missingId: {
      // If both TextViews are absent, the message names tvTime because it is checked first.
      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemMenuEntryBinding((LinearLayout) rootView, tvTime, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the dialog_gtv_detail_account layout: a Button, a LinearLayout, three
 * ImageViews and three TextViews, all under a FrameLayout root. bind checks all eight ids in a
 * fixed order and builds the binding only once every view exists; otherwise it throws for the
 * first missing one. Both inflate overloads go through bind, so either path gives the same
 * guarantee.
 */
package vn.melnenix.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.melnenix.sdk.R;

/**
 * ViewBinding cho layout {@code dialog_gtv_detail_account}.
 *
 * <p><b>Chức năng:</b> gán view trong XML cho Java (tránh {@code findViewById}). Mỗi thuộc tính public
 * ứng với một {@code @+id/...} trong layout.</p>
 */
public final class DialogGtvDetailAccountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button btnCloseDetail;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView icEmail;

  @NonNull
  public final ImageView icPhone;

  @NonNull
  public final ImageView icUserName;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvPhoneNumber;

  @NonNull
  public final TextView tvUserName;

  /**
   * Private, so that every instance comes from bind with all eight views already checked as
   * non-null.
   */
  private DialogGtvDetailAccountBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnCloseDetail, @NonNull LinearLayout container, @NonNull ImageView icEmail,
      @NonNull ImageView icPhone, @NonNull ImageView icUserName, @NonNull TextView tvEmail,
      @NonNull TextView tvPhoneNumber, @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.btnCloseDetail = btnCloseDetail;
    this.container = container;
    this.icEmail = icEmail;
    this.icPhone = icPhone;
    this.icUserName = icUserName;
    this.tvEmail = tvEmail;
    this.tvPhoneNumber = tvPhoneNumber;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGtvDetailAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root stays detached and its layout_ attributes are not
    // turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGtvDetailAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false and done separately, so the root gets parent-based layout params
    // whether or not it is attached. An attachToParent of true needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.dialog_gtv_detail_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGtvDetailAccountBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    // Lookups search below rootView, so the root itself is never one of the matched views. With
    // eight checks, a layout missing only tvUserName passes seven lookups and fails on the last
    // one.
    missingId: {
      id = R.id.btnCloseDetail;
      Button btnCloseDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseDetail == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.icEmail;
      ImageView icEmail = ViewBindings.findChildViewById(rootView, id);
      if (icEmail == null) {
        break missingId;
      }

      id = R.id.icPhone;
      ImageView icPhone = ViewBindings.findChildViewById(rootView, id);
      if (icPhone == null) {
        break missingId;
      }

      id = R.id.icUserName;
      ImageView icUserName = ViewBindings.findChildViewById(rootView, id);
      if (icUserName == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvPhoneNumber;
      TextView tvPhoneNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneNumber == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = ViewBindings.findChildViewById(rootView, id);
      if (tvUserName == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the bound root to be a
      // FrameLayout.
      return new DialogGtvDetailAccountBinding((FrameLayout) rootView, btnCloseDetail, container,
          icEmail, icPhone, icUserName, tvEmail, tvPhoneNumber, tvUserName);
    }
    // For example, an absent icPhone gives a message ending in id/icPhone, because id was last set
    // to that value before the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Gives typed access to the dialog_gtv_dashboard layout: four ImageButtons, a FrameLayout and a
 * LinearLayout, all under a LinearLayout root. Callers either inflate the layout or pass an
 * already inflated view to bind. bind resolves the six ids in declaration order and returns a
 * binding only when all of them are present. The fields are final, so one binding always points at
 * one view hierarchy.
 */
package vn.melnenix.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.melnenix.sdk.R;

/**
 * ViewBinding cho layout {@code dialog_gtv_dashboard}.
 *
 * <p><b>Chức năng:</b> gán view trong XML cho Java (tránh {@code findViewById}). Mỗi thuộc tính public
 * ứng với một {@code @+id/...} trong layout.</p>
 */
public final class DialogGtvDashboardBinding implements ViewBinding {
  /**
   * getRoot returns this with the LinearLayout type, so callers can use layout-specific methods
   * without a cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton gtvAccount;

  @NonNull
  public final ImageButton gtvCSKH;

  @NonNull
  public final ImageButton gtvClose;

  @NonNull
  public final FrameLayout gtvContent;

  @NonNull
  public final ImageButton gtvEventsAndNews;

  @NonNull
  public final LinearLayout gtvMenu;

  private DialogGtvDashboardBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton gtvAccount, @NonNull ImageButton gtvCSKH, @NonNull ImageButton gtvClose,
      @NonNull FrameLayout gtvContent, @NonNull ImageButton gtvEventsAndNews,
      @NonNull LinearLayout gtvMenu) {
    this.rootView = rootView;
    this.gtvAccount = gtvAccount;
    this.gtvCSKH = gtvCSKH;
    this.gtvClose = gtvClose;
    this.gtvContent = gtvContent;
    this.gtvEventsAndNews = gtvEventsAndNews;
    this.gtvMenu = gtvMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGtvDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root is created detached, with no layout params
    // derived from any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGtvDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, even when the caller asks to attach, because the view is added
    // by hand below. Passing the parent still lets the inflater build matching layout params.
    View root = inflater.inflate(R.layout.dialog_gtv_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGtvDashboardBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    // Each lookup overwrites id before its result is tested, so when the block is left, id still
    // holds the id that failed. For example, a layout lacking gtvClose fails on the third check,
    // after gtvAccount and gtvCSKH were found.
    missingId: {
      id = R.id.gtvAccount;
      ImageButton gtvAccount = ViewBindings.findChildViewById(rootView, id);
      if (gtvAccount == null) {
        break missingId;
      }

      id = R.id.gtvCSKH;
      ImageButton gtvCSKH = ViewBindings.findChildViewById(rootView, id);
      if (gtvCSKH == null) {
        break missingId;
      }

      id = R.id.gtvClose;
      ImageButton gtvClose = ViewBindings.findChildViewById(rootView, id);
      if (gtvClose == null) {
        break missingId;
      }

      id = R.id.gtvContent;
      FrameLayout gtvContent = ViewBindings.findChildViewById(rootView, id);
      if (gtvContent == null) {
        break missingId;
      }

      id = R.id.gtvEventsAndNews;
      ImageButton gtvEventsAndNews = ViewBindings.findChildViewById(rootView, id);
      if (gtvEventsAndNews == null) {
        break missingId;
      }

      id = R.id.gtvMenu;
      LinearLayout gtvMenu = ViewBindings.findChildViewById(rootView, id);
      if (gtvMenu == null) {
        break missingId;
      }

      // The cast assumes the view given to bind is a LinearLayout; any other root type throws
      // ClassCastException here even though all the children were found.
      return new DialogGtvDashboardBinding((LinearLayout) rootView, gtvAccount, gtvCSKH, gtvClose,
          gtvContent, gtvEventsAndNews, gtvMenu);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

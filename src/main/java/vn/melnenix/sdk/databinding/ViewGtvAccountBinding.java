/*
 * Wraps an inflated view_gtv_account layout and keeps typed references to its menu container, four
 * tab rows and title text, so callers need not look them up again. Callers either inflate, which
 * builds the layout and hands its root to bind, or call bind on a root they already have. bind
 * checks every child before the constructor runs, so an instance never holds a null child.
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

import com.google.android.flexbox.FlexboxLayout;

import vn.melnenix.sdk.R;

public final class ViewGtvAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout menuContainer;

  @NonNull
  public final LinearLayout tabAccount;

  @NonNull
  public final LinearLayout tabChatAdmin;

  @NonNull
  public final LinearLayout tabFaceBook;

  @NonNull
  public final LinearLayout tabGroup;

  @NonNull
  public final TextView titleMenu;

  private ViewGtvAccountBinding(@NonNull LinearLayout rootView,
      @NonNull FlexboxLayout menuContainer, @NonNull LinearLayout tabAccount,
      @NonNull LinearLayout tabChatAdmin, @NonNull LinearLayout tabFaceBook,
      @NonNull LinearLayout tabGroup, @NonNull TextView titleMenu) {
    this.rootView = rootView;
    this.menuContainer = menuContainer;
    this.tabAccount = tabAccount;
    this.tabChatAdmin = tabChatAdmin;
    this.tabFaceBook = tabFaceBook;
    this.tabGroup = tabGroup;
    this.titleMenu = titleMenu;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGtvAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGtvAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root with the parent's layout params
    // without attaching it. Attaching is done by hand next, so a true attachToParent with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.view_gtv_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGtvAccountBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its ID.
    int id;
    // Lookups run in field order and stop at the first miss. If tabChatAdmin is absent, id still
    // holds R.id.tabChatAdmin when the block is left, tabFaceBook, tabGroup and titleMenu are
    // never searched, and the message names tabChatAdmin.
    missingId: {
      id = R.id.menuContainer;
      FlexboxLayout menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.tabAccount;
      LinearLayout tabAccount = ViewBindings.findChildViewById(rootView, id);
      if (tabAccount == null) {
        break missingId;
      }

      id = R.id.tabChatAdmin;
      LinearLayout tabChatAdmin = ViewBindings.findChildViewById(rootView, id);
      if (tabChatAdmin == null) {
        break missingId;
      }

      id = R.id.tabFaceBook;
      LinearLayout tabFaceBook = ViewBindings.findChildViewById(rootView, id);
      if (tabFaceBook == null) {
        break missingId;
      }

      id = R.id.tabGroup;
      LinearLayout tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.titleMenu;
      TextView titleMenu = ViewBindings.findChildViewById(rootView, id);
      if (titleMenu == null) {
        break missingId;
      }

      return new ViewGtvAccountBinding((LinearLayout) rootView, menuContainer, tabAccount,
          tabChatAdmin, tabFaceBook, tabGroup, titleMenu);
    }
    // Reached only by a break, so id is always the ID that failed, and getResourceName turns it
    // into a full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the view_gtv_events layout: a LinearLayout root holding a RecyclerView menu container, a
 * tab container and two tab labels. Inflating builds the layout and passes its root to bind. bind
 * resolves all four children and throws before construction if any is absent, so the public fields
 * are never null.
 */
package vn.melnenix.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.melnenix.sdk.R;

public final class ViewGtvEventsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView menuContainer;

  @NonNull
  public final LinearLayout tabContainer;

  @NonNull
  public final TextView tabEvents;

  @NonNull
  public final TextView tabNews;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so each argument is already
   * known to be non-null.
   */
  private ViewGtvEventsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView menuContainer, @NonNull LinearLayout tabContainer,
      @NonNull TextView tabEvents, @NonNull TextView tabNews) {
    this.rootView = rootView;
    this.menuContainer = menuContainer;
    this.tabContainer = tabContainer;
    this.tabEvents = tabEvents;
    this.tabNews = tabNews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGtvEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root's own layout attributes are not
    // turned into layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGtvEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_gtv_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGtvEventsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its ID.
    int id;
    // Order is menuContainer, tabContainer, tabEvents, tabNews. With only tabNews missing, the
    // first three are found and the exception names tabNews.
    missingId: {
      id = R.id.menuContainer;
      RecyclerView menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.tabContainer;
      LinearLayout tabContainer = ViewBindings.findChildViewById(rootView, id);
      if (tabContainer == null) {
        break missingId;
      }

      id = R.id.tabEvents;
      TextView tabEvents = ViewBindings.findChildViewById(rootView, id);
      if (tabEvents == null) {
        break missingId;
      }

      id = R.id.tabNews;
      TextView tabNews = ViewBindings.findChildViewById(rootView, id);
      if (tabNews == null) {
        break missingId;
      }

      // The cast assumes the root itself is a LinearLayout, matching the return type of getRoot.
      return new ViewGtvEventsBinding((LinearLayout) rootView, menuContainer, tabContainer,
          tabEvents, tabNews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

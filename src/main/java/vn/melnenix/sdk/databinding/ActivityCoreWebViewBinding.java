/*
 * Turns the activity_core_web_view layout into one object holding typed references to its WebView,
 * progress bar, progress layout, loading overlay and loading icon. Both inflate overloads end in
 * bind, which looks up every required id under the root in a fixed order. It either builds the
 * binding or throws for the first id it cannot find.
 */
package vn.melnenix.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.melnenix.sdk.R;

/**
 * ViewBinding cho layout {@code activity_core_web_view}.
 *
 * <p><b>Chức năng:</b> truy cập WebView, progress/spinner và overlay loading (icon) của layout.</p>
 */
public final class ActivityCoreWebViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final WebView webView;

  /**
   * Only bind calls this, and only after every view has been found, so no field is ever null.
   */
  private ActivityCoreWebViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView loadingIcon,
      @NonNull FrameLayout loadingOverlay, @NonNull ProgressBar progressBar,
      @NonNull LinearLayout progressLayout, @NonNull WebView webView) {
    this.rootView = rootView;
    this.loadingIcon = loadingIcon;
    this.loadingOverlay = loadingOverlay;
    this.progressBar = progressBar;
    this.progressLayout = progressLayout;
    this.webView = webView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCoreWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the layout_
    // attributes on the layout's root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCoreWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the root still gets layout params fitted to
    // that parent, and attaching is done by hand just below. When attachToParent is true, the
    // parent must be non-null.
    View root = inflater.inflate(R.layout.activity_core_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCoreWebViewBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    // Example: if both progressBar and webView are absent, the checks stop at progressBar, so the
    // error names that id and webView is never looked up.
    missingId: {
      id = R.id.loadingIcon;
      ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.loadingOverlay;
      FrameLayout loadingOverlay = ViewBindings.findChildViewById(rootView, id);
      if (loadingOverlay == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progressLayout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new ActivityCoreWebViewBinding((FrameLayout) rootView, loadingIcon, loadingOverlay,
          progressBar, progressLayout, webView);
    }
    // getResourceName turns the numeric id into its package:id/name form, so the message names the
    // missing view instead of showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

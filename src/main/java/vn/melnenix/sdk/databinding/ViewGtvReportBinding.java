/*
 * Binds the view_gtv_report layout and exposes its report Button and the imSpeakerPhone
 * ImageButton from a LinearLayout root. inflate builds the layout and defers to bind, which finds
 * both children or throws, so a constructed binding always has both.
 */
package vn.melnenix.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vn.melnenix.sdk.R;

public final class ViewGtvReportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReport;

  @NonNull
  public final ImageButton imSpeakerPhone;

  private ViewGtvReportBinding(@NonNull LinearLayout rootView, @NonNull Button btnReport,
      @NonNull ImageButton imSpeakerPhone) {
    this.rootView = rootView;
    this.btnReport = btnReport;
    this.imSpeakerPhone = imSpeakerPhone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGtvReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGtvReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply layout params. addView below
    // does the attach when asked, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_gtv_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGtvReportBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first one missing is reported by its ID.
    int id;
    // btnReport is searched first, so when both buttons are missing the message names only
    // btnReport.
    missingId: {
      id = R.id.btnReport;
      Button btnReport = ViewBindings.findChildViewById(rootView, id);
      if (btnReport == null) {
        break missingId;
      }

      id = R.id.imSpeakerPhone;
      ImageButton imSpeakerPhone = ViewBindings.findChildViewById(rootView, id);
      if (imSpeakerPhone == null) {
        break missingId;
      }

      return new ViewGtvReportBinding((LinearLayout) rootView, btnReport, imSpeakerPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException carrying the resource name, not as a null
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

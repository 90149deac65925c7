/*
 * Gives typed access to the dialog_gtv_send_report layout, the largest binding here. It holds
 * fourteen views under a FrameLayout root: a MaterialCardView, two Buttons, four TextInputEditText
 * fields, an AutoCompleteTextView, a HorizontalScrollView, three LinearLayouts and two TextViews.
 * bind resolves every id in declaration order and throws for the first absent one, so a caller
 * gets either all fourteen views or none. Both inflate overloads funnel into bind.
 */
package vn.melnenix.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;

import vn.melnenix.sdk.R;

/**
 * ViewBinding cho layout {@code dialog_gtv_send_report}.
 *
 * <p><b>Chức năng:</b> gán view trong XML cho Java (tránh {@code findViewById}). Mỗi thuộc tính public
 * ứng với một {@code @+id/...} trong layout.</p>
 */
public final class DialogGtvSendReportBinding implements ViewBinding {
  /**
   * Held privately and exposed through getRoot, typed as FrameLayout because bind casts the bound
   * view to that type.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final MaterialCardView btnAttachImage;

  @NonNull
  public final Button btnCloseReport;

  @NonNull
  public final Button btnSendReport;

  @NonNull
  public final LinearLayout containerReport;

  @NonNull
  public final HorizontalScrollView horizontalScrollView;

  @NonNull
  public final TextInputEditText ipDescription;

  @NonNull
  public final TextInputEditText ipName;

  @NonNull
  public final TextInputEditText ipServer;

  @NonNull
  public final TextInputEditText ipTitle;

  @NonNull
  public final LinearLayout layoutAttachment;

  @NonNull
  public final LinearLayout linearLayoutImages;

  @NonNull
  public final AutoCompleteTextView slTypeFalse;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvAttachTitle;

  /**
   * Parameter order matches both the field order and the lookup order in bind. Many parameters
   * share a type (four TextInputEditText, three LinearLayout, two Button, two TextView), so
   * swapping two of them still compiles but binds the wrong views.
   */
  private DialogGtvSendReportBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialCardView btnAttachImage, @NonNull Button btnCloseReport,
      @NonNull Button btnSendReport, @NonNull LinearLayout containerReport,
      @NonNull HorizontalScrollView horizontalScrollView, @NonNull TextInputEditText ipDescription,
      @NonNull TextInputEditText ipName, @NonNull TextInputEditText ipServer,
      @NonNull TextInputEditText ipTitle, @NonNull LinearLayout layoutAttachment,
      @NonNull LinearLayout linearLayoutImages, @NonNull AutoCompleteTextView slTypeFalse,
      @NonNull TextView textView, @NonNull TextView tvAttachTitle) {
    this.rootView = rootView;
    this.btnAttachImage = btnAttachImage;
    this.btnCloseReport = btnCloseReport;
    this.btnSendReport = btnSendReport;
    this.containerReport = containerReport;
    this.horizontalScrollView = horizontalScrollView;
    this.ipDescription = ipDescription;
    this.ipName = ipName;
    this.ipServer = ipServer;
    this.ipTitle = ipTitle;
    this.layoutAttachment = layoutAttachment;
    this.linearLayoutImages = linearLayoutImages;
    this.slTypeFalse = slTypeFalse;
    this.textView = textView;
    this.tvAttachTitle = tvAttachTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogGtvSendReportBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates the view detached; with no parent, layout_width and layout_height on the layout's
    // root are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogGtvSendReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can generate layout params. Attaching is done below
    // so it happens only on request, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_gtv_send_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogGtvSendReportBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block and report its id.
    int id;
    // With fourteen lookups, the first failure wins. A layout lacking both ipName and slTypeFalse
    // reports ipName, the seventh check, and slTypeFalse is never searched for.
    missingId: {
      id = R.id.btnAttachImage;
      MaterialCardView btnAttachImage = ViewBindings.findChildViewById(rootView, id);
      if (btnAttachImage == null) {
        break missingId;
      }

      id = R.id.btnCloseReport;
      Button btnCloseReport = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseReport == null) {
        break missingId;
      }

      id = R.id.btnSendReport;
      Button btnSendReport = ViewBindings.findChildViewById(rootView, id);
      if (btnSendReport == null) {
        break missingId;
      }

      id = R.id.containerReport;
      LinearLayout containerReport = ViewBindings.findChildViewById(rootView, id);
      if (containerReport == null) {
        break missingId;
      }

      id = R.id.horizontalScrollView;
      HorizontalScrollView horizontalScrollView = ViewBindings.findChildViewById(rootView, id);
      if (horizontalScrollView == null) {
        break missingId;
      }

      id = R.id.ipDescription;
      TextInputEditText ipDescription = ViewBindings.findChildViewById(rootView, id);
      if (ipDescription == null) {
        break missingId;
      }

      id = R.id.ipName;
      TextInputEditText ipName = ViewBindings.findChildViewById(rootView, id);
      if (ipName == null) {
        break missingId;
      }

      id = R.id.ipServer;
      TextInputEditText ipServer = ViewBindings.findChildViewById(rootView, id);
      if (ipServer == null) {
        break missingId;
      }

      id = R.id.ipTitle;
      TextInputEditText ipTitle = ViewBindings.findChildViewById(rootView, id);
      if (ipTitle == null) {
        break missingId;
      }

      id = R.id.layoutAttachment;
      LinearLayout layoutAttachment = ViewBindings.findChildViewById(rootView, id);
      if (layoutAttachment == null) {
        break missingId;
      }

      id = R.id.linearLayoutImages;
      LinearLayout linearLayoutImages = ViewBindings.findChildViewById(rootView, id);
      if (linearLayoutImages == null) {
        break missingId;
      }

      id = R.id.slTypeFalse;
      // A null here means no view with this id exists under the root. A view that has the id but
      // is of another type would instead fail with ClassCastException at the assignment.
      AutoCompleteTextView slTypeFalse = ViewBindings.findChildViewById(rootView, id);
      if (slTypeFalse == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tvAttachTitle;
      TextView tvAttachTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAttachTitle == null) {
        break missingId;
      }

      // Only reached once all fourteen locals are non-null; the FrameLayout cast requires the root
      // passed to bind to be of that type.
      return new DialogGtvSendReportBinding((FrameLayout) rootView, btnAttachImage, btnCloseReport,
          btnSendReport, containerReport, horizontalScrollView, ipDescription, ipName, ipServer,
          ipTitle, layoutAttachment, linearLayoutImages, slTypeFalse, textView, tvAttachTitle);
    }
    // The id left over from the block is turned into its resource name, so the message names the
    // view. For example, it ends in id/tvAttachTitle when that last lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

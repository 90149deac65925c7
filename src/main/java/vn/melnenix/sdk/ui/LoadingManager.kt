/*
 * Keeps at most one untitled, non-cancelable loading dialog on screen, held in a single shared
 * field. show builds and displays it on the UI thread, and hide dismisses it and clears the field.
 */
package vn.melnenix.sdk.ui

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView
import vn.melnenix.sdk.R

object LoadingManager {
    private var dialog: Dialog? = null

    fun show(activity: Activity, message: String = "Đang xử lý...") {
        activity.runOnUiThread {
            // A finishing or destroyed activity gets no dialog.
            if (activity.isFinishing || activity.isDestroyed) return@runOnUiThread
            // A second show while one is visible is ignored, so dialogs never stack.
            if (dialog?.isShowing == true) return@runOnUiThread

            dialog = Dialog(activity).apply {
                requestWindowFeature(Window.FEATURE_NO_TITLE)
                setContentView(R.layout.dialog_loading)
                findViewById<TextView>(R.id.tvLoadingMessage).text = message

                setCancelable(false)
                window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                show()
            }
        }
    }

    fun hide() {
        try {
            dialog?.dismiss()
            dialog = null
        } catch (_: Exception) {}
    }
}

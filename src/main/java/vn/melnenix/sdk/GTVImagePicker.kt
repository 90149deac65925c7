/*
 * Opens the system document picker for images with multi-select and hands at most five chosen URIs
 * to onPicked. The host Activity must forward its onActivityResult to handleActivityResult, which
 * ignores other request codes, cancellations and a null Intent.
 */
package vn.melnenix.sdk

import android.app.Activity
import android.content.Intent
import android.net.Uri

import java.lang.ref.WeakReference

class GTVImagePicker(
    activity: Activity,
    private val onPicked: (List<Uri>) -> Unit
) {

    companion object {
        const val REQUEST_CODE_PICK_IMAGES = 9876
        const val MAX_IMAGES = 5
    }

    /**
     * This is a weak reference, so the picker does not keep the Activity alive, and launch does
     * nothing once the Activity is gone.
     */
    private val activityRef: WeakReference<Activity> = WeakReference(activity)

    fun launch() {
        val activity = activityRef.get() ?: return

        val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
            addCategory(Intent.CATEGORY_OPENABLE)
            type = "image/*"
            putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        activity.startActivityForResult(intent, REQUEST_CODE_PICK_IMAGES)
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != REQUEST_CODE_PICK_IMAGES || resultCode != Activity.RESULT_OK || data == null) return

        val uris = mutableListOf<Uri>()

        data.clipData?.let { clipData ->
            for (i in 0 until clipData.itemCount) {
                uris.add(clipData.getItemAt(i).uri)
            }
        } ?: run {
            data.data?.let { uris.add(it) }
        }

        onPicked(uris.take(MAX_IMAGES))
    }
}

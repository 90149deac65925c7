/*
 * An image view showing a warning icon at a fixed 90-pixel square, which can be laid over an
 * activity's content. attachTo applies the caller's layout params, forces the size through resize,
 * and adds the button to the content FrameLayout. toggleState flips isActive and runs a two-stage
 * animation. The swap to the matching icon and the resize happen in the end action, while the view
 * is shrunk and faded.
 */
package vn.melnenix.sdk.ui

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import vn.melnenix.sdk.R

class WarningButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {
    /**
     * Decides which icon toggleState shows; it starts false, so the plain icon appears first.
     */
    private var isActive = false
    init {
        setImageResource(R.drawable.ic_warning_18)
        scaleType = ScaleType.FIT_CENTER
        adjustViewBounds = true
        setOnClickListener {
            toggleState()
        }
        elevation = 0f
        // With no state list animator, pressing the view plays no built-in elevation or state
        // animation.
        stateListAnimator = null
        visibility = View.VISIBLE
    }
    private fun toggleState() {
        isActive = !isActive
        // The button shrinks to 70% scale and alpha in 100 ms, changes its icon, then grows back
        // to full in 150 ms.
        animate()
            .scaleX(0.7f)
            .scaleY(0.7f)
            .alpha(0.7f)
            .setDuration(100)
            .withEndAction {
                setImageResource(
                    if (isActive) R.drawable.ic_warning_clicked
                    else R.drawable.ic_warning_18
                )
                resize(isActive)
                animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .alpha(1f)
                    .setInterpolator(AccelerateDecelerateInterpolator())
                    .setDuration(150)
                    .start()
            }
            .start()
    }

    private fun resize(active: Boolean) {
        // These are raw pixels, not dp, so physical size depends on density: 90 px is 45 dp at
        // density 2.0.
        val widthPx = if(active) 90 else 90
        val heightPx = 90
        // The existing params object is reused, so the caller's margins and gravity survive;
        // reassigning it requests a new layout.
        val newParams = layoutParams
        if(newParams!= null){
            newParams.width = widthPx
            newParams.height = heightPx
            layoutParams = newParams
        }
        else
            layoutParams = FrameLayout.LayoutParams(widthPx, widthPx)
    }

    private fun dpToPx(dp: Int): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.625 gives 26.25 +
        // 0.5, which becomes 26.
        return (dp * scale + 0.5f).toInt()
    }

    companion object {
        fun attachTo(activity: Activity, params: FrameLayout.LayoutParams): WarningButton {
            val rootView = activity.findViewById<FrameLayout>(android.R.id.content)
            val button = WarningButton(activity)
            // The caller's params are set first, so resize keeps their gravity and margins and
            // only overrides width and height.
            button.layoutParams = params
            button.resize(button.isActive)
            rootView.addView(button)
            return button
        }
    }
}

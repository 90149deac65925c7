/*
 * Lays one floating button over a game activity's content and opens the dashboard dialog from it.
 * The dashboard swaps three views into its content area: the account view (its account tab opens
 * the account details), the events and news list, and the support view, whose report button opens
 * the report dialog. Every dialog is built on the game activity with the SDK's own dialog theme.
 * Network callbacks arrive on OkHttp's threads, so views are only touched on the UI thread.
 */
package vn.melnenix.sdk.ui

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import vn.melnenix.sdk.GTVImagePicker
import vn.melnenix.sdk.GTVSdk
import vn.melnenix.sdk.R
import vn.melnenix.sdk.databinding.DialogGtvDashboardBinding
import vn.melnenix.sdk.databinding.DialogGtvDetailAccountBinding
import vn.melnenix.sdk.databinding.DialogGtvSendReportBinding
import vn.melnenix.sdk.databinding.ViewGtvAccountBinding
import vn.melnenix.sdk.databinding.ViewGtvEventsBinding
import vn.melnenix.sdk.databinding.ViewGtvReportBinding
import vn.melnenix.sdk.service.AccountResponse
import vn.melnenix.sdk.service.DashboardItem
import vn.melnenix.sdk.service.DashboardResponse
import vn.melnenix.sdk.service.DashboardService

object FloatingButton {
    private const val TAG = "GTVSdk"
    private const val BUTTON_TAG = "gtv_floating_button"

    /**
     * The dialogs now open, so detachFrom can close the ones of its activity.
     */
    private val dialogs = mutableListOf<Dialog>()
    /**
     * The picker of the open report dialog; handleActivityResult hands results to it.
     */
    private var imagePicker: GTVImagePicker? = null

    fun attachTo(activity: Activity) {
        val rootView = activity.findViewById<FrameLayout>(android.R.id.content)
        // Attaching again to the same activity keeps the button already there.
        if (rootView.findViewWithTag<View>(BUTTON_TAG) != null) return

        val button = ImageView(activity).apply {
            tag = BUTTON_TAG
            setImageResource(R.drawable.gtv_floating_button)
            contentDescription = activity.getString(R.string.gtv_account)
            setOnClickListener { showDashboard(activity) }
        }
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            Gravity.START or Gravity.CENTER_VERTICAL
        )
        rootView.addView(button, params)
    }

    fun detachFrom(activity: Activity) {
        val rootView = activity.findViewById<FrameLayout>(android.R.id.content)
        rootView.findViewWithTag<View>(BUTTON_TAG)?.let { rootView.removeView(it) }
        dialogs.filter { it.ownerActivity == activity }.forEach { it.dismiss() }
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        imagePicker?.handleActivityResult(requestCode, resultCode, data)
    }

    private fun newDialog(activity: Activity, content: View, onDismiss: () -> Unit = {}): Dialog =
        Dialog(activity, R.style.Theme_GTVSdk_Dialog).apply {
            setOwnerActivity(activity)
            setContentView(content)
            dialogs.add(this)
            setOnDismissListener {
                dialogs.remove(this)
                onDismiss()
            }
        }

    private fun inflater(activity: Activity): LayoutInflater =
        LayoutInflater.from(ContextThemeWrapper(activity, R.style.Theme_GTVSdk_Dialog))

    private fun showDashboard(activity: Activity) {
        val binding = DialogGtvDashboardBinding.inflate(inflater(activity))
        val dialog = newDialog(activity, binding.root)
        val content = binding.gtvContent

        fun showView(view: View) {
            content.removeAllViews()
            content.addView(view)
        }

        binding.gtvAccount.setOnClickListener { showView(accountView(activity, content)) }
        binding.gtvEventsAndNews.setOnClickListener { showView(eventsView(activity, content)) }
        binding.gtvCSKH.setOnClickListener { showView(reportView(activity, content)) }
        binding.gtvClose.setOnClickListener { dialog.dismiss() }

        showView(accountView(activity, content))
        dialog.show()
    }

    private fun accountView(activity: Activity, parent: FrameLayout): View {
        val binding = ViewGtvAccountBinding.inflate(inflater(activity), parent, false)
        binding.tabAccount.setOnClickListener { showAccountDetail(activity) }
        return binding.root
    }

    private fun showAccountDetail(activity: Activity) {
        GTVSdk.getUserInfo { body ->
            activity.runOnUiThread {
                if (body.isNullOrEmpty()) {
                    GTVSdk.showAlert(
                        activity,
                        activity.getString(R.string.gtv_user_info_failed),
                        activity.getString(R.string.gtv_error_title)
                    )
                    return@runOnUiThread
                }
                val user = Gson().fromJson(body, AccountResponse::class.java)
                val binding = DialogGtvDetailAccountBinding.inflate(inflater(activity))
                binding.tvUserName.text = user.Username
                binding.tvEmail.text = user.Email
                binding.tvPhoneNumber.text = user.PhoneNumber
                val dialog = newDialog(activity, binding.root)
                binding.btnCloseDetail.setOnClickListener { dialog.dismiss() }
                dialog.show()
            }
        }
    }

    private fun eventsView(activity: Activity, parent: FrameLayout): View {
        val binding = ViewGtvEventsBinding.inflate(inflater(activity), parent, false)
        var items: List<DashboardItem> = emptyList()
        var showNews = true
        val adapter = DashboardListAdapter(emptyList()) { item ->
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(item.newsUrl)))
        }
        binding.menuContainer.layoutManager = LinearLayoutManager(activity)
        binding.menuContainer.adapter = adapter

        // The selected tab is told apart by its colour.
        fun showTab(news: Boolean) {
            showNews = news
            adapter.updateData(items.filter { if (news) it.isNews == 1 else it.isEvent == 1 })
            val selected = ContextCompat.getColor(activity, R.color.gtv_tab_selected)
            val plain = ContextCompat.getColor(activity, R.color.gtv_text)
            binding.tabNews.setTextColor(if (news) selected else plain)
            binding.tabEvents.setTextColor(if (news) plain else selected)
        }

        binding.tabNews.setOnClickListener { showTab(true) }
        binding.tabEvents.setOnClickListener { showTab(false) }
        showTab(true)

        DashboardService.getInstance(activity).getAllNews(bodyCallback("getAllNews") { body ->
            if (body != null) {
                val response = Gson().fromJson(body, DashboardResponse::class.java)
                activity.runOnUiThread {
                    items = response.Data
                    showTab(showNews)
                }
            }
        })
        return binding.root
    }

    private fun reportView(activity: Activity, parent: FrameLayout): View {
        val binding = ViewGtvReportBinding.inflate(inflater(activity), parent, false)
        binding.btnReport.setOnClickListener { showReport(activity) }
        return binding.root
    }

    private fun showReport(activity: Activity) {
        val binding = DialogGtvSendReportBinding.inflate(inflater(activity))
        val imageUrls = mutableListOf<String>()
        val service = DashboardService.getInstance(activity)

        binding.slTypeFalse.setAdapter(
            ArrayAdapter(
                binding.root.context,
                android.R.layout.simple_list_item_1,
                activity.resources.getStringArray(R.array.gtv_report_types)
            )
        )

        val picker = GTVImagePicker(activity) { uris ->
            // A new pick replaces the images picked before.
            binding.linearLayoutImages.removeAllViews()
            synchronized(imageUrls) { imageUrls.clear() }
            val size = (64 * activity.resources.displayMetrics.density).toInt()
            uris.forEach { uri ->
                binding.linearLayoutImages.addView(ImageView(activity).apply {
                    layoutParams = LinearLayout.LayoutParams(size, size)
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    setImageBitmap(runCatching {
                        activity.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                    }.getOrNull())
                })
                service.uploadImage(uri, bodyCallback("uploadImage") { body ->
                    val url = body?.let { Gson().fromJson(it, JsonObject::class.java).get("Data")?.asString }
                    if (url != null) synchronized(imageUrls) { imageUrls.add(url) }
                })
            }
        }
        imagePicker = picker
        val dialog = newDialog(activity, binding.root) { if (imagePicker === picker) imagePicker = null }
        binding.btnAttachImage.setOnClickListener { picker.launch() }

        binding.btnSendReport.setOnClickListener {
            val fields = listOf(
                "Title" to binding.ipTitle,
                "Name" to binding.ipName,
                "Server" to binding.ipServer,
                "Type" to binding.slTypeFalse,
                "Description" to binding.ipDescription
            )
            // The first empty field is named to the player, and nothing is sent.
            val empty = fields.firstOrNull { (_, view) -> view.text.isNullOrBlank() }
            if (empty != null) {
                val view: TextView = empty.second
                view.error = activity.getString(R.string.gtv_report_missing, view.hint)
                view.requestFocus()
                return@setOnClickListener
            }

            val payload = JsonObject().apply {
                fields.forEach { (key, view) -> addProperty(key, view.text.toString().trim()) }
                add("Images", JsonArray().apply { synchronized(imageUrls) { imageUrls.forEach { add(it) } } })
            }
            LoadingManager.show(activity)
            service.sendReport(payload, bodyCallback("sendReport") { body ->
                activity.runOnUiThread {
                    LoadingManager.hide()
                    if (body != null) {
                        dialog.dismiss()
                        Toast.makeText(activity, R.string.gtv_report_sent, Toast.LENGTH_SHORT).show()
                    } else {
                        GTVSdk.showAlert(
                            activity,
                            activity.getString(R.string.gtv_report_failed),
                            activity.getString(R.string.gtv_error_title)
                        )
                    }
                }
            })
        }
        binding.btnCloseReport.setOnClickListener { dialog.dismiss() }
        dialog.show()
    }

    /**
     * Hands the body text on success, or null on failure or a non-2xx status, like GTVSdk's
     * network helpers.
     */
    private fun bodyCallback(name: String, callback: (String?) -> Unit) = object : Callback {
        override fun onFailure(call: Call, e: IOException) {
            Log.e(TAG, "$name failed", e)
            callback(null)
        }

        override fun onResponse(call: Call, response: Response) {
            response.use {
                if (response.isSuccessful) {
                    callback(response.body?.string())
                } else {
                    Log.e(TAG, "❌ $name failed: ${response.code}")
                    callback(null)
                }
            }
        }
    }
}

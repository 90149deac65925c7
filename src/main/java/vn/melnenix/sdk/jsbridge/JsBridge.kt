/*
 * Passes WebView JavaScript calls, after logging them, to the callback. The callback runs on
 * WebView's background thread, not the main thread.
 */
package vn.melnenix.sdk.jsbridge

import android.util.Log
import android.webkit.JavascriptInterface

class JsBridge(private val callback: (String, String) -> Unit){

    @JavascriptInterface
    fun AppSDKexecute(event: String, data:String) {
        Log.d("GTVSdk JsBridge", "Event: $event, Data: $data")
        callback(event, data)
    }

}

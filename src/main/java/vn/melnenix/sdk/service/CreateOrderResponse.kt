/*
 * Gson maps the reply's Message and Data keys onto these fields.
 */
package vn.melnenix.sdk.service

import com.google.gson.annotations.SerializedName

data class CreateOrderResponse(
    @SerializedName("Message") val message: String,
    @SerializedName("Data") val data: OrderData
)

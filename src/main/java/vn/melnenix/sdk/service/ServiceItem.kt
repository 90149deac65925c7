/*
 * Describes one item in a service listing, with each property mapped by Gson from a PascalCase
 * JSON key. ServiceResponse holds a list of these.
 */
package vn.melnenix.sdk.service

import com.google.gson.annotations.SerializedName

/**
 * Int properties such as ItemPrice, Discount and Limited are read as 0 when their key is missing
 * from the JSON.
 */
data class ServiceItem(
    @SerializedName("Id") val id: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Description") val description: String?,
    @SerializedName("ItemIcon") val itemIcon: String?,
    @SerializedName("ItemPrice") val itemPrice: Int,
    @SerializedName("ItemAmount") val itemAmount: Int,
    @SerializedName("ItemCode") val itemCode: String?,
    @SerializedName("ServiceId") val serviceId: Int,
    @SerializedName("Discount") val discount: Int,
    @SerializedName("Type") val type: Int,
    @SerializedName("ProductIdApp") val productIdApp: String?,
    @SerializedName("CategoryId") val categoryId: Int,
    @SerializedName("OrderItem") val orderItem: Int,
    @SerializedName("Limited") val limited: Int
)

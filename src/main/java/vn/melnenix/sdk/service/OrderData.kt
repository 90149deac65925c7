/*
 * Holds the result of an order as read by Gson, with each property bound to a PascalCase JSON key
 * through @SerializedName. Nullable string properties become null when their key is absent.
 */
package vn.melnenix.sdk.service

import com.google.gson.annotations.SerializedName

/**
 * Gson sets fields directly and skips the Kotlin constructor, so a missing Status or Amount key is
 * read as 0 rather than causing an error.
 */
data class OrderData(
    @SerializedName("Status") val status: Int,
    @SerializedName("ErrorCode") val errorCode: String?,
    @SerializedName("ErrorMessage") val errorMessage: String?,
    @SerializedName("Amount") val amount: Int,
    @SerializedName("ReferenceTransId") val referenceTransId: String?,
    @SerializedName("RedirectUrl") val redirectUrl: String?,
    @SerializedName("Note") val note: String?,
    @SerializedName("UserPaymentCode") val userPaymentCode: String?,
    @SerializedName("QrCode") val qrCode: String?,
    @SerializedName("QrCodeImage") val qrCodeImage: String?,
    @SerializedName("QRCodeExpireAt") val qrCodeExpireAt: String?,
    @SerializedName("Bank") val bank: String?,
    @SerializedName("AccountHolder") val accountHolder: String?,
    @SerializedName("AccountNumber") val accountNumber: String?
)

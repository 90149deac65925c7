/*
 * Maps one dashboard entry from JSON using the capitalized keys named in each SerializedName. The
 * news, event and tutorial kinds are Int flags, and getAllNews asks for entries with isNews=1.
 */
package vn.melnenix.sdk.service

import com.google.gson.annotations.SerializedName

data class DashboardItem(
    @SerializedName("Id") val id: Int,
    @SerializedName("GameId") val gameId: String,
    @SerializedName("GameName") val gameName: String,
    @SerializedName("Title") val title: String,
    @SerializedName("NewsUrl") val newsUrl: String,
    @SerializedName("IsNews") val isNews: Int,
    @SerializedName("IsEvent") val isEvent: Int,
    @SerializedName("IsTutorial") val isTutorial: Int,
    @SerializedName("CreatedAt") val createdAt: Long,
    @SerializedName("UpdatedAt") val updatedAt: Long
)

/*
 * The property names double as the JSON keys, so keep them capitalized.
 */
package vn.melnenix.sdk.service

data class DashboardResponse(
    val Message: String,
    val Data: List<DashboardItem>
)

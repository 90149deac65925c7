/*
 * Pairs a GameMaintenance value with the stable-version data in one record.
 */
package vn.melnenix.sdk.service

data class ThirdPartySysInfo(
    val GameMaintenance: GameMaintenance,
    val GameMobileStableVersion : GameMobileStableVersion
)

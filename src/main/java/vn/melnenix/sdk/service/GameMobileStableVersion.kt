/*
 * Per-platform stable version strings, both nullable, with a Force flag.
 */
package vn.melnenix.sdk.service

data class GameMobileStableVersion(
    val Force: Boolean,
    val AndroidVersion: String?,
    val IOSVersion: String?,
)

/*
 * Holds a single maintenance status flag.
 */
package vn.melnenix.sdk.service

data class GameMaintenance(
    val Status: Boolean
)

/*
 * Carries the game role and area IDs that AirbridgeManager sends as user attributes.
 */
package vn.melnenix.sdk

data class AccountAttributes(
    val gameRoleId: String,
    val gameAreaId: String
)

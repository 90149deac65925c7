/*
 * Plain data holder for a user's profile fields from the accounts service, with no logic.
 */
package vn.melnenix.sdk.service

data class AccountResponse(
    val Address: String,
    val AvatarUrl: String,
    val DateOfBirth: String,
    val DisplayName: String,
    val FrameUrl: String,
    val Gender: String,
    val ProfileId: String,
    val ServiceId: Int,
    val UserId: String,
    val Username: String,
    val Email: String,
    val PhoneNumber: String,
    val EmptyAccount: Boolean
)

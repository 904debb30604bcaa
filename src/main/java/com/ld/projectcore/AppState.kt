package com.ld.projectcore

/**
 * The app's run state that every layer reads: the edition (global when privacy is accepted), the
 * server set, and flags the screens follow.
 */
object AppState {
    /** The global edition: overseas sign-in, Google Pay, the backup hosts. False is the mainland edition. */
    @JvmStatic
    var isPrivacyAccepted: Boolean = BuildInfo.PRIVACY_DEFAULT

    /** Talk to the legacy (IP) servers instead of the API hosts. */
    @JvmStatic
    var isLegacyMode: Boolean = false

    /** The servers reported a failure: updates go to the store page, only Google Pay is offered. */
    @JvmStatic
    var isServerError: Boolean = false

    /** The preview keeps the back key for itself once its session is created. */
    @JvmStatic
    var isCreated: Boolean = false

    /** The app-base version sent with every account request (as "openid"). */
    @JvmStatic
    val statusCode: Int = 1
}

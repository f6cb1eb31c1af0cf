package media

/**
 * Id and channel of the audio player's media notification.
 */
object NotificationConfig {
    /**
     * Must stay fixed so updates replace the same notification instead of posting another.
     */
    private const val NOTIFICATION_ID = 1001
    private const val CHANNEL_ID = "audio_player"

    fun notificationId(): Int = NOTIFICATION_ID

    fun channelId(): String = CHANNEL_ID
}

package player

/**
 * Which audio player is shown: none, the mini bar or the expanded player.
 */
enum class PlayerMode {
    /**
     * Declaration order fixes the ordinals: Hidden is 0.
     */
    Hidden, MiniPlayer, MaxPlayer
}

/*
 * Value object pairing an AudioCommand with an optional position. Equality and hashing cover both
 * fields, so two commands with the same position compare equal.
 */
package app.media

class AudioPlayCommand(
    val command: AudioCommand,
    val position: Int?
) {
    /**
     * Used for commands without a position; position stays null, which hashes as 0.
     */
    constructor(command: AudioCommand) : this(command, null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AudioPlayCommand) return false

        if (command != other.command) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = command.hashCode()
        result = 31 * result + (position?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "AudioPlayCommand(command=$command, position=$position)"
}

package text.match

/**
 * Returns the [MatchGroup] with the given [name].
 *
 * Throws [UnsupportedOperationException] when the collection does not support named groups.
 */
public operator fun MatchGroupCollection.get(name: String): MatchGroup? =
        when (this) {
            is MatchNamedGroupCollection -> get(name)
            else -> throw UnsupportedOperationException("Retrieving groups by name is not supported on this platform.")
        }

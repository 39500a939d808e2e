package separators

/**
 * The separator between two history entries of the same day: an empty row, where a new day gets its date.
 */
class NoDateRange

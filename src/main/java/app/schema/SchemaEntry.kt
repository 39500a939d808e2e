package app.schema

/**
 * A stored record with a title and a subtitle.
 */
interface SchemaEntry {
    var title: String?
    var subtitle: String?
}

package app.details

import kotlinx.serialization.json.JsonBuilder

// Json settings of app.p2p.ResponseHandler's transaction details (kind 22) and their error bodies: loose JSON is read and unknown keys skipped.

object DetailsJson : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

object ErrorWithMessagesJson : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

object ErrorListJson : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

object ErrorMessageJson : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

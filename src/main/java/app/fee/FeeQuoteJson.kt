package app.fee

import kotlinx.serialization.json.JsonBuilder

// Json settings of app.p2p.ResponseHandler's fee quote (kind 9): loose JSON is read and unknown keys skipped, as in the package's other settings.

object FeeQuoteSuccessJson : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

object FeeQuoteErrorJson : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

object FeeQuoteError2Json : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

object FeeQuoteError3Json : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

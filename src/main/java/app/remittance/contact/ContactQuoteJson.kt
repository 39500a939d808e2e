package app.remittance.contact

import kotlinx.serialization.json.JsonBuilder

// Json settings of app.p2p.ResponseHandler's PrivatBank fee quote (kind 12): loose JSON is read and unknown keys skipped, as in the package's other settings.

object ContactQuoteSuccessJson : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

object ContactQuoteErrorJson : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

object ContactQuoteError2Json : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

object ContactQuoteError3Json : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.isLenient = true
        builder.ignoreUnknownKeys = true
    }
}

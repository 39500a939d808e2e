package elrovel.ui.development

import android.view.View
import api.errors.ApiError
import api.errors.RequestState
import app.callback.Callback
import app.push2.TestPushRequest

/**
 * Developer-area button that asks the server to send a test "card_transaction" push, as the other
 * test-push buttons do for their types.
 */
class CardTransactionClickListener : View.OnClickListener {
    override fun onClick(view: View) {
        TestPushRequest()
            .also { it.type = "card_transaction" }
            .setConsumers(Callback<RequestState> { }, Callback<ApiError> { })
    }

    companion object {
        @JvmField
        val kind = CardTransactionClickListener()
    }
}

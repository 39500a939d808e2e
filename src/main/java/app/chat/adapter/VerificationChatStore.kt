/*
 * Builds the chat store from an empty state, the effect handler and the reducer.
 */
package app.chat.adapter

import app.store.StorePresenter

class VerificationChatStore : StorePresenter(
    UserVerificationChatState(),
    ChatEffectHandler(),
    VerificationReducer()
)

/*
 * Joins a new state with the chat's effect handler and reducer into one store.
 */
package ui

import app.store.StorePresenter

class SupportChatStore:
	StorePresenter(
		SupportChatState(),
		SupportChatEffectHandler(),
		SupportChatEventHandler()
	)

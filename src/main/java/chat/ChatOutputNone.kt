/*
 * Another data-free ChatOutput; as a plain class, it compares by identity.
 */
package chat

class ChatOutputNone : ChatOutput {
}

/*
 * A ChatOutput with no data; as a plain class, instances compare by identity.
 */
package chat

class ChatOutputEmpty : ChatOutput

package app.profile

import io.realm.RealmObject

/**
 * Every field starts null except priority, which starts at 0.
 */
open class UserRecord : RealmObject() {
  open var token: String? = null
  open var priority: Int = 0
  open var title: String? = null
  open var summary: String? = null
  open var address: String? = null
  open var city: String? = null
  open var zip: String? = null
  open var region: String? = null
  open var country: String? = null
  open var verified: Boolean? = null
  open var timestamp: Long? = null

  /**
   * The web operation confirmation as the notification reads it: FirebaseMessagingService stores
   * each extra under the field beside its name (guid in token, context in title, and so on, the
   * timeout in timestamp).
   */
  val guid: String? get() = token
  val context: String? get() = title
  val humanContext: String? get() = summary
  val transactionType: String? get() = address
  val amount: String? get() = city
  val currency: String? get() = zip
  val receiver: String? get() = region
  val description: String? get() = country
  val isTransfer: Boolean? get() = verified
  val expiration: Long? get() = timestamp
}

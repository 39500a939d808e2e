package app.profile

import io.realm.RealmObject

/**
 * Every field starts null except priority, which starts at 0.
 */
open class UserRecord : RealmObject {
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
}

package app.money

import app.schema.Syncable
import app.schema.ValueHolder
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

/** Representation of the currency that facilitate transaction. */
@RealmClass
open class CurrencyUnit(code: String?, precision: Int) : Syncable {

  /**
   * Realm needs a no-argument constructor; it leaves the code null and the precision zero.
   */
  constructor() : this(null, 0)

  /** Currency denomination.  Normalized to uppercase. */
  fun setCodeNormalized(code: String?) {
    name = if (code == null) null else code.uppercase()
  }

  /** The number of decimals. */
  fun getPrecision(): Int {

    return count
  }

  override fun toString(): String {

    // A null code prints as an empty string.
    return name?: ""
  }

  /**
   * Primary key; codes are stored uppercase, so "usd" and "USD" resolve to the same record.
   */
  @PrimaryKey
  var name: String? = null

  var count: Int = 0

  /** The currency code (stored as name), under the name that Java callers read. */
  val code: String?
    get() = name

  init {

    setCodeNormalized(code)
    // Negative precision is clamped to zero
    count = if (precision >= 0) precision else 0
  }
}

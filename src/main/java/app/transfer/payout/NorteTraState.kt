package app.transfer.payout

/**
 * The payout branch card's state under the names the GCC form gives it: the branch's code and
 * name are its department code and name.
 */
fun NorteTraState(
    address: String? = null,
    city: String? = null,
    code: String? = null,
    name: String? = null,
    error: String? = null,
) = NorteTraCardState(address = address, city = city, departmentCode = code, departmentName = name, error = error)

package app.tracking

/**
 * A polynomial function fit to a set of data.
 *
 * @param coefficients Coefficients from order 0 (constant) to n.
 * @param confidence The confidence in the curve fit to the data.
 */
internal data class PolynomialFit(
    val coefficients: List<Float>,
    val confidence: Float
)

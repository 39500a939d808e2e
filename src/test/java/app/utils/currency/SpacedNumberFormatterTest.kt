/*
 * Checks SpacedNumberFormatter both ways. Amounts print with spaced thousands and are padded to
 * the scale, and they parse back scaled. Negative or comma text parses to null.
 */
package app.utils.currency

import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SpacedNumberFormatterTest {
    private val formatter = SpacedNumberFormatter()

    @Test
    fun amountsRoundTripThroughSpacedText() {
        assertEquals("1 234.50", formatter.formatBigDecimal(BigDecimal("1234.5"), 2))
        assertEquals(BigDecimal("1234.50"), formatter.parseAmount("1 234.5", 2))
    }

    @Test
    fun negativeOrUnreadableInputGivesNoAmount() {
        assertNull(formatter.parseAmount("-5", 2))
        assertNull(formatter.parseAmount("1,5", 2))
    }
}

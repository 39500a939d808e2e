/*
 * Draws the transfer summary from a state holder as a padded column. The column holds a row with
 * optional fee and total texts separated by spacers, then an optional exchange rate with an
 * optional notice title and description. state.value is read anew for every field, and each
 * optional part is drawn only when its value is present. Every if over an optional value calls
 * composer.e with its own integer and then composer.C on both branches, so an empty branch keeps
 * the same call pairing.
 */
package app.receipt.ui

import app.text.c1_2
import app.text.u0_2
import app.text.v0_2
import app.text.w0_2
import app.text.z0_2
import g0.n3_2
import g0.q3_2
import i0.c2_2
import i0.h2_2
import i0.r1_2
import kotlin.jvm.internal.Lambda
import l1.h0_2

/**
 * Holds only the state reference, so what gets drawn depends on state.value at the moment invoke
 * runs.
 */
class SummaryContent(
    val state: c2_2<TransferOutgoingEvtaTroViaContactState>
) : Lambda<Unit>(2), Function2<i0.g_2, Int, Unit> {

    override fun invoke(composer: i0.g_2, changed: Int) {
        // Worked example: changed 2 or 6 gives (changed and 0xb) xor 2 == 0, so composer.y()
        // decides whether only composer.d() runs. changed 3 gives 1, so the content is always
        // emitted.
        if (((changed and 0xb) xor 2) == 0 && composer.y()) {
            composer.d()
        } else {
            val verticalPadding = 4f
            val horizontalPadding = 12f
            val modifierScope = t0.g_2.a_2.v
            val columnModifier = i.c_2.H(modifierScope, horizontalPadding, verticalPadding, horizontalPadding, 0.0f, 8)

            // Column holding the fee/total row and the exchange rate details
            composer.e(-1113031299)
            val columnPolicy = c0.m_2.a(c0.d_2.c, t0.a_2.a_3.f, composer, 0)
            composer.e(1376089335)
            val localDensity = h0_2.e_4
            val density: d2.e_2 = composer.G(localDensity)
            val localLayoutDirection = h0_2.i_3
            val layoutDirection: d2.o_2 = composer.G(localLayoutDirection)
            // nodeConstructor, the density and layout-direction locals, and the three setters
            // fetched below are reused for the row, so both nodes are set up from the same values.
            val nodeConstructor = k1.a_2.a_3.b_5
            val columnMaterializer = j1.p_2.a(columnModifier)
            if (composer.H() !is i0.d_2) {
                nb.s0_2.y()
            }
            composer.x()
            // composer.N(nodeConstructor) runs only when composer.o() is true, and composer.r()
            // runs otherwise. The row repeats the same choice.
            if (composer.o()) {
                composer.N(nodeConstructor)
            } else {
                composer.r()
            }
            composer.E()
            val setMeasurePolicy = k1.a_2.a_3.e
            h2_2.a(composer, columnPolicy, setMeasurePolicy)
            val setDensity = k1.a_2.a_3.d_4
            h2_2.a(composer, density, setDensity)
            val setLayoutDirection = k1.a_2.a_3.f
            // Unlike the row, the column's layout direction goes through g0.d_2.a, and that call's
            // result is what columnMaterializer receives.
            val columnUpdater = g0.d_2.a(composer, layoutDirection, setLayoutDirection, composer, "composer", composer)
            columnMaterializer(columnUpdater, composer, 0)
            g0.v_2.a(composer, 2058660585, 276693241, -1989997546)

            // Row with the fee and the total
            val rowPolicy = u0_2.a(c0.d_2.b, t0.a_2.a_3.d, composer, 0)
            composer.e(1376089335)
            val rowDensity: d2.e_2 = composer.G(localDensity)
            val rowLayoutDirection: d2.o_2 = composer.G(localLayoutDirection)
            // The row gets the bare modifierScope, so only the column carries the 12f/4f padding.
            val rowMaterializer = j1.p_2.a(modifierScope)
            if (composer.H() !is i0.d_2) {
                nb.s0_2.y()
            }
            composer.x()
            if (composer.o()) {
                composer.N(nodeConstructor)
            } else {
                composer.r()
            }
            composer.E()
            h2_2.a(composer, rowPolicy, setMeasurePolicy)
            h2_2.a(composer, rowDensity, setDensity)
            h2_2.a(composer, rowLayoutDirection, setLayoutDirection)
            composer.h()
            rowMaterializer(r1_2(composer), composer, 0)
            composer.e(2058660585)
            composer.e(-326682743)
            val rowScope = w0_2.a
            // Inside the branch the fee is read from state.value again, so the ?. call still
            // guards a null if the value changed between the two reads.
            if (state.value.fee != null) {
                composer.e(-495292503)
                val feeLabel = i.d_2.w(com.elrovel.R.string.dialog_receipt__fee, composer)
                val fee = state.value.fee
                val feeText = l1.r_2.a(feeLabel, ": ", fee?.toFormattedAmount(false))
                val feeStyle = composer.G(q3_2.a_5).l
                val feeColor = i.a_2.f(com.elrovel.R.color.white50, composer)
                // The fee and total texts pass 9999.0f to the same rowScope call where the middle
                // spacer passes 1.0f. All three share one row.
                n3_2.c(feeText, v0_2.a_2.a(rowScope, modifierScope, 9999.0f, false, 2, null), feeColor, 0L, null, null, null, 0L, null, null, 0L, 0,
                    false, 0, null, feeStyle, composer, 0, 64, 32760)
                composer.C()
            } else {
                composer.e(-495292049)
                composer.C()
            }
            val gap = 8f
            val spacerHeight = 16f
            // Three spacers sit between fee and total: the outer two take gap (8f) and
            // spacerHeight (16f), and the middle one takes the 1.0f rowScope call. They are
            // emitted even when both fee and total are null.
            c1_2.a(z0_2.g(z0_2.j(modifierScope, gap), spacerHeight), composer, 6)
            c1_2.a(z0_2.g(v0_2.a_2.a(rowScope, modifierScope, 1.0f, false, 2, null), spacerHeight), composer, 0)
            c1_2.a(z0_2.g(z0_2.j(modifierScope, gap), spacerHeight), composer, 6)
            if (state.value.total != null) {
                composer.e(-495291467)
                val totalLabel = i.d_2.w(com.elrovel.R.string.fragment_transaction__hint__total, composer)
                val total = state.value.total
                val totalText = l1.r_2.a(totalLabel, ": ", total?.toFormattedAmount(false))
                val totalStyle = composer.G(q3_2.a_5).l
                val totalColor = i.a_2.f(com.elrovel.R.color.white50, composer)
                // Unlike the fee, the total also passes a2.c_2(6) and different trailing integers,
                // so the two texts are not drawn identically.
                n3_2.c(totalText, v0_2.a_2.a(rowScope, modifierScope, 9999.0f, false, 2, null), totalColor, 0L, null, null, null, 0L, null,
                    a2.c_2(6), 0L, 0, false, 0, null, totalStyle, composer, 1073741824, 64, 32248)
                composer.C()
            } else {
                composer.e(-495290942)
                composer.C()
            }
            // This C, C, D, C, C sequence pairs with the row setup above. The identical sequence
            // at the end pairs with the column setup.
            composer.C()
            composer.C()
            composer.D()
            composer.C()
            composer.C()

            // Exchange rate with its optional notice
            if (state.value.rate != null) {
                // The notice title and description are only checked inside this branch, so a
                // notice with no rate shows nothing.
                composer.e(-539433508)
                c1_2.a(z0_2.g(modifierScope, gap), composer, 6)
                // The rate is joined by string concatenation from a fresh read of state.value, so
                // the text shows the rate's toString.
                val rateText = i.d_2.w(com.elrovel.R.string.exchange_rate, composer) + ": " + state.value.rate
                val localTypography = q3_2.a_5
                val rateStyle = composer.G(localTypography).l
                n3_2.c(rateText, null, i.a_2.f(com.elrovel.R.color.white50, composer), 0L, null, null, null, 0L, null, null, 0L,
                    0, false, 0, null, rateStyle, composer, 0, 64, 32762)
                val rateNoticeTitle = state.value.rateNoticeTitle
                // isNullOrEmpty skips both null and "", so an empty title draws neither its spacer
                // nor its text. The ?: "" below only satisfies the non-null type.
                if (!rateNoticeTitle.isNullOrEmpty()) {
                    composer.e(-539433091)
                    c1_2.a(z0_2.g(modifierScope, gap), composer, 6)
                    val titleText = state.value.rateNoticeTitle ?: ""
                    val titleStyle = composer.G(localTypography).l
                    val titleWeight = v1.h_2.K
                    // Only the title passes titleWeight. The description uses the same style and
                    // color without it.
                    n3_2.c(titleText, null, i.a_2.f(com.elrovel.R.color.white50, composer), 0L, null, titleWeight, null, 0L, null, null,
                        0L, 0, false, 0, null, titleStyle, composer, 0, 64, 32730)
                    composer.C()
                } else {
                    composer.e(-539432682)
                    composer.C()
                }
                val rateNoticeDescription = state.value.rateNoticeDescription
                // The description has no spacer before it, so it follows the title, or the rate
                // text when there is no title, directly.
                if (!rateNoticeDescription.isNullOrEmpty()) {
                    composer.e(-539432611)
                    val descriptionText = state.value.rateNoticeDescription ?: ""
                    val descriptionStyle = composer.G(localTypography).l
                    n3_2.c(descriptionText, null, i.a_2.f(com.elrovel.R.color.white50, composer), 0L, null, null, null, 0L, null, null,
                        0L, 0, false, 0, null, descriptionStyle, composer, 0, 64, 32762)
                    composer.C()
                } else {
                    composer.e(-539432319)
                    composer.C()
                }
                composer.C()
            } else {
                composer.e(-539432301)
                composer.C()
            }
            // Pairs with the column setup opened before the row, after the rate section has been
            // emitted.
            composer.C()
            composer.C()
            composer.D()
            composer.C()
            composer.C()
        }
    }
}

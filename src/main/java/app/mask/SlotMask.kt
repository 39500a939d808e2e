package app.mask

import app.slot.Slot

/**
 * Lays typed characters into slots. Characters that the next open slot does not accept are
 * dropped; a fixed slot is written only when a typed character follows it. A terminated mask
 * drops what is typed past its last slot.
 */
class SlotMask(private val slots: Array<Slot>, private val terminated: Boolean) {

    fun format(text: String): String {
        val input = text
        val out = StringBuilder()
        var next = 0
        for (slot in slots) {
            if (next >= input.length) break
            if (slot.fixed != null) {
                out.append(slot.fixed)
                if (input[next] == slot.fixed) next++
                continue
            }
            while (next < input.length && !slot.accepts(input[next])) next++
            if (next >= input.length) break
            out.append(input[next++])
        }
        if (!terminated && next < input.length) out.append(input.substring(next))
        return out.toString().trimEnd { c -> slots.any { it.fixed == c } }
    }
}

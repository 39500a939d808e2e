/*
 * Draws one contact item as a clickable Compose column of labelled groups of strings, passing the
 * item to onSelected when tapped. Groups with neither a non-empty label nor a non-empty string are
 * dropped first, and label and value styles depend on how many values each remaining group shows.
 */
package evtatro

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import com.elrovel.R
import app.remittance.EvtaTroContactFieldSelector as CashRemittanceContactFieldSelector
import recycler.BaseItemView

internal class EvtaTroContactItemView(context: Context) : BaseItemView(context) {

	var onSelected: ((item: CashRemittanceContactFieldSelector.Item) -> Unit)? = null

	@Composable
	override fun Content(data: Any?) {
		// The cast throws ClassCastException for data that is not an Item, and smart-casts data to
		// Item for the rest of the body.
		data as CashRemittanceContactFieldSelector.Item
		Column(
			Modifier
				.clickable { onSelected?.invoke(data); }
				.padding(horizontal = 12.dp, vertical = 16.dp)
				.fillMaxWidth()
		) {
			data.groups
				.filter { group -> !group.label.isNullOrEmpty() || group.strings.any { it.isNotEmpty() } }
				.forEachIndexed { index, group ->
					if (index != 0 && !group.label.isNullOrEmpty() && group.strings.isNotEmpty()) {
						// The gap goes only before a later group with both a label and a non-empty
						// strings list; index counts filtered groups, so a dropped group never
						// earns one.
						Spacer(Modifier.height(8.dp))
					}
					if (!group.label.isNullOrEmpty()) {
						// A label without any values is shown in the primary style
						val (labelStyle, labelColor) = if (group.strings.all { it.isEmpty() }) {
							MaterialTheme.typography.body1 to Color.Black
						} else {
							MaterialTheme.typography.caption to colorResource(R.color.black50)
						}
						Text(group.label, color = labelColor, style = labelStyle)
					}
					// A lone unlabelled value, e.g. no label and strings ["", "Main St"], uses
					// body1; every other case uses body2.
					val valueStyle = if (group.label.isNullOrEmpty() && group.strings.count { it.isNotEmpty() } == 1) {
						MaterialTheme.typography.body1
					} else {
						MaterialTheme.typography.body2
					}
					group.strings.forEach {
						if (it.isNotEmpty()) {
							Text(it, style = valueStyle)
						}
					}
				}
		}
	}
}

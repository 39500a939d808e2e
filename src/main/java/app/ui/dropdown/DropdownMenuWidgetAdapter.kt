/*
 * Shows the formatted labels, or each item's `toString`, while keeping the raw items in the same
 * order, so one position maps to both.
 */
package app.ui.dropdown

import android.content.Context
import android.widget.ArrayAdapter

class DropdownMenuWidgetAdapter(
    context: Context,
    resource: Int,
    labelFormatter: ((Any) -> String)?,
    val items: List<Any>
) : ArrayAdapter<Any>(
    context, resource, if (labelFormatter == null) items else items.map { labelFormatter(it) }
)

/*
 * Describes a screen that is opened by launching an Android activity.
 */
package navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.navigation.Screen

interface ActivityScreen : Screen {
    fun createIntent(context: Context): Intent

    fun getActivityOptions(): Bundle?
}

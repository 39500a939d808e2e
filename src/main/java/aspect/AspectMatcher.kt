/*
 * Tells whether a Size qualifies, leaving the test to each implementation.
 */
package aspect

import android.util.Size

interface AspectMatcher
{
    fun matches(size: Size): Boolean
}

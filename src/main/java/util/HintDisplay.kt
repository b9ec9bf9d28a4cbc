/*
 * Every message goes out as a short Toast in the view's context.
 */
package util

import android.view.View
import android.widget.Toast

/** Short messages for the user. */
object HintDisplay {
    fun show(view: View, text: String) {
        Toast.makeText(view.context, text, Toast.LENGTH_SHORT).show()
    }
}

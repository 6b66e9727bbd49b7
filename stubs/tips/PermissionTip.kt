// Stand-in for the permission library's explanation tip (made-up packages in the code: tip.,
// tips., ab., interceptor., rationale., permissiontip., permissiontips.): tells the user why the
// app asks, while Android's permission dialog is up.
package tips

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

class PermissionTip private constructor(@StringRes private val messageRes: Int, private val message: String?) {
    constructor(@StringRes messageRes: Int) : this(messageRes, null)
    constructor(message: String?) : this(0, message)

    fun show(context: Context) {
        val text = message ?: if (messageRes != 0) context.getString(messageRes) else return
        Toast.makeText(context, text, Toast.LENGTH_LONG).show()
    }
}

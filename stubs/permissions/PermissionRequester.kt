// Stand-in for the runtime-permission request library the app calls (its package names in the
// code are made up: permission., permissions., j8.): asks Android for the permissions through the
// activity's result registry and reports which were granted.
package permissions

import android.app.Activity
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import tips.PermissionTip

class PermissionRequester private constructor(private val activity: Activity?) {
    private val wanted = linkedSetOf<String>()
    private var tip: PermissionTip? = null

    fun permission(name: String) = apply { wanted += name }
    fun permission(names: Array<String>) = apply { wanted += names }
    fun permission(names: List<String>) = apply { wanted += names }
    fun permission(groups: Array<Array<String>>) = apply { groups.forEach { wanted += it } }
    fun permissions(name: String) = permission(name)
    fun permissions(names: Array<String>) = permission(names)
    fun permissions(names: List<String>) = permission(names)
    fun permissions(groups: Array<Array<String>>) = permission(groups)

    /** What to tell the user while the permissions are asked for. */
    fun interceptor(tip: PermissionTip) = apply { this.tip = tip }
    fun rationale(tip: PermissionTip) = interceptor(tip)
    fun tip(tip: PermissionTip) = interceptor(tip)

    /** [callback] gets the granted permissions and whether all were granted. */
    fun request(callback: (MutableList<String>, Boolean) -> Unit) {
        val host = activity ?: return callback(mutableListOf(), false)
        val missing = wanted.filter { ContextCompat.checkSelfPermission(host, it) != PackageManager.PERMISSION_GRANTED }
        if (missing.isEmpty()) return callback(wanted.toMutableList(), true)
        if (host !is ComponentActivity) return callback((wanted - missing.toSet()).toMutableList(), false)
        tip?.show(host)
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = host.activityResultRegistry.register("permissions#" + System.nanoTime(),
            ActivityResultContracts.RequestMultiplePermissions()) { result ->
            launcher?.unregister()
            val granted = wanted.filter { it !in missing || result[it] == true }.toMutableList()
            callback(granted, granted.size == wanted.size)
        }
        launcher.launch(missing.toTypedArray())
    }

    fun callback(callback: (MutableList<String>, Boolean) -> Unit) = request(callback)
    fun onResult(callback: (MutableList<String>, Boolean) -> Unit) = request(callback)

    companion object {
        @JvmStatic
        fun with(activity: Activity?) = PermissionRequester(activity)

        @JvmStatic
        fun from(activity: Activity?) = PermissionRequester(activity)
    }
}

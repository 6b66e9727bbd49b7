/*
 * Adapts an AdxActivity into a string-command function: each command string is forwarded to
 * AdxActivity.handleCallback, and its result is returned.
 */
package cj.mobile.ad

import cj.mobile.blk.base.activity.AdxActivity

class AdxActivityInvoker(
    private val activity: AdxActivity
) : (String) -> Any? {
    override fun invoke(cmd: String): Any? {
        return AdxActivity.handleCallback(activity, cmd)
    }
}

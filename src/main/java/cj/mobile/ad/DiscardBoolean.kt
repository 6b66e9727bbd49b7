package cj.mobile.ad

// Callback that ignores the value it receives.
object DiscardBoolean : (Boolean) -> Unit {
    /**
     * Empty body, so repeated calls have no effect.
     */
    override fun invoke(value: Boolean) {
    }
}

/*
 * Shows the popup named by the shared PrivateDomainTrafficController state, collected only while
 * the lifecycle is at least started; idle shows nothing, and each of the two popups reports any
 * action back through reset().
 */
package com.norvovia.controller

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.norvovia.components.CustomerServiceCard
import com.norvovia.components.PrivateDomainSetting

@Composable
fun PrivateDomainTrafficHost() {
    val state by PrivateDomainTrafficController.state.collectAsStateWithLifecycle()

    // Copying the state into a local val lets the branches smart-cast, which a delegated property
    // cannot do.
    when (val audienceState = state) {
        PrivateDomainTrafficState.IdleState -> Unit
        is PrivateDomainTrafficState.ShowAgentCard -> {
            CustomerServiceCard(
                model = audienceState.card,
                onAction = { PrivateDomainTrafficController.reset() }
            )
        }
        is PrivateDomainTrafficState.ShowPrivateDomainTraffic -> {
            PrivateDomainSetting(
                settingBean = audienceState.setting,
                onAction = { PrivateDomainTrafficController.reset() }
            )
        }
    }
}

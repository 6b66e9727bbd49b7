/*
 * Holds an agent's name, id, encrypted user id and an on/off switch as public mutable fields with
 * plain getters and setters. Nothing validates or observes them, so assigning a value does not
 * notify anything. Callers read and write them directly or through the accessors.
 */
package com.norvovia.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;

import com.vellevik.lib_base.base.BaseViewModel;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class AgentViewModel extends BaseViewModel {
    public static final int stable = 8;
    @Nullable
    public String agentName;
    @Nullable
    public String agentId;
    /**
     * Boxed from true, while the other fields start null; it stays nullable, so after
     * setAgentSwitch(null) any caller that unboxes it gets a NullPointerException.
     */
    @Nullable
    public Boolean agentSwitch = true;
    /**
     * The agent's encrypted user id the page opens with; null when none was passed.
     */
    @Nullable
    public String agentEncryId;

    @Nullable
    public final String getAgentName() {
        return this.agentName;
    }

    @Nullable
    public final String getAgentId() {
        return this.agentId;
    }

    @Nullable
    public final Boolean getAgentSwitch() {
        return this.agentSwitch;
    }

    public final void setAgentName(@Nullable String agentName) {
        this.agentName = agentName;
    }

    public final void setAgentSwitch(@Nullable Boolean agentSwitch) {
        this.agentSwitch = agentSwitch;
    }

    public final void setAgentId(@Nullable String agentId) {
        this.agentId = agentId;
    }

    @Nullable
    public final String getAgentEncryId() {
        return this.agentEncryId;
    }

    public final void setAgentEncryId(@Nullable String agentEncryId) {
        this.agentEncryId = agentEncryId;
    }
}

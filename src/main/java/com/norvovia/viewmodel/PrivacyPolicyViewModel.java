/*
 * Stores a policy page URL and whether the policy was accepted. policyAccepted is a nullable
 * Boolean that starts null, so null, true and false are three distinct states callers must handle.
 * The setters assign values with no checks.
 */
package com.norvovia.viewmodel;

import androidx.compose.runtime.internal.StabilityInferred;

import com.vellevik.lib_base.base.BaseViewModel;

import org.jetbrains.annotations.Nullable;

@StabilityInferred(parameters = 0)
public final class PrivacyPolicyViewModel extends BaseViewModel {
    public static final int stable = 8;
    @Nullable
    public String policyUrl;
    @Nullable
    public Boolean policyAccepted;

    @Nullable
    public final String getPolicyUrl() {
        return this.policyUrl;
    }

    @Nullable
    public final Boolean getPolicyAccepted() {
        return this.policyAccepted;
    }

    public final void setPolicyAccepted(@Nullable Boolean policyAccepted) {
        this.policyAccepted = policyAccepted;
    }

    public final void setPolicyUrl(@Nullable String policyUrl) {
        this.policyUrl = policyUrl;
    }
}

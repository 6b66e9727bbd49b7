package contracts;

import kotlin.internal.ContractsDsl;
import kotlin.SinceKotlin;

/**
 * Scope returned by {@link ContractBuilder#getScope}.
 */
@SinceKotlin(version = "1.3")
@ExperimentalContractsApi
@ContractsDsl
public interface ContractCallScope extends ContractScopeBase {
}

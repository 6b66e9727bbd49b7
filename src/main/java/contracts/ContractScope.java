package contracts;

import kotlin.internal.ContractsDsl;
import kotlin.SinceKotlin;

/**
 * Scope returned by {@link ContractBuilder#returnsFor} and {@link ContractBuilder#returnsNotNull}.
 */
@SinceKotlin(version = "1.3")
@ExperimentalContractsApi
@ContractsDsl
public interface ContractScope extends ContractScopeBase {
}

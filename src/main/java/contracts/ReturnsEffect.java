package contracts;

import kotlin.internal.ContractsDsl;
import kotlin.SinceKotlin;

/**
 * Effect returned by {@link ContractBuilder#callsInPlace}.
 */
@SinceKotlin(version = "1.3")
@ExperimentalContractsApi
@ContractsDsl
public interface ReturnsEffect extends ContractDescription {
}

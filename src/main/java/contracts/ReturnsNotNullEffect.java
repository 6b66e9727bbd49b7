package contracts;

import kotlin.internal.ContractsDsl;
import kotlin.SinceKotlin;

/**
 * Effect returned by {@link ContractBuilder#addConditionalEffect}.
 */
@SinceKotlin(version = "2.2")
@ExperimentalContractsApi
@ExperimentalContractsV2
@ContractsDsl
public interface ReturnsNotNullEffect extends ContractDescription {
}

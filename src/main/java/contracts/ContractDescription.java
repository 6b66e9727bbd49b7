package contracts;

import kotlin.internal.ContractsDsl;
import kotlin.SinceKotlin;

/**
 * Base interface of all contract descriptions.
 */
@SinceKotlin(version = "1.3")
@ExperimentalContractsApi
@ContractsDsl
public interface ContractDescription {
}

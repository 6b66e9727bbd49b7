package contracts;

import dsl.ContractsDsl;
import kotlin.SinceKotlin;

/**
 * Base interface of all contract descriptions.
 */
@SinceKotlin(version = "1.3")
@ExperimentalContractsApi
@ContractsDsl
public interface ContractDescription {
}

package contracts;

import annotations.NotNull;
import dsl.ContractsDsl;
import kotlin.SinceKotlin;
import kotlin.b0_2;

/**
 * Shared base of both scopes, so implies is available on results of returnsFor, returnsNotNull and
 * getScope.
 */
@SinceKotlin(version = "1.3")
@ExperimentalContractsApi
@ContractsDsl
public interface ContractScopeBase extends ContractDescription {

	/**
	 * @see ImpliesEffect
	 */
	@b0_2
	@ExperimentalContractsApi
	@NotNull
	@ContractsDsl
	ImpliesEffect implies(boolean booleanValue);
}

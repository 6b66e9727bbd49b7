/*
 * Declares the common supertype of both scope interfaces, adding a single implies(boolean) step
 * that turns a scope into an ImpliesEffect description.
 */
package contracts;

import org.jetbrains.annotations.NotNull;
import kotlin.internal.ContractsDsl;
import kotlin.SinceKotlin;
import kotlin.IgnorableReturnValue;

@SinceKotlin(version = "1.3")
@ExperimentalContractsApi
@ContractsDsl
public interface ContractScopeBase extends ContractDescription {

	/**
	 * @see ImpliesEffect
	 */
	@IgnorableReturnValue
	@ExperimentalContractsApi
	@NotNull
	@ContractsDsl
	ImpliesEffect implies(boolean booleanValue);
}

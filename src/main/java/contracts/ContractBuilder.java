/*
 * Declares a builder whose methods each record one clause of a contract. Each method returns a
 * descriptor type that can be refined further, such as a scope that offers implies. addEffect and
 * addConditionalEffect also require the ExperimentalContractsV2 opt-in. The nested DefaultImpls
 * holds a static bridge for callsInPlace that substitutes InvocationKind.UNKNOWN when the caller
 * omitted the kind, then delegates to the instance method.
 */
package contracts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.internal.ContractsDsl;
import kotlin.SinceKotlin;
import kotlin.IgnorableReturnValue;
import kotlin.contracts.InvocationKind;
import kotlin.Function;

@SinceKotlin(version = "1.3")
@ExperimentalContractsApi
@ContractsDsl
public interface ContractBuilder {

	@IgnorableReturnValue
	@NotNull
	@ContractsDsl
	ContractScope returnsFor(@Nullable Object value);

	@IgnorableReturnValue
	@NotNull
	@ContractsDsl
	ContractScope returnsNotNull();

	@IgnorableReturnValue
	@NotNull
	@ContractsDsl
	ContractCallScope getScope();

	@ExperimentalContractsV2
	@ContractsDsl
	void addEffect(boolean condition, @NotNull ContractCallScope scope);

	@ExperimentalContractsV2
	@NotNull
	@ContractsDsl
	<R> ReturnsNotNullEffect addConditionalEffect(boolean condition, @NotNull Function<? extends R> block);

	@IgnorableReturnValue
	@NotNull
	@ContractsDsl
	<R> ReturnsEffect callsInPlace(@NotNull Function<? extends R> block, @NotNull InvocationKind kind);

	final class DefaultImpls {
		// Default-argument bridge: bit 2 of the mask means kind was omitted and falls back to UNKNOWN.
		public static ReturnsEffect callsInPlace(ContractBuilder builder, Function block, InvocationKind kind, int i,
				Object obj) {
			// A non-null trailing argument marks a super call, which this bridge rejects before it
			// looks at the mask.
			if (obj != null)

				throw new UnsupportedOperationException(
						"Super calls with default arguments not supported in this target, function: callsInPlace");
			// Example: i = 3 has the bit with value 2 set, so a passed kind is overwritten; i = 1
			// keeps it.
			if ((i & 2) != 0) kind = InvocationKind.UNKNOWN;

			return builder.callsInPlace(block, kind);
		}
	}
}

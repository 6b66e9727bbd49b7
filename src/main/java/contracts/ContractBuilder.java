package contracts;

import annotations.NotNull;
import annotations.Nullable;
import dsl.ContractsDsl;
import kotlin.SinceKotlin;
import kotlin.b0_2;
import kotlin.contracts.InvocationKind;
import kotlin.z_2;

/**
 * Contract DSL builder. Members marked ExperimentalContractsV2 need that opt-in as well as this
 * interface's.
 */
@SinceKotlin(version = "1.3")
@ExperimentalContractsApi
@ContractsDsl
public interface ContractBuilder {

	@b0_2
	@NotNull
	@ContractsDsl
	ContractScope returnsFor(@Nullable Object value);

	@b0_2
	@NotNull
	@ContractsDsl
	ContractScope returnsNotNull();

	@b0_2
	@NotNull
	@ContractsDsl
	ContractCallScope getScope();

	@ExperimentalContractsV2
	@ContractsDsl
	void addEffect(boolean condition, @NotNull ContractCallScope scope);

	@ExperimentalContractsV2
	@NotNull
	@ContractsDsl
	<R> ReturnsNotNullEffect addConditionalEffect(boolean condition, @NotNull z_2<? extends R> block);

	@b0_2
	@NotNull
	@ContractsDsl
	<R> ReturnsEffect callsInPlace(@NotNull z_2<? extends R> block, @NotNull InvocationKind kind);

	/**
	 * Static bridges used when a caller omits default arguments.
	 */
	final class DefaultImpls {
		// Default-argument bridge: bit 2 of the mask means kind was omitted and falls back to UNKNOWN.
		public static ReturnsEffect callsInPlace(ContractBuilder builder, z_2 block, InvocationKind kind, int i,
				Object obj) {
			// A non-null last argument marks a super call, which this bridge cannot forward.
			if (obj != null)

				throw new UnsupportedOperationException(
						"Super calls with default arguments not supported in this target, function: callsInPlace");
			if ((i & 2) != 0) kind = InvocationKind.UNKNOWN;

			return builder.callsInPlace(block, kind);
		}
	}
}

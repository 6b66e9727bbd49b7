/*
 * Pairs a long pointer value with an int length, stored as given with no checks.
 */
package quaromex;

public final class NativeBuffer {

	public long pointer;

	public int length;

	public NativeBuffer(long pointer, int length) {
		this.pointer = pointer;
		this.length = length;
	}
}

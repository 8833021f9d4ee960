/*
 * Stores a named number either as a double, with radix 2, or as literal text with a given radix.
 * In that second case, radix 1 requires a 0x or 0X prefix.
 */
package unnamed;

import java.util.Objects;

public final class NumericLiteral {
	public final String name;
	public final byte radix;
	public final String literal;
	public final double number;

	public NumericLiteral(String name, double number) {
		this.name = name;
		this.radix = 2;
		this.number = number;
		this.literal = null;
	}

	public NumericLiteral(int radix, String name, String literal) {
		Assertions.checkArgument(radix != 1 || literal.startsWith("0x") || literal.startsWith("0X"));
		this.name = name;
		this.radix = (byte) radix;
		this.literal = literal;
		this.number = 0.0d;
	}

	/**
	 * Double.compare makes NaN equal to NaN but 0.0 unequal to -0.0. Objects.equals copes with the
	 * null literal set by the double constructor.
	 */
	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof NumericLiteral)) {
			return false;
		}
		NumericLiteral other = (NumericLiteral) obj;
		return this.radix == other.radix && Double.compare(this.number, other.number) == 0 && this.name.equals(other.name) && Objects.equals(this.literal, other.literal);
	}

	@Override
	public final int hashCode() {
		Object[] objArr = new Object[4];
		Integer radixValue = (int) this.radix;
		Double numberValue = this.number;
		objArr[0] = this.name;
		objArr[1] = radixValue;
		objArr[2] = numberValue;
		objArr[3] = this.literal;
		return Objects.hash(objArr);
	}
}

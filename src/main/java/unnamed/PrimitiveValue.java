/*
 * Holds one JSON-style primitive, a Boolean, a Number or a non-null String, and converts it on
 * demand. a, b, d and e read it as a boolean, int, long and string. Numeric reads go through
 * getNumber when the value is a Number and otherwise parse e(). equals and hashCode compare
 * numbers by value, not by type, so Integer 1, Long 1 and Double 1.0 are equal and give the same
 * hash.
 */
package unnamed;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Objects;

import com.google.gson.internal.NumberLimits;

public final class PrimitiveValue extends y80 {

    public final Serializable value;

    public PrimitiveValue(Boolean val) {
        value = val;
    }

    public PrimitiveValue(Number val) {
        value = val;
    }

    public PrimitiveValue(String val) {
        // Only the String constructor rejects null. Boolean and Number values are stored as
        // passed.
        value = Objects.requireNonNull(val);
    }

    @Override
    public final boolean a() {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }

        // A non-Boolean value is parsed from its string form, so "TRUE" gives true and anything
        // else gives false, including Number 1.
        return Boolean.parseBoolean(e());
    }

    @Override
    public final int b() {
        // A String such as "12" goes through Integer.parseInt and throws NumberFormatException for
        // "1.5". A Number is narrowed by intValue, so 3.9 becomes 3.
        return value instanceof Number ? getNumber().intValue() : Integer.parseInt(e());
    }

    @Override
    public final long d() {
        return value instanceof Number ? getNumber().longValue() : Long.parseLong(e());
    }

    @Override
    public final String e() {
        if (value instanceof String) {
            return (String) value;

        } else if (value instanceof Number) {
            return getNumber().toString();

        } else if (value instanceof Boolean) {
            return ((Boolean) value).toString();

        } else {
            throw new AssertionError("Unexpected value type: " + value.getClass());
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || PrimitiveValue.class != o.getClass())
            return false;

        final PrimitiveValue other = (PrimitiveValue) o;
        if (value == null) {
            return other.value == null;
        }

        // Two integral values compare exactly, through BigInteger when either side is one and
        // otherwise as longs.
        if (isIntegral(this) && isIntegral(other)) {
            if (value instanceof BigInteger || other.value instanceof BigInteger) {
                return getBigInteger().equals(other.getBigInteger());
            }

            return getNumber().longValue() == other.getNumber().longValue();

        } else if (value instanceof Number && other.value instanceof Number) {
            // Two BigDecimals compare with compareTo, so 1.0 and 1.00 are equal even though their
            // scales differ.
            if (value instanceof BigDecimal && other.value instanceof BigDecimal) {
                final BigDecimal castedValue = value instanceof BigDecimal ? (BigDecimal) value : NumberLimits.parseBigDecimal(e());
                final BigDecimal castedOtherValue = other.value instanceof BigDecimal ? (BigDecimal) other.value : NumberLimits.parseBigDecimal(other.e());
                return castedValue.compareTo(castedOtherValue) == 0;
            }

            // Other pairs of numbers compare as doubles. The NaN test makes two NaN values equal,
            // which == alone would not.
            final double val1 = value instanceof Number ? getNumber().doubleValue() : Double.parseDouble(e());
            final double val2 = other.value instanceof Number ? other.getNumber().doubleValue() : Double.parseDouble(other.e());
            return val1 == val2 || Double.isNaN(val1) && Double.isNaN(val2);
        }

        // Strings, Booleans and mixed kinds fall back to the stored objects' equals, so the String
        // "1" does not equal the Number 1.
        return value.equals(other.value);
    }

    public final BigInteger getBigInteger() {
        if (value instanceof BigInteger) {
            return (BigInteger) value;
        }

        // Integral numbers other than BigInteger widen through longValue. All other values go
        // through their string form.
        if (isIntegral(this)) {
            return BigInteger.valueOf(getNumber().longValue());
        }

        final String s = e();
        NumberLimits.parseBigInteger(s);
        return new BigInteger(s);
    }

    public final Number getNumber() {
        if (value instanceof Number) {
            return (Number) value;
        }

        if (value instanceof String) {
            return new q90((String) value);
        }

        throw new UnsupportedOperationException("Primitive is neither a number nor a string");
    }

    @Override
    public final int hashCode() {
        if (value == null) {
            return 31;
        }

        if (isIntegral(this)) {
            // The hash goes through doubles so that it agrees with equals. A whole value hashes as
            // its long, so Integer 5 and Double 5.0 both give Long.hashCode(5), while 2.5 uses
            // Double.hashCode.
            final double d = getNumber().doubleValue();
            final long l = (long) d;
            if (d == l) {
                return Long.hashCode(l);
            }
            return Double.hashCode(d);
        }

        if (value instanceof Number) {
            final double d = getNumber().doubleValue();
            final long l = (long) d;
            if (d == l) {
                return Long.hashCode(l);
            }
            return Double.hashCode(d);
        }

        return value.hashCode();
    }

    public static boolean isIntegral(PrimitiveValue primitive) {
        if (primitive.value instanceof Number) {
            final Number number = (Number) primitive.value;
            // Only these integer types count as integral. BigDecimal, Float and Double do not.
            return number instanceof BigInteger ||
                    number instanceof Long ||
                    number instanceof Integer ||
                    number instanceof Short ||
                    number instanceof Byte;
        }
        return false;
    }
}

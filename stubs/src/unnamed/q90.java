// Obfuscated name for com.google.gson.internal.LazilyParsedNumber (final), handing on to it.
package unnamed;

import com.google.gson.internal.LazilyParsedNumber;

/**
 * Compares by identity, unlike gson's LazilyParsedNumber, which compares its string value.
 */
public final class q90 extends Number {
    public final LazilyParsedNumber number;

    public q90(String value) {
        this.number = new LazilyParsedNumber(value);
    }

    @Override
    public int intValue() {
        return number.intValue();
    }

    @Override
    public long longValue() {
        return number.longValue();
    }

    @Override
    public float floatValue() {
        return number.floatValue();
    }

    @Override
    public double doubleValue() {
        return number.doubleValue();
    }

    @Override
    public String toString() {
        return number.toString();
    }
}

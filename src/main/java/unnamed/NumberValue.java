/*
 * Wraps a Double as a script value. Truthiness, equality and text form all derive from that one
 * field. formatNumber uses plain digits for exponents from -6 to 20 and e-notation outside that
 * range, with JavaScript-style "e+" and "e-" markers. toString is the only method that scripts can
 * invoke.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;

public final class NumberValue implements ScriptValue {

    public final Double value;

    public NumberValue(Double value) {
        // Null is stored as NaN, so value is never null and equals and hashCode can dereference
        // it.
        if(value == null) {
            this.value = Double.NaN;
        } else {
            this.value = value;
        }
    }

    @Override
    public Boolean toBoolean() {
        // NaN and zero are false; -0.0 is also false because -0.0 == 0.0 holds.
        if(Double.isNaN(value) || value == 0.0d) {
            return false;
        } else {
            return true;
        }
    }


    @Override
    public final String formatNumber() {
        if (Double.isNaN(value)) {
            return "NaN";
        } else if (Double.isInfinite(value)) {
            if (value > 0) {
                return "Infinity";
            } else {
                return "-Infinity";
            }
        } else {
            BigDecimal decimal = BigDecimal.valueOf(value).stripTrailingZeros();

            DecimalFormat formatter = new DecimalFormat("0E0");

            formatter.setRoundingMode(RoundingMode.HALF_UP);

            // The fraction digits equal the significant digits minus one, so no digit is lost.
            // Example: 123.45 has precision 5, so it formats as "1.2345E2"; exponent 2 then
            // selects the plain form "123.45".
            int fractionDigits = decimal.precision() - 1;

            formatter.setMinimumFractionDigits(fractionDigits);

            String formatted = formatter.format(decimal);

            int e = formatted.indexOf("E");

            if (e > 0) {
                int pow = Integer.parseInt(formatted.substring(e + 1));
                // Example: 1.5E25 formats as "1.5E25", exponent 25 is 21 or more, and the result
                // becomes "1.5e+25"; 100 strips to 1E+2 and prints plainly as "100".
                if((pow < 0 && pow > -7) || (pow >= 0 && pow < 21)) {
                    //Don't use scientific notation. Example: 1e-6, or 1e20
                    formatted = decimal.toPlainString();
                } else {
                    // "E-" is replaced first so that negative exponents read "e-7" rather than
                    // "e+-7".
                    formatted = formatted.replace("E-", "e-").replace("E", "e+");
                }
            }

            return formatted;
        }
    }

    @Override
    public String toString() {
        return formatNumber();
    }

    @Override
    public Iterator iterator() {
        return null;
    }

    @Override
    public Double getValue() {
        return value;
    }

    @Override
    public ScriptValue copy() {
        return new NumberValue(value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == this) { return true; }
        if(!(obj instanceof NumberValue)) {
            return false;
        }

        NumberValue value = (NumberValue) obj;

        // Double.equals treats NaN as equal to NaN and 0.0 as different from -0.0, which keeps
        // equals consistent with hashCode.
        return this.value.equals(value.value);
    }

    @Override
    public ScriptValue invokeMethod(String name, ExecutionContext context, List argumentList) {
        // Any other name throws, for example "5.foo is not a function."
        if (!"toString".equals(name)) {
            throw new IllegalArgumentException(String.format("%s.%s is not a function.", formatNumber(), name));
        }
        return new StringValue(formatNumber());
    }
}

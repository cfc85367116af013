/*
 * Stores two arbitrary objects; built from a field and coefficients, it acts as a polynomial over
 * that field with coefficients highest degree first and leading zeros trimmed. The polynomial
 * methods cast first and second back, so they only work on pairs made that way. Addition XORs
 * aligned coefficients, evaluation uses Horner's rule with the field's multiply, and scaling
 * multiplies each coefficient.
 */
package app.bridge;

import reedsolomon.GaloisField;

import java.util.Arrays;
import java.util.Map;

/**
 * A pair of values. As a Reed-Solomon polynomial, first is the GaloisField and second the
 * coefficients, highest degree first. It also serves as camera-device base (device, handler
 * wrapper), cursor plugin (view, channel) and report continuation (executor, controller).
 */
public class GaloisPolynomial {
    public static Map<String, Integer> cursorShapes;
    public final Object first;
    public final Object second;

    public GaloisPolynomial(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    public GaloisPolynomial(GaloisField field, int[] coefficients) {
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        // drop leading zeros; all zeros leave {0}
        int start = 0;
        // Stops one short of the end so an all-zero array keeps one zero; {0,0,5,1} becomes {5,1},
        // degree 1.
        while (start < coefficients.length - 1 && coefficients[start] == 0) {
            start++;
        }
        first = field;
        second = start == 0 ? coefficients : Arrays.copyOfRange(coefficients, start, coefficients.length);
    }

    private int[] coefficients() {
        return (int[]) second;
    }

    public int degree() {
        return coefficients().length - 1;
    }

    public boolean isZero() {
        // Relies on the trimmed form: the leading coefficient is zero only for {0}.
        return coefficients()[0] == 0;
    }

    public int coefficient(int degree) {
        // Indexes from the end; for {5,1}, coefficient(0) is 1 and coefficient(1) is 5.
        return coefficients()[coefficients().length - 1 - degree];
    }

    public int evaluateAt(int a) {
        if (a == 0) {
            return coefficient(0);
        }
        int result = 0;
        // At 1 every power is 1, so the value is the XOR of all coefficients.
        if (a == 1) {
            for (int coefficient : coefficients()) {
                result ^= coefficient;
            }
            return result;
        }
        GaloisField field = (GaloisField) first;
        result = coefficients()[0];
        for (int i = 1; i < coefficients().length; i++) {
            // Horner step: for {5,1} at a, result starts as 5, then becomes 5·a XOR 1.
            result = field.multiply(a, result) ^ coefficients()[i];
        }
        return result;
    }

    public GaloisPolynomial addOrSubtract(GaloisPolynomial other) {
        if (first != other.first) {
            throw new IllegalArgumentException("GenericGFPolys do not have same GenericGF field");
        }
        if (isZero()) {
            return other;
        }
        if (other.isZero()) {
            return this;
        }
        int[] smaller = coefficients();
        int[] larger = other.coefficients();
        if (smaller.length > larger.length) {
            smaller = larger;
            larger = coefficients();
        }
        int[] sum = larger.clone();
        // Aligns the lowest-degree terms: {1,2,3} plus {4,5} has offset 1 and gives {1, 2^4, 3^5}.
        int offset = larger.length - smaller.length;
        for (int i = 0; i < smaller.length; i++) {
            sum[offset + i] ^= smaller[i];
        }
        return new GaloisPolynomial((GaloisField) first, sum);
    }

    public GaloisPolynomial multiply(int scalar) {
        GaloisField field = (GaloisField) first;
        if (scalar == 0) {
            return field.zero;
        }
        if (scalar == 1) {
            return this;
        }
        int[] product = new int[coefficients().length];
        for (int i = 0; i < product.length; i++) {
            product[i] = field.multiply(coefficients()[i], scalar);
        }
        return new GaloisPolynomial(field, product);
    }
}

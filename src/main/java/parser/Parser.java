package parser;

import java.util.logging.Logger;

import structs.Structs;

/**
 * Evaluates a trigger expression, from the lowest precedence up:
 *   or      := and { "||" and }
 *   and     := compare { "&&" compare }
 *   compare := sum { ("==" | "!=" | "<=" | ">=" | "<" | ">") sum }
 *   sum     := term { ("+" | "-") term }
 *   term    := unary { ("*" | "/" | "%") unary }
 *   unary   := ("-" | "+" | "!") unary | primary
 *   primary := number | key | "(" or ")"
 * Comparisons and logical operators give 1 for true and 0 for false, and any nonzero operand
 * counts as true. A key such as PAR_RMS_000_SetTempH is read from the loaded structures through
 * Structs.GetValueAsDouble. An expression that can't be evaluated (malformed, a key that names no
 * numeric value or no loaded entity) gives 0, with a warning on the "mrclogic" logger.
 */
public class Parser {
    private final static Logger LOGGER = Logger.getLogger("mrclogic");

    private String s;
    private int pos;

    public double parse(String expr) {
        s = expr;
        pos = 0;
        try {
            double v = or();
            skip();
            if (pos < s.length()) throw error();
            return v;
        } catch (RuntimeException ex) {
            LOGGER.warning("Expression not evaluated, read as 0: " + ex);
            return 0;
        }
    }

    private double or() {
        double v = and();
        while (eat("||")) {
            double r = and();
            v = (v != 0 || r != 0) ? 1 : 0;
        }
        return v;
    }

    private double and() {
        double v = compare();
        while (eat("&&")) {
            double r = compare();
            v = (v != 0 && r != 0) ? 1 : 0;
        }
        return v;
    }

    private double compare() {
        double v = sum();
        while (true) {
            boolean b;
            if (eat("==")) b = v == sum();
            else if (eat("!=")) b = v != sum();
            else if (eat("<=")) b = v <= sum();
            else if (eat(">=")) b = v >= sum();
            else if (eat("<")) b = v < sum();
            else if (eat(">")) b = v > sum();
            else return v;
            v = b ? 1 : 0;
        }
    }

    private double sum() {
        double v = term();
        while (true) {
            if (eat("+")) v += term();
            else if (eat("-")) v -= term();
            else return v;
        }
    }

    private double term() {
        double v = unary();
        while (true) {
            if (eat("*")) v *= unary();
            else if (eat("/")) v /= unary();
            else if (eat("%")) v %= unary();
            else return v;
        }
    }

    private double unary() {
        if (eat("-")) return -unary();
        if (eat("+")) return unary();
        if (eat("!")) return unary() == 0 ? 1 : 0;
        return primary();
    }

    private double primary() {
        if (eat("(")) {
            double v = or();
            if (!eat(")")) throw error();
            return v;
        }
        int start = pos;
        while (pos < s.length() && (Character.isDigit(s.charAt(pos)) || s.charAt(pos) == '.')) pos++;
        if (pos > start) {
            // "1.2.3" or a lone "." throws NumberFormatException, which parse reads as 0.
            return Double.parseDouble(s.substring(start, pos));
        }
        while (pos < s.length() && (Character.isLetterOrDigit(s.charAt(pos)) || s.charAt(pos) == '_')) pos++;
        if (pos > start) {
            String key = s.substring(start, pos);
            if (!Structs.IsNumeric(key)) throw new IllegalArgumentException("Not a numeric key: " + key);
            return Structs.GetValueAsDouble(key);
        }
        throw error();
    }

    /**
     * Skips blanks, then consumes op if the text continues with it.
     */
    private boolean eat(String op) {
        skip();
        if (s.startsWith(op, pos)) {
            pos += op.length();
            return true;
        }
        return false;
    }

    private void skip() {
        while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++;
    }

    private IllegalArgumentException error() {
        return new IllegalArgumentException("Malformed expression at " + pos + ": \"" + s + "\"");
    }
}

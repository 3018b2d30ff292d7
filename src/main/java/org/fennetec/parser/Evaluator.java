/*
 * Turns a typed expression into a flat byte program and runs it on a stack of Complex values. The
 * nested Compiler reads the text by recursive descent and appends an opcode only once its operands
 * are done, so the program is in postfix order: "2+3" becomes NUMBER 2, NUMBER 3, ADD. A NUMBER
 * opcode is followed by the eight bytes of its double and a CALL by one byte indexing FUNCTIONS,
 * and run reads both back in that same layout. Functions of a real argument go to callReal and the
 * Math library, other arguments to the complex formulas in call.
 */
package org.fennetec.parser;

/**
 * Evaluates the expressions that the keypads write. An expression is compiled into opcodes on a
 * ByteStack, and the program runs on a small stack machine over complex values. Two real values
 * always go through real arithmetic, so a real evaluation gives what plain doubles give, and NaN
 * where the value has an imaginary part.
 */
public class Evaluator {

    /**
     * Opcode values shared by Compiler and run. NUMBER and CALL carry operand bytes after them,
     * and any value not named in run's switch falls to its default as a binary operator. The CALL
     * operand is a signed byte used as an array index, so FUNCTIONS must stay below 128 entries.
     */
    private static final byte NUMBER = 1, IMAGINARY_UNIT = 2, ADD = 3, SUBTRACT = 4, MULTIPLY = 5,
            DIVIDE = 6, POWER = 7, NEGATE = 8, FACTORIAL = 9, PERCENT = 10, ROOT = 11, CALL = 12;

    /** Longer names first, so that "sinh" is not read as "sin" followed by "h". */
    private static final String[] FUNCTIONS = {"asinh", "acosh", "atanh", "asind", "acosd", "atand",
            "asin", "acos", "atan", "sinh", "cosh", "tanh", "sind", "cosd", "tand", "log2",
            "sin", "cos", "tan", "log", "abs", "ln"};

    /**
     * The real value of the expression; NaN when it has an imaginary part.
     */
    public double evaluate(String expression) throws ExpressionException {
        // The whole evaluation is complex; the real answer is kept only when the imaginary part is
        // exactly zero, so √(-4), which gives 0+2i, returns NaN.
        Complex value = evaluateComplex(expression);
        return value.imaginary == 0 ? value.real : Double.NaN;
    }

    public Complex evaluateComplex(String expression) throws ExpressionException {
        // A new Compiler for each call keeps Evaluator without state, and a parse error is thrown
        // before any opcode runs.
        return run(new Compiler(expression).compile());
    }

    private static Complex run(byte[] program) {
        // Each pushed value comes from at least one program byte, so a stack as long as the
        // program cannot overflow; a well-formed program leaves its single result at the bottom.
        Complex[] stack = new Complex[program.length];
        int size = 0;
        int pc = 0;
        while (pc < program.length) {
            byte op = program[pc++];
            switch (op) {
                case NUMBER:
                    long bits = 0;
                    for (int k = 0; k < 8; k++) {
                        // Rebuilds the bits high byte first, matching pushNumber's shifts from 56
                        // down to 0; the & 0xFF stops a negative byte from sign-extending and
                        // setting all the upper bits.
                        bits = (bits << 8) | (program[pc++] & 0xFF);
                    }
                    stack[size++] = new Complex(Double.longBitsToDouble(bits), 0);
                    break;
                case IMAGINARY_UNIT:
                    stack[size++] = new Complex(0, 1);
                    break;
                case CALL:
                    // The function replaces its argument on top of the stack.
                    stack[size - 1] = call(FUNCTIONS[program[pc++]], stack[size - 1]);
                    break;
                case NEGATE:
                case FACTORIAL:
                case PERCENT:
                case ROOT:
                    stack[size - 1] = unary(op, stack[size - 1]);
                    break;
                default:
                    // The right operand was pushed last, so it is popped first: NUMBER 8, NUMBER
                    // 2, DIVIDE gives 8/2 = 4, not 2/8.
                    Complex right = stack[--size];
                    stack[size - 1] = binary(op, stack[size - 1], right);
            }
        }
        return stack[0];
    }

    private static Complex unary(byte op, Complex z) {
        double a = z.real, b = z.imaginary;
        switch (op) {
            case NEGATE:
                // Subtracting from zero keeps a negated 0 from printing as "-0".
                return new Complex(0 - a, 0 - b);
            case PERCENT:
                // Percent scales both parts: 50% gives 0.5.
                return new Complex(a / 100, b / 100);
            case FACTORIAL:
                // Factorial exists here only for non-negative whole reals; 2.5!, (-3)! and i! all
                // give NaN.
                if (b != 0 || a < 0 || a != Math.rint(a)) {
                    return new Complex(Double.NaN, 0);
                }
                double product = 1;
                // 0! and 1! skip the loop and give 1. The loop stops once the product reaches
                // Infinity (from 171! on), so a huge or infinite argument does not count all the
                // way up.
                for (int k = 2; k <= a && !Double.isInfinite(product); k++) {
                    product *= k;
                }
                return new Complex(product, 0);
            default:
                // A negative real radicand gives a pure imaginary root: √(-4) is 0+2i.
                if (b == 0) {
                    return a < 0 ? new Complex(0, Math.sqrt(-a)) : new Complex(Math.sqrt(a), 0);
                }
                double modulus = Math.hypot(a, b);
                // Principal root from the modulus: for 3+4i the modulus is 5, the real part
                // √((5+3)/2) = 2 and the imaginary part √((5-3)/2) = 1 with the sign of b, so 2+i.
                return new Complex(Math.sqrt((modulus + a) / 2), Math.copySign(Math.sqrt((modulus - a) / 2), b));
        }
    }

    private static Complex binary(byte op, Complex x, Complex y) {
        // For two reals the complex formulas would add terms such as ∞·0: ∞×2 through multiply
        // gets an imaginary part of ∞·0 + 0·2 = NaN, while the real branch gives ∞ with imaginary
        // 0.
        boolean real = x.imaginary == 0 && y.imaginary == 0;
        switch (op) {
            case ADD:
                return new Complex(x.real + y.real, x.imaginary + y.imaginary);
            case SUBTRACT:
                return new Complex(x.real - y.real, x.imaginary - y.imaginary);
            case MULTIPLY:
                return real ? new Complex(x.real * y.real, 0) : multiply(x, y);
            case DIVIDE:
                return real ? new Complex(x.real / y.real, 0) : divide(x, y);
            default:
                return power(x, y);
        }
    }

    private static Complex multiply(Complex x, Complex y) {
        // (a+bi)(c+di) = (ac − bd) + (ad + bc)i; (1+i)(1+i) gives 0 + 2i.
        return new Complex(x.real * y.real - x.imaginary * y.imaginary,
                x.real * y.imaginary + x.imaginary * y.real);
    }

    private static Complex divide(Complex x, Complex y) {
        // A real divisor divides each part directly, with no squared denominator.
        if (y.imaginary == 0) {
            return new Complex(x.real / y.real, x.imaginary / y.real);
        }
        // Otherwise the quotient is x times the conjugate of y over |y|²: 1 ÷ i has denominator 1,
        // real part 0 and imaginary part 0·0 − 1·1 = −1, so −i.
        double denominator = y.real * y.real + y.imaginary * y.imaginary;
        return new Complex((x.real * y.real + x.imaginary * y.imaginary) / denominator,
                (x.imaginary * y.real - x.real * y.imaginary) / denominator);
    }

    /**
     * A whole-number power is worked out by multiplication, so that (1+i)^2 is exactly 2i.
     */
    private static Complex power(Complex x, Complex y) {
        // A whole exponent is a finite real integer; infinity is excluded because rint(∞) is ∞ and
        // it would not serve as the bit count below.
        boolean whole = y.imaginary == 0 && y.real == Math.rint(y.real) && !Double.isInfinite(y.real);
        // Math.pow is used when the result stays real: a non-negative base, or a whole exponent as
        // in (-2)^3 = -8. A negative base with a fractional exponent, such as (-8)^(1/3), goes on
        // to the complex path and gives the principal value, about 1 + 1.732i.
        if (x.imaginary == 0 && y.imaginary == 0 && (x.real >= 0 || whole)) {
            return new Complex(Math.pow(x.real, y.real), 0);
        }
        if (whole) {
            Complex result = new Complex(1, 0);
            Complex square = x;
            // Square-and-multiply over the bits of |n|: for n = 5 (binary 101) the result picks up
            // x and then x⁴, giving x⁵.
            for (long n = (long) Math.abs(y.real); n > 0; n >>= 1) {
                if ((n & 1) == 1) {
                    result = multiply(result, square);
                }
                square = multiply(square, square);
            }
            // A negative exponent inverts the positive power: x^-2 = 1 ÷ x².
            return y.real < 0 ? divide(new Complex(1, 0), result) : result;
        }
        // Every other case uses exp(y · ln x): for i^i, ln i = (π/2)i, y · ln x = −π/2, and the
        // result is the real e^(−π/2) ≈ 0.2079.
        Complex exponent = multiply(y, logarithm(x));
        double magnitude = Math.exp(exponent.real);
        return new Complex(magnitude * Math.cos(exponent.imaginary), magnitude * Math.sin(exponent.imaginary));
    }

    private static Complex logarithm(Complex z) {
        // Principal logarithm ln|z| + i·arg z, with atan2 giving the angle in (−π, π]: ln(−1) =
        // πi.
        return new Complex(Math.log(Math.hypot(z.real, z.imaginary)), Math.atan2(z.imaginary, z.real));
    }

    private static Complex call(String name, Complex z) {
        double a = z.real, b = z.imaginary;
        // A real argument takes the real path, but for the logarithms of a negative number.
        if (b == 0 && !(a < 0 && name.startsWith("l"))) {
            // The names in FUNCTIONS that start with "l" are exactly ln, log and log2, so ln(−1)
            // skips this real path and comes out as πi instead of NaN.
            return new Complex(callReal(name, a), 0);
        }
        // Only the names below have complex forms; any other function of a non-real argument, such
        // as asin or sind, reaches the default and gives NaN.
        switch (name) {
            case "abs":
                return new Complex(Math.hypot(a, b), 0);
            case "ln":
                return logarithm(z);
            case "log":
                // Base-10 logarithm as ln z ÷ ln 10, where the real divisor takes divide's direct
                // branch: log(−100) gives 2 + 1.364i.
                return divide(logarithm(z), new Complex(Math.log(10), 0));
            case "log2":
                return divide(logarithm(z), new Complex(Math.log(2), 0));
            case "sin":
                return new Complex(Math.sin(a) * Math.cosh(b), Math.cos(a) * Math.sinh(b));
            case "cos":
                return new Complex(Math.cos(a) * Math.cosh(b), -Math.sin(a) * Math.sinh(b));
            case "tan":
                return divide(call("sin", z), call("cos", z));
            case "sinh":
                return new Complex(Math.sinh(a) * Math.cos(b), Math.cosh(a) * Math.sin(b));
            case "cosh":
                return new Complex(Math.cosh(a) * Math.cos(b), Math.sinh(a) * Math.sin(b));
            case "tanh":
                return divide(call("sinh", z), call("cosh", z));
            default:
                return new Complex(Double.NaN, 0);
        }
    }

    private static double callReal(String name, double x) {
        // Every name in FUNCTIONS except abs has its own case, so only abs reaches the default.
        switch (name) {
            case "sin": return Math.sin(x);
            case "cos": return Math.cos(x);
            case "tan": return Math.tan(x);
            case "asin": return Math.asin(x);
            case "acos": return Math.acos(x);
            case "atan": return Math.atan(x);
            case "sinh": return Math.sinh(x);
            case "cosh": return Math.cosh(x);
            case "tanh": return Math.tanh(x);
            // Inverse hyperbolics by their logarithm formulas: acosh below 1 takes the root of a
            // negative number and gives NaN, and atanh(1) divides by zero and gives Infinity.
            case "asinh": return Math.log(x + Math.sqrt(x * x + 1));
            case "acosh": return Math.log(x + Math.sqrt(x * x - 1));
            case "atanh": return 0.5 * Math.log((1 + x) / (1 - x));
            // Degree variants convert before or after the radian call: sind(30) is sin(π/6),
            // asind(1) is 90.
            case "sind": return Math.sin(Math.toRadians(x));
            case "cosd": return Math.cos(Math.toRadians(x));
            case "tand": return Math.tan(Math.toRadians(x));
            case "asind": return Math.toDegrees(Math.asin(x));
            case "acosd": return Math.toDegrees(Math.acos(x));
            case "atand": return Math.toDegrees(Math.atan(x));
            case "ln": return Math.log(x);
            case "log": return Math.log10(x);
            case "log2": return Math.log(x) / Math.log(2);
            default: return Math.abs(x);
        }
    }

    /**
     * Recursive descent from the lowest precedence: + and -, then × and ÷ (also implicit), then
     * unary minus, plus and √, then ^ (right-associative), then postfix ! and %.
     */
    private static final class Compiler {

        private final String text;
        private final ByteStack program = new ByteStack();
        /**
         * Index of the next unread character; every parsing method reads and advances this one
         * cursor, so the order of their calls is the grammar.
         */
        private int position = 0;

        Compiler(String text) {
            this.text = text;
        }

        byte[] compile() throws ExpressionException {
            // Leftover text means the grammar ended early, as in "(1))", where the parse stops at
            // the second ')' and this throws.
            expression();
            if (position < text.length()) {
                throw error();
            }
            return program.toByteArray();
        }

        private void expression() throws ExpressionException {
            // Each ADD or SUBTRACT is pushed right after its right term, making them
            // left-associative: 1−2−3 compiles to 1 2 SUBTRACT 3 SUBTRACT and gives −4.
            term();
            while (true) {
                if (take('+')) {
                    term();
                    program.push(ADD);
                } else if (take('-')) {
                    term();
                    program.push(SUBTRACT);
                } else {
                    return;
                }
            }
        }

        private void term() throws ExpressionException {
            unary();
            while (true) {
                if (take('×') || take('*')) {
                    unary();
                    program.push(MULTIPLY);
                } else if (take('÷') || take('/')) {
                    unary();
                    program.push(DIVIDE);
                } else if (startsOperand()) {
                    // Implicit multiplication: 2π, 3(4), (1)(2), 2sin(0), 2√4
                    unary();
                    // Implicit products share the level of × and ÷ and go left to right, so 6÷2(3)
                    // is (6÷2)·3 = 9, while 2π^2 is 2·(π^2) because power binds tighter.
                    program.push(MULTIPLY);
                } else {
                    return;
                }
            }
        }

        private void unary() throws ExpressionException {
            // Minus binds looser than ^, since its operand comes through unary to power: −2^2
            // compiles to 2 2 POWER NEGATE and gives −4. √ works the same way, so √4^2 is √16 = 4.
            if (take('-')) {
                unary();
                program.push(NEGATE);
            } else if (take('+')) {
                unary();
            } else if (take('√')) {
                unary();
                program.push(ROOT);
            } else {
                power();
            }
        }

        private void power() throws ExpressionException {
            postfix();
            if (take('^')) {
                // The exponent is parsed by unary, which leads back to power, so ^ is
                // right-associative and takes a signed exponent: 2^3^2 is 2^9 = 512, and 2^-1 is
                // 0.5.
                unary();
                program.push(POWER);
            }
        }

        private void postfix() throws ExpressionException {
            primary();
            // Postfix operators repeat and apply left to right: 3!! is (3!)! = 720, and 5!% is
            // 1.2.
            while (true) {
                if (take('!')) {
                    program.push(FACTORIAL);
                } else if (take('%')) {
                    program.push(PERCENT);
                } else {
                    return;
                }
            }
        }

        private void primary() throws ExpressionException {
            // Running out of text where an operand is needed, as after "1+", is an error.
            if (position >= text.length()) {
                throw error();
            }
            char c = text.charAt(position);
            if (take('(')) {
                expression();
                closeParenthesis();
            } else if (Character.isDigit(c) || c == '.') {
                number();
            } else if (take('π')) {
                pushNumber(Math.PI);
            } else if (take('∞')) {
                pushNumber(Double.POSITIVE_INFINITY);
            } else {
                for (int index = 0; index < FUNCTIONS.length; index++) {
                    // A name counts as a function only with "(" right after it, and the cursor
                    // then moves past both; "sin" alone matches nothing and fails in the error
                    // branch below.
                    if (text.startsWith(FUNCTIONS[index] + "(", position)) {
                        position += FUNCTIONS[index].length() + 1;
                        arguments();
                        // CALL follows the argument's code so that the argument is already on the
                        // stack when it runs.
                        program.push(CALL);
                        program.push((byte) index);
                        return;
                    }
                }
                if (take('e')) {
                    pushNumber(Math.E);
                } else if (take('i')) {
                    program.push(IMAGINARY_UNIT);
                } else {
                    throw error();
                }
            }
        }

        /**
         * All comma-separated arguments are parsed just to count them: "log(2,8)" parses both and
         * throws ArgumentCountException with 2. The closing parenthesis is checked first, so a bad
         * character there is reported as a syntax error instead.
         */
        private void arguments() throws ExpressionException {
            int count = 0;
            do {
                expression();
                count++;
            } while (take(','));
            closeParenthesis();
            if (count != 1) {
                throw new ArgumentCountException(count);
            }
        }

        /** A parenthesis still open at the end of the text counts as closed. */
        private void closeParenthesis() throws ExpressionException {
            // "sin(0" therefore compiles as sin(0) and "√(−4" as √(−4), but a parenthesis followed
            // by any character other than ')' is an error.
            if (!take(')') && position < text.length()) {
                throw error();
            }
        }

        private void number() throws ExpressionException {
            // Accepts forms like "5", "5.", ".5" and "1.5E-3"; a lone "." collects no digits,
            // Double.parseDouble rejects it, and the catch turns that into a syntax error.
            int start = position;
            skipDigits();
            if (take('.')) {
                skipDigits();
            }
            // Only upper-case E marks an exponent, and it needs a digit: "2E" throws, while "2e"
            // is 2 times the constant e through implicit multiplication.
            if (take('E')) {
                if (!take('-')) {
                    take('+');
                }
                int digits = position;
                skipDigits();
                if (position == digits) {
                    throw error();
                }
            }
            try {
                pushNumber(Double.parseDouble(text.substring(start, position)));
            } catch (NumberFormatException e) {
                throw error();
            }
        }

        private void skipDigits() {
            while (position < text.length() && Character.isDigit(text.charAt(position))) {
                position++;
            }
        }

        private void pushNumber(double value) {
            program.push(NUMBER);
            // The raw bits go in high byte first, so run rebuilds exactly the parsed double.
            long bits = Double.doubleToLongBits(value);
            for (int shift = 56; shift >= 0; shift -= 8) {
                program.push((byte) (bits >>> shift));
            }
        }

        private boolean startsOperand() {
            if (position >= text.length()) {
                return false;
            }
            char c = text.charAt(position);
            // Letters include π, e and i; '−' is not an operand start, so "2−3" stays a
            // subtraction.
            return Character.isLetterOrDigit(c) || c == '(' || c == '√' || c == '∞';
        }

        private boolean take(char c) {
            // Only the exact character is consumed and spaces are never skipped, so "1 + 2" stops
            // at the first space and compile throws.
            if (position < text.length() && text.charAt(position) == c) {
                position++;
                return true;
            }
            return false;
        }

        private ExpressionException error() {
            return new ExpressionException("Unexpected input at " + position + " in \"" + text + "\"");
        }
    }
}

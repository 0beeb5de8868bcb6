/*
 * Sorts script keywords into operator categories and holds static helpers for creating functions,
 * running loops and comparing values. The constructor fills the inherited keywords collection
 * according to the int type: 6 adds nothing and any unlisted type gets the bitwise keywords.
 * createFunction evaluates a name and a parameter array into a FunctionValue whose body is the
 * remaining arguments, left unevaluated. forIn and forOf turn a target into an iterator for
 * runLoop, which binds each element through a ScopeFrame and stops on a break or return control
 * value. isLooseEqual, isLessThan and isLessThanOrEqual compare values with cross-type coercion.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class ScriptOperatorGroup extends NamedSet {
    /**
     * The category code: 1 comparison, 2 control flow, 3 logic, 4 loops, 5 arithmetic, 6 empty, 7
     * variables and values, and any other value bitwise.
     */
    public final int type;

    public ScriptOperatorGroup(int type) {
        super();
        this.type = type;

        switch (type) {
            case 1:
                // comparison
                keywords.add(ScriptKeyword.EQUALS);
                keywords.add(ScriptKeyword.GREATER_THAN);
                keywords.add(ScriptKeyword.GREATER_THAN_EQUALS);
                keywords.add(ScriptKeyword.IDENTITY_EQUALS);
                keywords.add(ScriptKeyword.IDENTITY_NOT_EQUALS);
                keywords.add(ScriptKeyword.LESS_THAN);
                keywords.add(ScriptKeyword.LESS_THAN_EQUALS);
                keywords.add(ScriptKeyword.NOT_EQUALS);
                break;
            case 2:
                // control flow
                keywords.add(ScriptKeyword.APPLY);
                keywords.add(ScriptKeyword.BLOCK);
                keywords.add(ScriptKeyword.BREAK);
                keywords.add(ScriptKeyword.CASE);
                keywords.add(ScriptKeyword.DEFAULT);
                keywords.add(ScriptKeyword.CONTINUE);
                keywords.add(ScriptKeyword.DEFINE_FUNCTION);
                keywords.add(ScriptKeyword.FN);
                keywords.add(ScriptKeyword.IF);
                keywords.add(ScriptKeyword.QUOTE);
                keywords.add(ScriptKeyword.RETURN);
                keywords.add(ScriptKeyword.SWITCH);
                keywords.add(ScriptKeyword.TERNARY);
                break;
            case 3:
                // logic
                keywords.add(ScriptKeyword.AND);
                keywords.add(ScriptKeyword.NOT);
                keywords.add(ScriptKeyword.OR);
                break;
            case 4:
                // loops
                keywords.add(ScriptKeyword.FOR_IN);
                keywords.add(ScriptKeyword.FOR_IN_CONST);
                keywords.add(ScriptKeyword.FOR_IN_LET);
                keywords.add(ScriptKeyword.FOR_LET);
                keywords.add(ScriptKeyword.FOR_OF);
                keywords.add(ScriptKeyword.FOR_OF_CONST);
                keywords.add(ScriptKeyword.FOR_OF_LET);
                keywords.add(ScriptKeyword.WHILE);
                break;
            case 5:
                // arithmetic
                keywords.add(ScriptKeyword.ADD);
                keywords.add(ScriptKeyword.DIVIDE);
                keywords.add(ScriptKeyword.MODULUS);
                keywords.add(ScriptKeyword.MULTIPLY);
                keywords.add(ScriptKeyword.NEGATE);
                keywords.add(ScriptKeyword.POST_DECREMENT);
                keywords.add(ScriptKeyword.POST_INCREMENT);
                keywords.add(ScriptKeyword.PRE_DECREMENT);
                keywords.add(ScriptKeyword.PRE_INCREMENT);
                keywords.add(ScriptKeyword.SUBTRACT);
                break;
            case 6:
                // Type 6 leaves the group with no keywords.
                break;
            case 7:
                // variables and values
                keywords.add(ScriptKeyword.ASSIGN);
                keywords.add(ScriptKeyword.CONST);
                keywords.add(ScriptKeyword.CREATE_ARRAY);
                keywords.add(ScriptKeyword.CREATE_OBJECT);
                keywords.add(ScriptKeyword.EXPRESSION_LIST);
                keywords.add(ScriptKeyword.GET);
                keywords.add(ScriptKeyword.GET_INDEX);
                keywords.add(ScriptKeyword.GET_PROPERTY);
                keywords.add(ScriptKeyword.NULL);
                keywords.add(ScriptKeyword.SET_PROPERTY);
                keywords.add(ScriptKeyword.TYPEOF);
                keywords.add(ScriptKeyword.UNDEFINED);
                keywords.add(ScriptKeyword.VAR);
                break;
            // Any type outside 1 to 7, including 0 and negative values, gets the bitwise keywords.
            default:
                // bitwise
                keywords.add(ScriptKeyword.BITWISE_AND);
                keywords.add(ScriptKeyword.BITWISE_LEFT_SHIFT);
                keywords.add(ScriptKeyword.BITWISE_NOT);
                keywords.add(ScriptKeyword.BITWISE_OR);
                keywords.add(ScriptKeyword.BITWISE_RIGHT_SHIFT);
                keywords.add(ScriptKeyword.BITWISE_UNSIGNED_RIGHT_SHIFT);
                keywords.add(ScriptKeyword.BITWISE_XOR);
                break;
        }
    }

    public static ScriptValue createFunction(final CallContext evaluationContext, final List<ScriptValue> args) {
        ScriptKeyword keyword = ScriptKeyword.FN;
        ArgumentChecker.check("FN", 2, args);
        // Only the name and the parameter list are evaluated here; the body is kept as raw
        // expressions for later execution.
        final ScriptValue nameExpression = evaluationContext.evaluate(args.get(0));
        final ScriptValue paramsExpression = evaluationContext.evaluate(args.get(1));
        if (!(paramsExpression instanceof ArrayValue)) {
            throw new IllegalArgumentException(String.format("FN requires an ArrayValue of parameter names found %s", paramsExpression.getClass().getCanonicalName()));
        }
        // The elements of the evaluated array serve as the function's parameter names.
        final List<ScriptValue> params = (List<ScriptValue>) ((ArrayValue) paramsExpression).getValues();
        final List<ScriptValue> emptyBody = new ArrayList<>();
        // subList is a view over args, so the body shares the caller's list; with exactly two
        // arguments the body is a new empty list.
        final List<ScriptValue> body = args.size() > 2 ? args.subList(2, args.size()) : emptyBody;
        // The function keeps evaluationContext, the context in which it was defined.
        return new FunctionValue(nameExpression.getString(), params, body, evaluationContext);
    }

    public static ScriptValue runLoop(Scope frame, Iterator<ScriptValue> iterator, ScriptValue body) {
        // A null iterator skips the loop and yields UNDEFINED.
        if (iterator != null) {
            while (iterator.hasNext()) {
                ScriptValue value = iterator.next();
                ScopeFrame scopeFrame = (ScopeFrame) frame;
                CallContext child;
                // The frame kind decides how each element is bound. Kind 0 creates a child context
                // per element, defines the name there and also puts Boolean.TRUE under that name
                // in the child's variables map. Kind 1 creates a child per element and only
                // defines the name. Any other kind defines the name in the frame's own context,
                // which is shared across iterations.
                switch (scopeFrame.kind) {
                    case 0:
                        CallContext context = scopeFrame.context.createChild();
                        String name = scopeFrame.name;
                        context.define(name, value);
                        ((Map) context.variables).put(name, Boolean.TRUE);
                        child = context;
                        break;
                    case 1:
                        child = scopeFrame.context.createChild();
                        child.define(scopeFrame.name, value);
                        break;
                    default:
                        scopeFrame.context.define(scopeFrame.name, value);
                        child = scopeFrame.context;
                        break;
                }

                // The body must be an ArrayValue; anything else throws ClassCastException here.
                ScriptValue result = child.execute((ArrayValue) body);
                if (result instanceof ControlValue) {
                    ControlValue control = (ControlValue) result;
                    // break ends the loop and leads to UNDEFINED, while return hands its control
                    // value back so the caller can unwind; any other result moves on to the next
                    // element.
                    if ("break".equals(control.label)) {
                        break;
                    }
                    if ("return".equals(control.label)) {
                        return control;
                    }
                }
            }
        }
        return ScriptValue.UNDEFINED;
    }

    public static boolean isLooseEqual(ScriptValue left, ScriptValue right) {
        // For the same class, null and undefined are equal to themselves, numbers compare as
        // doubles with NaN never equal, strings compare by content, objects compare by map
        // equality, and anything else compares by reference.
        if (left.getClass().equals(right.getClass())) {
            if (left instanceof UndefinedValue || left instanceof NullValue) {
                return true;
            }
            if (left instanceof NumberValue) {
                return !Double.isNaN(left.getValue().doubleValue()) && !Double.isNaN(right.getValue().doubleValue())
                        && left.getValue().doubleValue() == right.getValue().doubleValue();
            }
            if (left instanceof StringValue) {
                return left.getString().equals(right.getString());
            }
            if (left instanceof ObjectValue) {
                return left.getMap().equals(right.getMap());
            }
            return left == right;
        }
        // A null against an undefined, in either order, counts as equal.
        if (left instanceof UndefinedValue || left instanceof NullValue) {
            if (right instanceof UndefinedValue || right instanceof NullValue) {
                return true;
            }
        }
        // A number against a string converts the string to a number and compares again; 5 and "5"
        // both become 5.0 and are equal.
        if (left instanceof NumberValue && right instanceof StringValue) {
            return isLooseEqual(left, new NumberValue(right.getValue()));
        }
        if (left instanceof StringValue && right instanceof NumberValue) {
            return isLooseEqual(new NumberValue(left.getValue()), right);
        }
        // An object on either side is converted to a number through getValue and compared again.
        if (left instanceof ObjectValue) {
            return isLooseEqual(new NumberValue(left.getValue()), right);
        }
        if (right instanceof ObjectValue) {
            return isLooseEqual(left, new NumberValue(right.getValue()));
        }
        // A boolean against a string or a number is first turned into its string form, so a
        // boolean whose string matches the other side's string compares equal.
        if ((left instanceof StringValue || left instanceof NumberValue) && right instanceof BooleanValue) {
            StringValue rightAsString = new StringValue(right.getString());
            return isLooseEqual(left, rightAsString);
        } else if (left instanceof BooleanValue && (right instanceof StringValue || right instanceof NumberValue)) {
            return isLooseEqual(new StringValue(left.getString()), right);
        } else {
            // Every remaining mix of types compares as unequal.
            return false;
        }
    }

    public static ScriptValue forIn(Scope frame, ScriptValue target, ScriptValue body) {
        // for...in walks the target's keys through keyIterator, not its values.
        return runLoop(frame, target.keyIterator(), body);
    }

    public static boolean isLessThan(ScriptValue left, ScriptValue right) {
        // Booleans become strings, so a boolean compared with a boolean or a string is ordered
        // lexicographically.
        if (left instanceof BooleanValue) {
            left = new StringValue(left.getString());
        }
        if (right instanceof BooleanValue) {
            right = new StringValue(right.getString());
        }
        if (left instanceof StringValue && right instanceof StringValue) {
            // Two strings compare with String.compareTo, so "10" < "9" is true.
            return left.getString().compareTo(right.getString()) < 0;
        }
        double leftValue = left.getValue();
        double rightValue = right.getValue();
        // A NaN on either side makes the comparison false.
        if (Double.isNaN(leftValue) || Double.isNaN(rightValue)) {
            return false;
        }
        // Two zeros return false before Double.compare runs; Double.compare alone would place -0.0
        // below 0.0.
        return !(leftValue == 0.0 && rightValue == 0.0) && !(leftValue == 0.0 && rightValue == 0.0) && Double.compare(leftValue, rightValue) < 0;
    }

    public static ScriptValue forOf(Scope frame, ScriptValue target, ScriptValue body) {
        // for...of needs the target to implement Iterable; anything else throws
        // IllegalArgumentException.
        if (!(target instanceof Iterable)) {
            throw new IllegalArgumentException("Non-iterable type in for...of loop.");
        }
        return runLoop(frame, ((Iterable<ScriptValue>) target).iterator(), body);
    }

    public static boolean isLessThanOrEqual(ScriptValue left, ScriptValue right) {
        if (left instanceof BooleanValue) {
            left = new StringValue(left.getString());
        }
        if (right instanceof BooleanValue) {
            right = new StringValue(right.getString());
        }
        // When both sides are strings, or neither number is NaN, the result is "not right < left";
        // for 3 <= 3, isLessThan(3, 3) is false, so this returns true. A NaN on either side gives
        // false.
        if (left instanceof StringValue && right instanceof StringValue || !Double.isNaN(left.getValue()) && !Double.isNaN(right.getValue())) {
            return !isLessThan(right, left);
        }
        return false;
    }
}

package lambdas;

/** A function that handles store events of a flow. */
public interface FlowHandler extends functions.UnaryFunction {
}

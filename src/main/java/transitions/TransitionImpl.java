package transitions;

/** The platform's transition framework, as fragments use it. */
public class TransitionImpl {
}

package kotlinresult;

public final class Results {
    private Results() {
    }

    public static Object createFailure(Throwable error) {
        return new result.Failure(error);
    }
}

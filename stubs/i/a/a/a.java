package i.a.a;

/**
 * Stand-in for the runtime that decodes the app's hidden strings. It decodes nothing: every index
 * gives an empty string.
 */
public final class a {

    private a() {
    }

    public static String a(int index) {
        return "";
    }
}

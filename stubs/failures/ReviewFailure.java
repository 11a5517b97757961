// Stand-in for Play Core's review failure (Play Core 1.x is not served).
package failures;

import java.util.Locale;

public class ReviewFailure extends Exception {
    public static final int PLAY_STORE_NOT_FOUND = -1;
    public static final int INTERNAL_ERROR = -100;

    private final int errorCode;

    public ReviewFailure(int errorCode, int attempt) {
        super(String.format(Locale.US, "Review Error(%d): %s", errorCode, describe(errorCode)));
        this.errorCode = errorCode;
    }

    private static String describe(int errorCode) {
        switch (errorCode) {
            case PLAY_STORE_NOT_FOUND:
                return "The Play Store app is either not installed or not the official version.";
            case INTERNAL_ERROR:
                return "Unknown error processing the review request.";
            default:
                return "";
        }
    }
}

package unnamed;

/**
 * Creates the default theme.
 */
public final class UiFactory {

    protected UiFactory() {
    }
    private static UiFactory sharedInstance = new UiFactory();

    /**
     * Builds a new theme on each call.
     */
    public static Renderer createDefault() {
        return new AppScreen();
    }
}

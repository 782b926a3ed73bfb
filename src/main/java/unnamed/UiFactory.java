package unnamed;

/**
 * Creates the platform Renderer (AppScreen).
 */
public final class UiFactory {

    protected UiFactory() {
    }
    private static UiFactory sharedInstance = new UiFactory();

    /**
     * Builds a new AppScreen on each call.
     */
    public static Renderer createDefault() {
        return new AppScreen();
    }
}

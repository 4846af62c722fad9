package telraro.ui;

/**
 * Hold the application state data
 */
public class AppState {
    /**
     * These are static, so every screen shares them and they reset when the process ends.
     */
    public static int count = 0;
    public static boolean enabled = false;
}

package advertising;

/**
 * Hears what happens to a loaded ad's content.
 */
public interface AdContentCallback {
}

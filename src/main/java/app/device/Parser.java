package app.device;

/**
 * Marks the JSON constructor of AppContextHolder.DeviceModel, which reads the cached device name.
 */
public final class Parser {
    private Parser() {
    }
}

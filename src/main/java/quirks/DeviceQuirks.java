/*
 * Process-wide holder of the single shared Quirks list.
 */
package quirks;

public final class DeviceQuirks {
    public static final Quirks quirkList = new Quirks();

    private DeviceQuirks() {
    }
}

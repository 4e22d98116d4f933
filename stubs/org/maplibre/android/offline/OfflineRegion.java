// Stand-in for the map library's offline region (not served by the registries here).
package org.maplibre.android.offline;

public final class OfflineRegion {
    public final long id;
    public final String name;

    public OfflineRegion(long id, String name) {
        this.id = id;
        this.name = name;
    }
}

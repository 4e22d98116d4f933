// Stand-in for the map library's region creation step (not served by the registries here): it
// adds the region to the store and answers the callback.
package org.maplibre.android.offline;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;

public final class OfflineManager$createOfflineRegion$1 {
    private OfflineManager$createOfflineRegion$1() {
    }

    public static void createRegion(OfflineManager manager, OfflineManager.CreateOfflineRegionCallback callback, String name) {
        OfflineRegion region;
        try {
            synchronized (manager) {
                region = new OfflineRegion(manager.listOfflineRegions().size() + 1, name);
                Files.write(manager.store.toPath(), (region.id + "\t" + name + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
        } catch (IOException e) {
            callback.onError("Failed to create offline region: " + e.getMessage());
            return;
        }
        callback.onCreate(region);
    }
}

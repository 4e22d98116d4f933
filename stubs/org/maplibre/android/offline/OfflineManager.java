// Stand-in for the map library's offline store (not served by the registries here): it keeps the
// regions' ids and names in a file of this app's storage and downloads no tiles.
package org.maplibre.android.offline;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class OfflineManager {
    public interface CreateOfflineRegionCallback {
        void onCreate(OfflineRegion region);

        void onError(String error);
    }

    final File store;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public OfflineManager(Context context) {
        this.store = new File(context.getFilesDir(), "offline_regions.txt");
    }

    public void createOfflineRegion(String name, CreateOfflineRegionCallback callback) {
        mainHandler.post(new app.camera.DispatchTask(this, callback, name, -1));
    }

    public synchronized List<OfflineRegion> listOfflineRegions() throws IOException {
        List<OfflineRegion> regions = new ArrayList<>();
        if (store.isFile()) {
            for (String line : Files.readAllLines(store.toPath(), StandardCharsets.UTF_8)) {
                int tab = line.indexOf('\t');
                regions.add(new OfflineRegion(Long.parseLong(line.substring(0, tab)), line.substring(tab + 1)));
            }
        }
        return regions;
    }
}

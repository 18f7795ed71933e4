// Stand-in for Kiip's asset cache (renamed app.sdk.assets.AssetCache): the files Kiip downloads for its notification
// (layout JSON, background image), kept in the temporary directory. The stand-in downloads nothing.
package app.sdk.assets;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AssetCache {
    private static final AssetCache instance = new AssetCache();

    private final File dir = new File(System.getProperty("java.io.tmpdir"), "acme_assets");

    public static AssetCache getInstance() {
        return instance;
    }

    public InputStream openStream(String name) throws IOException {
        return new FileInputStream(new File(dir, name));
    }

    public String readString(String name) throws IOException {
        InputStream in = openStream(name);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    public void evict(String name) {
        new File(dir, name).delete();
    }
}

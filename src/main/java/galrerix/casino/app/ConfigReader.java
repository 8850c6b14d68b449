/*
 * Lazily created shared reader. getUrl loads the asset named config and returns its text with
 * surrounding whitespace trimmed, or null if any step throws.
 */
package galrerix.casino.app;

import android.content.res.AssetManager;

import java.io.InputStream;

public class ConfigReader {
    private static ConfigReader instance;
    public static ConfigReader getInstance() {
        if (instance == null) {
            instance = new ConfigReader();
        }
        return instance;
    }
    public ConfigReader() {}
    public String getUrl(){
        try {
            AssetManager assetManager = MyApplication.getContext().getAssets();
            InputStream inputStream = assetManager.open("config");
            // The buffer is sized from available() and filled by a single read. The bytes are
            // decoded with the platform default charset.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            return new String(buffer).trim();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so callers must be ready for null.
        return null;
    }
}

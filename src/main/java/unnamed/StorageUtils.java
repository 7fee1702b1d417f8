/*
 * Each path is the external storage root, a separator and the given name, so "a/b" becomes
 * root/a/b. createDir also creates missing parent folders and reports no failure.
 */
package unnamed;

import android.os.Environment;

import java.io.File;

/**
 * Folders on the shared storage, named relative to its root.
 */
public class StorageUtils {

    public static StorageUtils getInstance() {
        return new StorageUtils();
    }

    public String getRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }

    public void createDir(String name) {
        new File(getRootPath() + name).mkdirs();
    }

    public boolean exists(String name) {
        return new File(getRootPath() + name).exists();
    }
}

/*
 * Reports the condition as full once the directory at path holds maxCount or more entries, for
 * example 30 entries against the default of 30.
 */
package unnamed;

import java.io.File;

public final class FileCountCondition extends Condition {
    public String path;
    public int maxCount = 30;

    public static int countFiles(String path) {
        int count = 0;
        try {
            File file = new File(path);
            if (!file.exists()) {
                return 0;
            }
            // File.list() gives null for a path that is not a directory, so that case ends in the
            // catch, gets logged, and returns 0.
            count = file.list().length;
        } catch (Throwable th) {
            StatsLogger.logError(th, "fus", "gfn");
        }
        return count;
    }

    public FileCountCondition(String path, Condition next) {
        super(next);
        this.path = path;
    }

    @Override
    public final boolean isFull() {
        return countFiles(path) >= maxCount;
    }

}

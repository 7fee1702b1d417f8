// Stand-in for RxHttp (rxhttp.wrapper, not served by any registry): download progress.
package rxhttp.wrapper.entity;

public class Progress {

    public final long currentSize;
    public final long totalSize;

    public Progress(long currentSize, long totalSize) {
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    /**
     * Percent done, 0-100; 0 while the total size is unknown.
     */
    public int getProgress() {
        return totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0;
    }
}

/*
 * A location record of kind "gps" that adds a timestamp and a status byte.
 */
package unnamed;

public final class GpsRecord extends LocationRecord {
    public long timestamp;
    public byte status;

    public GpsRecord() {
        super("gps");
    }
}

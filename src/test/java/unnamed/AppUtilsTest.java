/*
 * Checks three AppUtils helpers: version comparison across unequal part counts, https URL
 * detection, and duration formatting.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * Versions with unequal numbers of parts, secure addresses, and durations of whole days.
 */
public class AppUtilsTest {

    @Test
    public void aMissingVersionPartCountsAsZero() {
        // "1.0" counts as 1.0.0, so 1.0.1 is not older than 1.0, but 1.0 is older.
        assertFalse(AppUtils.isVersionOlder("1.0.1", "1.0"));
        assertTrue(AppUtils.isVersionOlder("1.0", "1.0.1"));
    }

    @Test
    public void aSecureAddressIsAUrl() {
        assertTrue(AppUtils.isUrl("https://www.example.com/about"));
    }

    @Test
    public void wholeDaysStayInTheHours() {
        // 1,445 minutes is 86,700,000 ms. Hours stay at 24 rather than rolling into a day, then 05
        // minutes, and the last two parts are 00.
        assertArrayEquals(new String[]{"24", "05", "00", "00"}, AppUtils.formatDuration((24 * 60 + 5) * 60 * 1000L));
    }
}

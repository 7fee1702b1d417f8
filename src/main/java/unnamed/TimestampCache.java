/*
 * Remembers, per cell key, when an entry was first seen in its current state, so callers can tell
 * how long a cell has stayed unchanged. touchItem updates one entry and returns its age. refresh
 * rebuilds the whole map from a list at most once per 60 seconds and carries over first-seen times
 * for entries whose state is unchanged. clear empties the map and resets that limit.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public final class TimestampCache {

    public HashMap<Long, CellRecord> entriesByKey = new HashMap<>();

    // Packs the low 16 bits of both values into one key.
    public static long combineKey(int hi, int lo) {
        // lo fills bits 0 to 15 and hi fills bits 32 to 47, so hi 0x1234 and lo 0x5678 give
        // 0x0000123400005678. Ids that are equal in their low 16 bits share a key.
        return (lo & 0xFFFFL) | ((hi & 0xFFFFL) << 32);
    }

    // Keeps the first-seen time of a known entry and returns its age in seconds.
    public final long touchItem(CellRecord item) {

        // Types 1, 3 and 4 key on area code and cell id, type 2 on system and network ids, and any
        // other type on key 0. A new key or a changed state starts the clock and returns 0. An
        // item first seen at t and touched at t+5500 ms in the same state returns 5.
        if (item == null || !item.valid)
            return 0;

        HashMap<Long, CellRecord> entriesByKey = this.entriesByKey;
        long key = 0;
        switch (item.type) {
            case 1:
                key = combineKey(item.areaCode, item.cellId);
                break;
            case 2:
                key = combineKey(item.systemId, item.networkId);
                break;
            case 3:
            case 4:
                key = combineKey(item.areaCode, item.cellId);
                break;
        }

        CellRecord cached = entriesByKey.get(key);
        if (cached == null) {

            item.firstSeenTime = TimeSource.now();
            entriesByKey.put(key, item);
            return 0;
        } else {
            if (cached.state != item.state) {

                item.firstSeenTime = TimeSource.now();
                entriesByKey.put(key, item);
                return 0;
            } else {
                item.firstSeenTime = cached.firstSeenTime;
                entriesByKey.put(key, item);

                return (TimeSource.now() - cached.firstSeenTime) / 1000;
            }
        }
    }

    /**
     * 0 means never refreshed, so the first refresh always runs.
     */
    public long lastRefreshTime = 0;

    public final void refresh(ArrayList<? extends CellRecord> items) {
        if (items == null)
            return;

        long now = TimeSource.now();
        if (lastRefreshTime > 0 && now - lastRefreshTime < 60000)
            return;

        HashMap<Long, CellRecord> entriesByKey = this.entriesByKey;
        // Items of other types reuse the previous key.
        long key = 0;
        // Only items whose key is already cached get a first-seen time here: the cached time if
        // the state matches, else now. Items with new keys keep the time they already carry.
        for (CellRecord item : items) {
            if (!item.valid)
                continue;

            switch (item.type) {
                case 1:
                    key = combineKey(item.areaCode, item.cellId);
                    break;
                case 2:
                    key = combineKey(item.systemId, item.networkId);
                    break;
                case 3:
                case 4:
                    key = combineKey(item.areaCode, item.cellId);
                    break;
            }

            CellRecord cached = entriesByKey.get(key);
            if (cached == null)
                continue;

            if (cached.state == item.state) {
                item.firstSeenTime = cached.firstSeenTime;
            } else {
                item.firstSeenTime = now;
            }
        }

        // The map now holds only the listed items, and of duplicate keys the last item wins.
        entriesByKey.clear();
        for (CellRecord item : items) {
            if (!item.valid)
                continue;

            switch (item.type) {
                case 1:
                    key = combineKey(item.areaCode, item.cellId);
                    break;
                case 2:
                    key = combineKey(item.systemId, item.networkId);
                    break;
                case 3:
                case 4:
                    key = combineKey(item.areaCode, item.cellId);
                    break;
            }
            entriesByKey.put(key, item);
        }

        this.lastRefreshTime = now;
    }

    public final void clear() {
        this.entriesByKey.clear();
        this.lastRefreshTime = 0;
    }

}

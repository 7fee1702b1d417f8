/*
 * One district of a city with its streets; toString returns just the name.
 */
package unnamed;

import java.util.List;

/**
 * 区县
 */
public class District {
    public String name;
    public List<Street> streets;

    @Override
    public String toString() {
        return name;
    }
}

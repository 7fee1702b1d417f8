/*
 * One city of a province with its districts; toString returns just the name.
 */
package unnamed;

import java.util.List;

/**
 * 市
 */
public class City {
    public String name;
    public List<District> districts;

    @Override
    public String toString() {
        return name;
    }
}

/*
 * The top of the address tree: a province with its cities; toString returns the name.
 */
package unnamed;

import java.util.List;

/**
 * 省（AddressPickerDialog 的数据 res/raw/address.json）
 */
public class Province {
    public String name;
    public List<City> cities;

    @Override
    public String toString() {
        return name;
    }
}

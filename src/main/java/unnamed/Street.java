/*
 * The last level of the address tree; toString returns just the name.
 */
package unnamed;

/**
 * 街道
 */
public class Street {
    public String name;

    @Override
    public String toString() {
        return name;
    }
}

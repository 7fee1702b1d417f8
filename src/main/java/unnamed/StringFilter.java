package unnamed;

/**
 * Decides whether a given class name passes; true means accept.
 */
public interface StringFilter {

    boolean accept(String className);
}

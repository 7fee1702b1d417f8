package unnamed;

/**
 * Turns a RequestSpec into a Request; implementations choose the concrete type.
 */
public interface RequestFactory {

	Request createRequest(RequestSpec requestSpec);
}

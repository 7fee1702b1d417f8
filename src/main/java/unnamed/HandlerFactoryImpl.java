package unnamed;

/**
 * Builds a new DefaultRequestHandler over the given context on each create call.
 */
public class HandlerFactoryImpl implements HandlerRegistry.HandlerFactory {

    @Override
    public RequestHandler create(HandlerContext registry) {
        return new DefaultRequestHandler(registry);
    }
}

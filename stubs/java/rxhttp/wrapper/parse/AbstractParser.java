// Stand-in for RxHttp (rxhttp.wrapper, not served by any registry): base of the app's @Parser classes.
package rxhttp.wrapper.parse;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;
import rxhttp.wrapper.exception.HttpStatusCodeException;

public abstract class AbstractParser<T> implements Parser<T> {

    private static final Gson GSON = new Gson();

    /**
     * The payload type the subclass parses for.
     */
    protected Type mType;

    /**
     * Takes the type from an anonymous subclass, as in new ResponseParser&lt;User&gt;() {}.
     */
    public AbstractParser() {
        Type superclass = getClass().getGenericSuperclass();
        if (superclass instanceof ParameterizedType) {
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
    }

    public AbstractParser(Type type) {
        mType = type;
    }

    /**
     * Reads the body as JSON of the given type; a non-2xx answer throws.
     */
    public <R> R convert(Response response, Type type) throws HttpStatusCodeException {
        if (!response.isSuccessful()) {
            throw new HttpStatusCodeException(response);
        }
        try {
            return GSON.fromJson(response.body().string(), type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

/*
 * Follows the same flow as the list parser, but the outer wrapper is PageResponse. onParse builds
 * PageResponse<List<mType>> and lets AbstractParser.convert deserialize the response into it.
 * RxHttp registers it under the name "ResponsePage".
 */
package net.fenrelio.salesgod.network.customparse;

import java.lang.reflect.Type;
import java.util.List;

import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.parse.AbstractParser;

@Parser(name = "ResponsePage")
public class ResponsePageParser<T> extends AbstractParser<PageResponse<List<T>>> {

    public ResponsePageParser() {
        super();
    }

    /**
     * The given type is the list element type, not the whole PageResponse type.
     */
    public ResponsePageParser(Type type) {
        super(type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public PageResponse<List<T>> onParse(okhttp3.Response response) throws HttpStatusCodeException {
        final Type type = ParameterizedTypeImpl.get(PageResponse.class, List.class, mType); //获取泛型类型
        return convert(response, type);
    }
}

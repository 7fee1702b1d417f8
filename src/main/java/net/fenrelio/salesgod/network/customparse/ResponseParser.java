/*
 * Parses a response into BaseResponse<T> with no List layer. onParse wraps mType directly in
 * BaseResponse and delegates to AbstractParser.convert. RxHttp registers it under the name
 * "Response".
 */
package net.fenrelio.salesgod.network.customparse;

import java.lang.reflect.Type;

import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.parse.AbstractParser;

/**
 * 用于自动解析 统一返回类 BaseResponse<T>
 */
@Parser(name = "Response")
public class ResponseParser<T> extends AbstractParser<BaseResponse<T>> {

    public ResponseParser() {
        super();
    }

    public ResponseParser(Type type) {
        super(type);
    }

    @Override
    public BaseResponse<T> onParse(okhttp3.Response response) throws HttpStatusCodeException {
        // Only one level of wrapping: for mType = Order, the target type is BaseResponse<Order>.
        final Type type = ParameterizedTypeImpl.get(BaseResponse.class, mType); //获取泛型类型
        return convert(response, type);
    }
}

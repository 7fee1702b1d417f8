/*
 * Parses an OkHttp response body into BaseResponse<List<T>>. onParse wraps the element type mType
 * first in List and then in BaseResponse, and hands the response and that type to
 * AbstractParser.convert. The @Parser name "ResponseList" registers it with RxHttp.
 */
package net.fenrelio.salesgod.network.customparse;

import java.lang.reflect.Type;
import java.util.List;

import rxhttp.wrapper.annotation.Parser;
import rxhttp.wrapper.entity.ParameterizedTypeImpl;
import rxhttp.wrapper.exception.HttpStatusCodeException;
import rxhttp.wrapper.parse.AbstractParser;

/**
 * 用于自动解析 统一返回列表数据的类 BaseResponse<List<T>>
 */
@Parser(name = "ResponseList")
public class ResponseListParser<T> extends AbstractParser<BaseResponse<List<T>>> {

    public ResponseListParser() {
        super();
    }

    public ResponseListParser(Type type) {
        super(type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public BaseResponse<List<T>> onParse(okhttp3.Response response) throws HttpStatusCodeException {
        // For mType = User, the target type becomes BaseResponse<List<User>>.
        final Type type = ParameterizedTypeImpl.get(BaseResponse.class, List.class, mType); //获取泛型类型
        return convert(response, type);
    }
}

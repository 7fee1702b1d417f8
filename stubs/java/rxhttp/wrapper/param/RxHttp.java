// Stand-in for RxHttp (rxhttp.wrapper, not served by any registry; the real class is generated per app
// from its @Parser classes): builds an OkHttp request and answers through the app's parsers.
package rxhttp.wrapper.param;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import net.fenrelio.salesgod.network.customparse.BaseResponse;
import net.fenrelio.salesgod.network.customparse.ResponseListParser;
import net.fenrelio.salesgod.network.customparse.ResponseParser;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import rxhttp.wrapper.entity.Progress;
import rxhttp.wrapper.parse.Parser;

public class RxHttp {

    private static OkHttpClient client = new OkHttpClient();
    private static String defaultDomain = "";
    private static Function<RxHttp, RxHttp> onParamAssembly;

    private final String method;
    private final String url;
    private final Map<String, Object> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private final Map<String, String> headers = new LinkedHashMap<>();

    private RxHttp(String method, String url, Object... formatArgs) {
        this.method = method;
        this.url = formatArgs.length > 0 ? String.format(url, formatArgs) : url;
    }

    public static void init(OkHttpClient okHttpClient) {
        client = okHttpClient;
    }

    /**
     * The address relative paths are resolved against (RxHttp's @DefaultDomain).
     */
    public static void setDefaultDomain(String domain) {
        defaultDomain = domain;
    }

    /**
     * Runs on every request before it is sent, e.g. to add common headers.
     */
    public static void setOnParamAssembly(Function<RxHttp, RxHttp> assembly) {
        onParamAssembly = assembly;
    }

    public static RxHttp postJson(String url, Object... formatArgs) {
        return new RxHttp("json", url, formatArgs);
    }

    public static RxHttp get(String url, Object... formatArgs) {
        return new RxHttp("get", url, formatArgs);
    }

    public static RxHttp postForm(String url, Object... formatArgs) {
        return new RxHttp("form", url, formatArgs);
    }

    public RxHttp add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RxHttp addAll(Map<String, ?> map) {
        params.putAll(map);
        return this;
    }

    public RxHttp addFile(String key, File file) {
        files.put(key, file);
        return this;
    }

    public RxHttp addHeader(String key, String value) {
        headers.put(key, value);
        return this;
    }

    public String getUrl() {
        return url.startsWith("http") ? url : defaultDomain + url;
    }

    public <T> Observable<BaseResponse<T>> asResponse(Class<T> type) {
        return asParser(new ResponseParser<T>(type));
    }

    public <T> Observable<BaseResponse<List<T>>> asResponseList(Class<T> type) {
        return asParser(new ResponseListParser<T>(type));
    }

    public <T> Observable<T> asParser(Parser<T> parser) {
        return Observable.fromCallable(() -> {
            try (Response response = execute()) {
                return parser.onParse(response);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Saves the body to destPath and emits that path; progress goes to the consumer on the given
     * scheduler.
     */
    public Observable<String> asDownload(String destPath, Consumer<Progress> progressConsumer, Scheduler observeOnScheduler) {
        return Observable.fromCallable(() -> {
            try (Response response = execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    // A failed answer ends the stream with a plain IOException carrying the code
                    // and message, whereas the library raises HttpStatusCodeException, so error
                    // handlers that check for that type or read statusCode will not match here.
                    throw new java.io.IOException(response.code() + " " + response.message());
                }
                long total = body.contentLength();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(destPath)) {
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        Progress progress = new Progress(done, total);
                        observeOnScheduler.scheduleDirect(() -> {
                            try {
                                progressConsumer.accept(progress);
                            } catch (Exception ignored) {
                            }
                        });
                    }
                }
                return destPath;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private Response execute() throws Exception {
        RxHttp param = onParamAssembly != null ? onParamAssembly.apply(this) : this;
        Request.Builder builder = new Request.Builder();
        for (Map.Entry<String, String> header : param.headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        if ("get".equals(method)) {
            HttpUrl.Builder urlBuilder = HttpUrl.get(getUrl()).newBuilder();
            for (Map.Entry<String, Object> p : params.entrySet()) {
                urlBuilder.addQueryParameter(p.getKey(), String.valueOf(p.getValue()));
            }
            builder.url(urlBuilder.build()).get();
        } else {
            builder.url(getUrl()).post(body());
        }
        return client.newCall(builder.build()).execute();
    }

    private RequestBody body() {
        if ("json".equals(method)) {
            return RequestBody.create(MediaType.get("application/json; charset=utf-8"), new Gson().toJson(params));
        }
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, Object> p : params.entrySet()) {
                form.add(p.getKey(), String.valueOf(p.getValue()));
            }
            return form.build();
        }
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, Object> p : params.entrySet()) {
            multipart.addFormDataPart(p.getKey(), String.valueOf(p.getValue()));
        }
        for (Map.Entry<String, File> f : files.entrySet()) {
            multipart.addFormDataPart(f.getKey(), f.getValue().getName(),
                    RequestBody.create(MediaType.get("application/octet-stream"), f.getValue()));
        }
        return multipart.build();
    }
}

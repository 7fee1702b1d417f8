/*
 * A mutable request holding a path, query parameters, headers, body bytes and an optional full
 * URL, exposed through BaseRequest's getters. The fields are public, so setters and direct writes
 * do the same. Every field starts null except path, which starts empty.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public final class HttpRequest extends BaseRequest {
    @Override
    public final String getPath() { return this.path; }

    public final void setPath(String path) { this.path = path; }

    @Override
    public final Map<String, String> getParams() { return this.params; }

    public final void setParams(Map<String, String> params) { this.params = params; }

    @Override
    public final Map<String, String> getHeaders() { return this.headers; }

    public final void setHeaders(Map<String, String> headers) { this.headers = headers; }

    @Override
    public final byte[] getBody() { return this.body; }

    public final void setBody(byte[] body) { this.body = body; }

    @Override
    public final String getFullUrl() {
        // A non-empty fullUrl takes precedence; null or empty falls back to the URL the base class
        // builds.
        if (!TextUtils.isEmpty(this.fullUrl)) {
            return this.fullUrl;
        } else {
            return super.getFullUrl();
        }
    }

    public final void setFullUrl(String fullUrl) { this.fullUrl = fullUrl; }

    public Map<String, String> headers = null;
    public Map<String, String> params = null;
    public String path = "";
    public byte[] body = null;
    public String fullUrl = null;
}

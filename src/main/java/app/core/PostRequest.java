/*
 * Builds a POST request whose body is the form-URL-encoded parameters; with null params the body
 * stays null.
 */
package app.core;

public final class PostRequest extends BaseRequest {
    public PostRequest(final String url, final RequestParams params) {
        super(url);
        method = HttpMethod.POST;
        // Assigning url directly means a null url replaces the empty default that the base
        // constructor kept.
        this.url = url;
        contentType = "application/x-www-form-urlencoded;charset=UTF-8"; //设置请求内容类型
        if (params != null) {
            body = params.encode(); //设置请求数据
        }
    }
}

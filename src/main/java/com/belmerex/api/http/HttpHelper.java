/*
 * Static wrappers that turn a URL and a map of parameters into xUtils requests. get, post, put and
 * delete run asynchronously: each builds RequestParams, turns cookie use off, starts the request
 * through x.http(), relays the xUtils callbacks to an HttpCallback, and returns an
 * HttpCallback.Cancelable that forwards cancel() to the xUtils task, the type HttpCallBackMaManage
 * stores per URL. The postSync and getSync overloads block the calling thread and return the
 * response converted to the requested class, letting any failure propagate as a Throwable. Every
 * map value is cast to String.
 */
package com.belmerex.api.http;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHelper {

    /**
     * Parameters go into the URL query string. map must not be null and every value must be a
     * String: the cast throws ClassCastException for an Integer, for example, while a null value
     * passes the cast. An empty map sends the bare URL.
     */
    public static HttpCallback.Cancelable get(String url, Map<String, Object> map, final HttpCallback callback) {
        // 创建RequestParams对象
        RequestParams params = new RequestParams(url);
        //添加参数
        for (String key : map.keySet()) {
            params.addQueryStringParameter(key, (String) map.get(key));
        }
        // Turns off xUtils cookie handling for this request, so it does not use the xUtils cookie
        // store.
        params.setUseCookie(false);
        //发起请求
        final Callback.Cancelable cancelable = x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Some failures still carry a JSON body after the text "result: ", and those are
                // passed on as success. Tracing ex.toString() = "Err: code 500, result: {"ok":1}":
                // indexOf finds the marker, start + 8 skips its eight characters, and result
                // becomes {"ok":1}, which parses and goes to onSuccess. Without the marker, or if
                // the tail is not a JSON object, onError gets the whole toString text, class name
                // included.
                String errMsg = ex.toString();
                //若是json解析错误则返回返回信息
                if (errMsg.contains("result: ")) {
                    //获取返回结果
                    int start = errMsg.indexOf("result: ");
                    String result = errMsg.substring(start + 8, errMsg.length());
                    //判断是否是json
                    try {
                        // Building a JSONObject only tests that the tail is a JSON object; a JSON
                        // array or plain text throws JSONException and falls through to onError.
                        JSONObject jsonObj = new JSONObject(result);
                        //返回结果
                        callback.onSuccess(result);
                        // Returning here keeps onError from also firing for the same failure.
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onError(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // The CancelledException is dropped; HttpCallback receives no details.
                callback.onCancelled();
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
        // Wraps the xUtils Cancelable so callers and HttpCallBackMaManage depend only on
        // HttpCallback.Cancelable; cancel() forwards straight to the running xUtils task.
        return new HttpCallback.Cancelable() {
            @Override
            public void cancel() {
                cancelable.cancel();
            }
        };
    }

    /**
     * Same flow as get, except the request is a POST and each parameter is sent as a body
     * parameter instead of in the query string.
     */
    public static HttpCallback.Cancelable post(String url, Map<String, Object> map, final HttpCallback callback) {
        // 创建RequestParams对象
        RequestParams params = new RequestParams(url);
        //添加参数
        for (String key : map.keySet()) {
            params.addBodyParameter(key, (String) map.get(key));
        }
        params.setUseCookie(false);
        //发起请求
        final Callback.Cancelable cancelable = x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String errMsg = ex.toString();
                //若是json解析错误则返回返回信息
                if (errMsg.contains("result: ")) {
                    //获取返回结果
                    int start = errMsg.indexOf("result: ");
                    // Same "result: " recovery as in get, with 8 being the length of the marker.
                    String result = errMsg.substring(start + 8, errMsg.length());
                    //判断是否是json
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        //返回结果
                        callback.onSuccess(result);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onError(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled();
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
        return new HttpCallback.Cancelable() {
            @Override
            public void cancel() {
                cancelable.cancel();
            }
        };
    }

    /**
     * Issues a PUT through the generic request call with body parameters; callback handling and
     * the returned wrapper match get.
     */
    public static HttpCallback.Cancelable put(String url, Map<String, Object> map, final HttpCallback callback) {
        // 创建RequestParams对象
        RequestParams params = new RequestParams(url);
        //添加参数
        for (String key : map.keySet()) {
            params.addBodyParameter(key, (String) map.get(key));
        }
        params.setUseCookie(false);
        //发起请求
        final Callback.Cancelable cancelable = x.http().request(HttpMethod.PUT, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String errMsg = ex.toString();
                //若是json解析错误则返回返回信息
                if (errMsg.contains("result: ")) {
                    //获取返回结果
                    int start = errMsg.indexOf("result: ");
                    String result = errMsg.substring(start + 8, errMsg.length());
                    //判断是否是json
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        //返回结果
                        callback.onSuccess(result);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onError(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled();
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
        return new HttpCallback.Cancelable() {
            @Override
            public void cancel() {
                cancelable.cancel();
            }
        };
    }

    /**
     * Issues a DELETE with body parameters rather than query parameters; otherwise identical to
     * put.
     */
    public static HttpCallback.Cancelable delete(String url, Map<String, Object> map, final HttpCallback callback) {
        // 创建RequestParams对象
        RequestParams params = new RequestParams(url);
        //添加参数
        for (String key : map.keySet()) {
            params.addBodyParameter(key, (String) map.get(key));
        }
        params.setUseCookie(false);
        //发起请求
        final Callback.Cancelable cancelable = x.http().request(HttpMethod.DELETE, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                String errMsg = ex.toString();
                //若是json解析错误则返回返回信息
                if (errMsg.contains("result: ")) {
                    //获取返回结果
                    int start = errMsg.indexOf("result: ");
                    String result = errMsg.substring(start + 8, errMsg.length());
                    //判断是否是json
                    try {
                        JSONObject jsonObj = new JSONObject(result);
                        //返回结果
                        callback.onSuccess(result);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onError(ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callback.onCancelled();
            }

            @Override
            public void onFinished() {
                callback.onFinished();
            }
        });
        return new HttpCallback.Cancelable() {
            @Override
            public void cancel() {
                cancelable.cancel();
            }
        };
    }

    /**
     * Blocks the calling thread until the response arrives and returns it converted to clazz by
     * xUtils; no parameters are sent, and any network or conversion failure is thrown to the
     * caller instead of reaching a callback.
     */
    public static <T> T postSync(String url, Class<T> clazz) throws Throwable {
        // 创建RequestParams对象
        RequestParams params = new RequestParams(url);
        params.setUseCookie(false);
        //发起请求
        T result = x.http().postSync(params, clazz);
        return result;
    }

    //post请求
    public static <T> T postSync(String url, Map<String, Object> map, Class<T> clazz) throws Throwable {
        // 创建RequestParams对象
        RequestParams params = new RequestParams(url);
        //添加参数
        for (String key : map.keySet()) {
            // Same String cast rules as the async methods; parameters go in the POST body.
            params.addBodyParameter(key, (String) map.get(key));
        }
        params.setUseCookie(false);
        //发起请求
        T result = x.http().postSync(params, clazz);
        return result;
    }

    //post请求
    public static <T> T postSync(String url, String cookie, Map<String, Object> map, Class<T> clazz) throws Throwable {
        // 创建RequestParams对象
        RequestParams params = new RequestParams(url);
        //添加参数
        for (String key : map.keySet()) {
            params.addBodyParameter(key, (String) map.get(key));
        }
        // The caller's cookie string is sent as a raw Cookie header, so cookies come from the
        // caller rather than from the xUtils cookie store turned off on the next line.
        params.setHeader("Cookie", cookie);
        params.setUseCookie(false);
        //发起请求
        T result = x.http().postSync(params, clazz);
        return result;
    }

    //get同步请求
    public static <T> T getSync(String url, Class<T> clazz) throws Throwable {
        // 创建RequestParams对象
        RequestParams params = new RequestParams(url);
        // GET counterpart of the parameterless postSync, blocking and throwing the same way.
        params.setUseCookie(false);
        //发起请求
        T result = x.http().getSync(params, clazz);
        return result;
    }

    //get同步请求
    public static <T> T getSync(String url, Map<String, Object> map, Class<T> clazz) throws Throwable {
        // 创建RequestParams对象
        RequestParams params = new RequestParams(url);
        //添加参数
        for (String key : map.keySet()) {
            // Unlike the body-parameter overloads, values here are appended to the URL query
            // string.
            params.addQueryStringParameter(key, (String) map.get(key));
        }
        params.setUseCookie(false);
        //发起请求
        T result = x.http().getSync(params, clazz);
        return result;
    }

}

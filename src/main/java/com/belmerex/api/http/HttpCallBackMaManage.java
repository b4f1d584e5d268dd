/*
 * Tracks running requests by URL so they can be cancelled: put cancels any request already held
 * under the same URL before storing the new one, delete cancels and forgets one entry, and clean
 * cancels every entry and empties the map.
 */
package com.belmerex.api.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 封装回调的集合
 */
public class HttpCallBackMaManage {
    //回调接口的集合
    private Map<String, HttpCallback.Cancelable> cancelableMap;

    public HttpCallBackMaManage() {
        cancelableMap = new HashMap<>();
    }

    //添加接口
    public void put(String url, HttpCallback.Cancelable cancelable) {
        //先清除之前有的
        delete(url);
        cancelableMap.put(url, cancelable);
    }

    //设置回调失效
    public void delete(String url) {
        if (cancelableMap.containsKey(url)) {
            HttpCallback.Cancelable cancelable = cancelableMap.get(url);
            if (cancelable != null) {
                cancelable.cancel();
            }
            cancelableMap.remove(url);
        }
    }

    //设置所有的网络回调失效
    public void clean(){
        for(String key:cancelableMap.keySet()){
            HttpCallback.Cancelable cancelable = cancelableMap.get(key);
            if (cancelable != null) {
                cancelable.cancel();
            }
        }
        // Cleared only after the loop, since removing entries while iterating keySet would throw
        // ConcurrentModificationException.
        cancelableMap.clear();
    }
}

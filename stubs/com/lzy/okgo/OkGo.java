// Replacement for OkGo (not served): requests are handed on to OkHttp; interceptors added here
// take part in every request, as in OkGo.
package com.lzy.okgo;

import com.lzy.okgo.request.GetRequest;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Interceptor;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private final List<Interceptor> interceptors = new CopyOnWriteArrayList<>();

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static <T> GetRequest<T> get(String url) {
        return new GetRequest<>(url);
    }

    public OkGo addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }
}

/*
 * Callback for one request: getType reports the type argument a concrete subclass fixes, and the
 * three abstract methods receive a parsed result, a server-side error or a network failure.
 */
package fenrolix.com.taxilibrary.network.biz;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * data解析成T；未指定泛型时getType()为null，onResponse收到原始字符串
 */
public abstract class NetworkCallback<T> implements BaseCallBack {

    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        // For new NetworkCallback<User>(){} the superclass is NetworkCallback<User>, so User is
        // returned.
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return null;
    }

    public abstract void onResponse(T response, ResponseCommonParamsBean params);

    public abstract void onErrorResponse(ResponseCommonParamsBean params);

    @Override
    public abstract void onErrorNetwork(String error);
}

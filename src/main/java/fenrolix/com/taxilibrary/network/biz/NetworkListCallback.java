/*
 * List counterpart of the single-object callback, with the same three outcomes; getType yields the
 * element type that the data array is parsed into.
 */
package fenrolix.com.taxilibrary.network.biz;

import fenrolix.com.taxilibrary.bean.ResponseCommonParamsBean;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * data解析成List&lt;T&gt;；getType()为元素类型，未指定泛型时为null
 */
public abstract class NetworkListCallback<T> implements BaseCallBack {

    public Type getType() {
        Type superclass = getClass().getGenericSuperclass();
        // Only the direct superclass is read, so a subclass of an already parameterized subclass
        // sees a plain Class and gets null.
        if (superclass instanceof ParameterizedType) {
            return ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }
        return null;
    }

    public abstract void onResponse(List<T> list, ResponseCommonParamsBean params);

    public abstract void onErrorResponse(ResponseCommonParamsBean params);

    @Override
    public abstract void onErrorNetwork(String error);
}

package com.galdaria.webapp.https;

import com.squareup.okhttp.Request;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class BaseDelegate {

    /**
     * Answer of an asynchronous request, called on the main thread. Subclasses name T (e.g. an
     * anonymous ResultCallback&lt;AdveMode&gt;), which is read back here so the answer can be parsed.
     */
    public static abstract class ResultCallback<T> {

        final Type mType;

        public ResultCallback() {
            // T is read from the direct superclass; a subclass that names no type argument fails
            // here at construction rather than at parse time.
            Type superclass = getClass().getGenericSuperclass();
            if (!(superclass instanceof ParameterizedType)) {
                throw new IllegalStateException("ResultCallback needs a type argument");
            }
            // Index 0 is T, the only type parameter.
            mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
        }

        public abstract void onError(Request request, Object tag, Exception e);

        public abstract void onResponse(T response, Object tag);
    }
}

/*
 * Describes a generic type such as Result<T> at runtime so that reflection-based parsers can read
 * its raw class and type arguments. A null argument array is stored as an empty one, and the type
 * reports no owner.
 */
package cn.albeza.superrepay._okhttpmanager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 运行时构造的泛型类型，如 Result&lt;T&gt;，供 Gson 解析
 */
public class ParameterizedTypeImpl implements ParameterizedType {
    private final Class raw;
    private final Type[] args;

    public ParameterizedTypeImpl(Class raw, Type[] args) {
        this.raw = raw;
        this.args = args != null ? args : new Type[0];
    }

    @Override
    public Type[] getActualTypeArguments() {
        return args;
    }

    @Override
    public Type getRawType() {
        return raw;
    }

    @Override
    public Type getOwnerType() {
        return null;
    }
}

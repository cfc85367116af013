// Stand-in for gson's obfuscated LinkedTreeMap: an insertion-ordered map of Comparable keys.
package com.google.gson.internal;

import java.util.LinkedHashMap;

public class j_2 extends LinkedHashMap {

    private final boolean allowNullValues;

    public j_2(boolean allowNullValues) {
        this.allowNullValues = allowNullValues;
    }

    @Override
    public Object put(Object key, Object value) {
        if (key == null) {
            throw new NullPointerException("key == null");
        }
        if (value == null && !allowNullValues) {
            throw new NullPointerException("value == null");
        }
        ((Comparable) key).getClass();
        return super.put(key, value);
    }
}

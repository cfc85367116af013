// Stand-in for gson's obfuscated ObjectConstructor: makes a new default instance.
package com.google.gson.internal;

public interface k_2 {

    Object s();
}

// Stands in for Tink's MutableSerializationRegistry (obfuscated k_2) with no parsers registered.
package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;

import primitives.KeyObject;

public final class k_2 {
    public static final k_2 b = new k_2();

    // With no parser for the type url, the key stays in its serialized form.
    public KeyObject a(q_2 s) throws GeneralSecurityException {
        return new KeyObject(s.typeUrl, s.value, s.keyMaterialType, s.outputPrefix, s.idRequirement);
    }
}

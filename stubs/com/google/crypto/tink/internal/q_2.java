// Stands in for Tink's ProtoKeySerialization (obfuscated q_2): a serialized key with its id requirement.
package com.google.crypto.tink.internal;

import java.security.GeneralSecurityException;

import proto.KeyMaterialType;
import proto.OutputPrefix;

public final class q_2 {
    public final String typeUrl;
    public final byte[] value;
    public final KeyMaterialType keyMaterialType;
    public final OutputPrefix outputPrefix;
    public final Integer idRequirement;

    private q_2(String typeUrl, byte[] value, KeyMaterialType keyMaterialType, OutputPrefix outputPrefix, Integer idRequirement) {
        this.typeUrl = typeUrl;
        this.value = value;
        this.keyMaterialType = keyMaterialType;
        this.outputPrefix = outputPrefix;
        this.idRequirement = idRequirement;
    }

    // RAW keys have no id; every other prefix type needs one.
    public static q_2 c(String typeUrl, byte[] value, KeyMaterialType t, OutputPrefix p, Integer id) throws GeneralSecurityException {
        if (p == OutputPrefix.RAW) {
            if (id != null) {
                throw new GeneralSecurityException("Keys with output prefix type raw should not have an id requirement.");
            }
        } else if (id == null) {
            throw new GeneralSecurityException("Keys with output prefix type different from raw should have an id requirement.");
        }
        return new q_2(typeUrl, value, t, p, id);
    }
}

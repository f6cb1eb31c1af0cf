/*
 * Combines Descriptor and Declared, and adds four accessors, one of which returns the
 * StabilityLabeled element declared alongside.
 */
package app.stability;

import descriptor.Declared;

public interface StabilityDescriptor extends descriptor.Descriptor, Declared {
    kotlin.reflect.jvm.internal.impl.protobuf.n_2 stabilityInfo();
    info.TypeInfo typeInfo();
    info.SymbolInfo symbolInfo();
    StabilityLabeled stabilityLabel();
}

/*
 * Contract through which each FlagState enum exposes its numeric legacy code.
 */
package defs;

public interface LegacyValueProvider<T extends Number> {
    T getLegacyValue();
}

/*
 * Attribute created with type code 12, exposing a byte default initialised to 0.
 */
package Attr;

public class AttrByteArray extends AttrBase {
    byte def = 0;
    // Costruttore
    public AttrByteArray(String name) {
        super((byte) 12, name);
    }

    public byte GetDefault() { return def; }

}

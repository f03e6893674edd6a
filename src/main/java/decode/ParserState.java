/*
 * Mutable holder for a byte buffer and a parsed header object.
 */
package decode;

import java.nio.ByteBuffer;

public final class ParserState {
    public ByteBuffer data;
    public Object header;
}

/*
 * Static helpers that write a three-int table and byte or int vectors through a BufferBuilder,
 * each returning the int from endTable or endVector.
 */
package unnamed;

public final class BufferWriter extends ProtoEncoderBase {
    /**
     * The values become fields 0, 1 and 2 of one table, and are added in reverse index order.
     */
    public static int writeTriple(BufferBuilder builder, int value0, int value1, int value2) {
        builder.startTable(3);
        builder.addIntField(2, value2, 0);
        builder.addIntField(1, value1, 0);
        builder.addIntField(0, value0, 0);
        return builder.endTable();
    }

    public static int writeByteArray(BufferBuilder builder, byte[] data) {
        builder.startVector(1, data.length, 1);
        // Elements are written back to front.
        for(int i = data.length - 1; i >= 0; --i) {
            builder.addByte(data[i]);
        }

        return builder.endVector();
    }

    /**
     * Writes the same bytes, in the same layout, as writeByteArray.
     */
    public static int writeBytes(BufferBuilder builder, byte[] data) {
        builder.startVector(1, data.length, 1);
        for(int i = data.length - 1; i >= 0; --i) {
            builder.addByte(data[i]);
        }

        return builder.endVector();
    }

    public static int writeInts(BufferBuilder builder, int[] values) {
        // Each int takes 4 bytes with 4-byte alignment and is added back to front, like the byte
        // vectors.
        builder.startVector(4, values.length, 4);
        for(int i = values.length - 1; i >= 0; --i) {
            builder.addInt(values[i]);
        }

        return builder.endVector();
    }
}

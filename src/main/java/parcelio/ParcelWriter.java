package parcelio;

import android.os.Parcel;

import java.util.List;

/**
 * Writes numbered fields, each behind a header int that holds the field number in its low 16 bits
 * and the size in its high 16 bits. A size of 0xFFFF or more, or one not known until the value is
 * written, is marked 0xFFFF and follows as an int of its own.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    /**
     * Writes a long-form header whose size finishObject fills in; returns where the value starts.
     */
    public static int beginObject(int field, Parcel dest) {
        writeHeader(dest, field, 0xFFFF);
        return dest.dataPosition();
    }

    public static void finishObject(int start, Parcel dest) {
        int end = dest.dataPosition();
        dest.setDataPosition(start - 4);
        dest.writeInt(end - start);
        dest.setDataPosition(end);
    }

    public static void writeHeader(Parcel dest, int field, int size) {
        if (size >= 0xFFFF) {
            dest.writeInt(0xFFFF0000 | field);
            dest.writeInt(size);
        } else {
            dest.writeInt(size << 16 | field);
        }
    }

    /**
     * A null value is left out, or written as an empty field when writeNull is set.
     */
    public static void writeString(Parcel dest, int field, String value, boolean writeNull) {
        if (value == null) {
            if (writeNull) {
                writeHeader(dest, field, 0);
            }
            return;
        }
        int start = beginObject(field, dest);
        dest.writeString(value);
        finishObject(start, dest);
    }

    /**
     * A null value is left out, so the reader keeps it null.
     */
    public static void writeBooleanObject(Parcel dest, int field, Boolean value) {
        if (value != null) {
            writeHeader(dest, field, 4);
            dest.writeInt(value ? 1 : 0);
        }
    }

    public static void writeList(Parcel dest, int field, List list) {
        if (list != null) {
            int start = beginObject(field, dest);
            dest.writeList(list);
            finishObject(start, dest);
        }
    }
}

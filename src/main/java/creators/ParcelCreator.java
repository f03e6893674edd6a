/*
 * Rebuilds a SessionRecord from a parcel that uses the same field-header layout ParcelWriter
 * writes: a framed object in which each field carries a header with its number and size.
 * createFromParcel walks the fields up to the object's end and stores each known number in its
 * local. It skips any other number, checks that reading stopped exactly at the end, and then
 * passes every local to the record constructor. A field that never appears keeps its Java default.
 */
package creators;

import android.os.Parcel;
import android.os.Parcelable;

import app.session.SessionRecord;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

/**
 * Reads back what a record's writeToParcel wrote, field by field; `type` 21 is SessionRecord.
 */
public final class ParcelCreator implements Parcelable.Creator {
    public final int type;

    public ParcelCreator(int type) {
        this.type = type;
    }

    @Override
    public SessionRecord createFromParcel(Parcel parcel) {
        // Returns the position just past the object's payload, so a 200-byte payload starting at
        // position 8 gives 208; the loop stops there even if the parcel holds more data.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Each local starts at the value an absent field leaves in the record: null, 0 or false.
        String id = null;
        String name = null;
        String token = null;
        String origin = null;
        long startTime = 0;
        long endTime = 0;
        String label = null;
        boolean enabled = false;
        boolean active = false;
        long creationTime = 0;
        String source = null;
        long timestamp = 0;
        int count = 0;
        boolean primaryOption = false;
        boolean secondaryOption = false;
        String tag = null;
        // Boxed so that an absent field 21 stays null and differs from a written false;
        // ParcelWriter.writeBooleanObject writes nothing for null, and that reads back here as
        // null.
        Boolean optionalFlag = null;
        long duration = 0;
        // Stays null, not empty, unless field 23 is present.
        ArrayList items = null;
        String firstDetail = null;
        String secondDetail = null;
        String thirdDetail = null;
        String fourthDetail = null;
        boolean thirdOption = false;
        long size = 0;
        int level = 0;
        String value = null;
        int code = 0;
        long offset = 0;
        String key = null;
        String extra = null;
        long sequence = 0;
        int version = 0;
        while (parcel.dataPosition() < end) {
            // The low 16 bits of the header give the field number and the high 16 bits give the
            // size, so the header 0x00040009 is field 9 with 4 bytes and lands in enabled.
            int header = SafeParcelReader.readHeader(parcel);
            // Numbers 13, 17, 20 and 33 have no case and go to default like any other unknown
            // number; if a number appears twice, the later value wins.
            switch (SafeParcelReader.getFieldId(header)) {
                case 2:
                    // A string field written with size 0, as writeString does for null when
                    // writeNull is set, reads back as null.
                    id = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    name = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    token = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    origin = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    startTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 7:
                    endTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 8:
                    label = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    enabled = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 10:
                    active = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 11:
                    creationTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 12:
                    source = SafeParcelReader.createString(parcel, header);
                    break;
                case 14:
                    timestamp = SafeParcelReader.readLong(parcel, header);
                    break;
                case 15:
                    count = SafeParcelReader.readInt(parcel, header);
                    break;
                case 16:
                    primaryOption = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 18:
                    secondaryOption = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 19:
                    tag = SafeParcelReader.createString(parcel, header);
                    break;
                case 21:
                    optionalFlag = SafeParcelReader.readBooleanObject(parcel, header);
                    break;
                case 22:
                    duration = SafeParcelReader.readLong(parcel, header);
                    break;
                case 23:
                    // A new list is made for each occurrence, so a repeated field 23 replaces the
                    // earlier list instead of adding to it.
                    items = new ArrayList();
                    // Parcelable or Serializable elements are resolved with this class's loader.
                    SafeParcelReader.readList(parcel, header, items, getClass().getClassLoader());
                    break;
                case 24:
                    firstDetail = SafeParcelReader.createString(parcel, header);
                    break;
                case 25:
                    secondDetail = SafeParcelReader.createString(parcel, header);
                    break;
                case 26:
                    thirdDetail = SafeParcelReader.createString(parcel, header);
                    break;
                case 27:
                    fourthDetail = SafeParcelReader.createString(parcel, header);
                    break;
                case 28:
                    thirdOption = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 29:
                    size = SafeParcelReader.readLong(parcel, header);
                    break;
                case 30:
                    level = SafeParcelReader.readInt(parcel, header);
                    break;
                case 31:
                    value = SafeParcelReader.createString(parcel, header);
                    break;
                case 32:
                    code = SafeParcelReader.readInt(parcel, header);
                    break;
                case 34:
                    offset = SafeParcelReader.readLong(parcel, header);
                    break;
                case 35:
                    key = SafeParcelReader.createString(parcel, header);
                    break;
                case 36:
                    extra = SafeParcelReader.createString(parcel, header);
                    break;
                case 37:
                    sequence = SafeParcelReader.readLong(parcel, header);
                    break;
                case 38:
                    version = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Skips by the size in the header, so a field this code does not know does not
                    // break the reading of later fields.
                    SafeParcelReader.skipUnknownField(parcel, header);
            }
        }
        // Throws if reading ended anywhere but the computed end, for example when a field used
        // more bytes than its header declared.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments are positional and many share a type, so swapping two Strings or two longs
        // still compiles but fills the wrong record fields; keep this order in step with the
        // constructor.
        return new SessionRecord(
                id, name, token, origin, startTime, endTime, label, enabled, active,
                creationTime, source, timestamp, count, primaryOption, secondaryOption,
                tag, optionalFlag, duration, items, firstDetail, secondDetail,
                thirdDetail, fourthDetail, thirdOption, size, level, value, code,
                offset, key, extra, sequence, version);
    }

    @Override
    public SessionRecord[] newArray(int size) {
        // Used when a parcel reads an array of records; every slot starts null.
        return new SessionRecord[size];
    }
}

/*
 * Holds one session's identifiers, times, flags, counters and text details as final fields, and
 * lets the record cross process boundaries as a Parcelable. The constructor that takes a List
 * checks the id and turns an empty name into null. The one that takes an ArrayList stores its
 * arguments unchanged. writeToParcel writes every field inside one envelope, tagging each value
 * with a numeric field id. CREATOR is the static factory the Parcelable contract uses to read
 * instances back.
 */
package app.session;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import creators.ParcelCreator;
import parcelio.ParcelWriter;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends AbstractSafeParcelable, so the record is written as field-id-tagged values rather than
 * in a fixed positional layout.
 */
public final class SessionRecord extends AbstractSafeParcelable {

    /**
     * Non-null and non-empty when built through the validating constructor; the other constructor
     * does not check it.
     */
    public final String id;

    /**
     * After the validating constructor this is either null or non-empty, never the empty string.
     */
    public final String name;

    public final String token;

    public final String origin;

    public final long startTime;

    public final long endTime;

    public final String label;

    public final boolean enabled;

    public final boolean active;

    public final long creationTime;

    public final String source;

    public final long timestamp;

    public final int count;

    public final boolean primaryOption;

    public final boolean secondaryOption;

    public final String tag;

    /**
     * A boxed Boolean, so it has three states: true, false or null.
     */
    public final Boolean optionalFlag;

    public final long duration;

    /**
     * A raw List; both constructors store the caller's reference, so later changes to that list
     * show through this field.
     */
    public final List items;

    public final String firstDetail;

    public final String secondDetail;

    public final String thirdDetail;

    public final String fourthDetail;

    public final boolean thirdOption;

    public final long size;

    public final int level;

    public final String value;

    public final int code;

    public final long offset;

    public final String key;

    public final String extra;

    public final long sequence;

    public final int version;

    /**
     * Must stay public, static and named CREATOR, because the Parcelable contract looks this field
     * up to rebuild instances.
     */
    public static final Parcelable.Creator<SessionRecord> CREATOR = new ParcelCreator(21);

    /**
     * The validating constructor takes creationTime fourth, right after token, and items as a
     * List.
     */
    public SessionRecord(
            String id,
            String name,
            String token,
            long creationTime,
            String origin,
            long startTime,
            long endTime,
            String label,
            boolean enabled,
            boolean active,
            String source,
            long timestamp,
            int count,
            boolean primaryOption,
            boolean secondaryOption,
            String tag,
            Boolean optionalFlag,
            long duration,
            List items,
            String firstDetail,
            String secondDetail,
            String thirdDetail,
            String fourthDetail,
            boolean thirdOption,
            long size,
            int level,
            String value,
            int code,
            long offset,
            String key,
            String extra,
            long sequence,
            int version
    ) {
        // Rejects a null or empty id with an exception before any field is assigned, so no
        // half-built record exists.
        Preconditions.checkNotEmpty(id);
        this.id = id;
        // Normalizes the empty string to null, so "" and null are stored the same way; for
        // example, name "" yields null.
        this.name = TextUtils.isEmpty(name) ? null : name;
        this.token = token;
        this.creationTime = creationTime;
        this.origin = origin;
        this.startTime = startTime;
        this.endTime = endTime;
        this.label = label;
        this.enabled = enabled;
        this.active = active;
        this.source = source;
        this.timestamp = timestamp;
        this.count = count;
        this.primaryOption = primaryOption;
        this.secondaryOption = secondaryOption;
        this.tag = tag;
        this.optionalFlag = optionalFlag;
        this.duration = duration;
        this.items = items;
        this.firstDetail = firstDetail;
        this.secondDetail = secondDetail;
        this.thirdDetail = thirdDetail;
        this.fourthDetail = fourthDetail;
        this.thirdOption = thirdOption;
        this.size = size;
        this.level = level;
        this.value = value;
        this.code = code;
        this.offset = offset;
        this.key = key;
        this.extra = extra;
        this.sequence = sequence;
        this.version = version;
    }

    /**
     * The flags argument is not read; the same bytes are written whatever flags are passed.
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The returned position must be handed to finishObject after the last field so the
        // envelope around all fields can be closed.
        int pos = ParcelWriter.beginObject(20293, dest);
        ParcelWriter.writeString(dest, 2, id, false);
        ParcelWriter.writeString(dest, 3, name, false);
        ParcelWriter.writeString(dest, 4, token, false);
        ParcelWriter.writeString(dest, 5, origin, false);
        // Each primitive is written as a header giving its field id and payload size, then the
        // value. Longs declare 8 bytes and ints and booleans declare 4, and that size must match
        // the write that follows.
        ParcelWriter.writeHeader(dest, 6, 8);
        dest.writeLong(startTime);
        ParcelWriter.writeHeader(dest, 7, 8);
        dest.writeLong(endTime);
        ParcelWriter.writeString(dest, 8, label, false);
        ParcelWriter.writeHeader(dest, 9, 4);
        // Booleans go out as an int, 1 for true and 0 for false, in a 4-byte slot.
        dest.writeInt(enabled ? 1 : 0);
        ParcelWriter.writeHeader(dest, 10, 4);
        dest.writeInt(active ? 1 : 0);
        ParcelWriter.writeHeader(dest, 11, 8);
        dest.writeLong(creationTime);
        ParcelWriter.writeString(dest, 12, source, false);
        // Field ids are not contiguous: 13, 17, 20 and 33 are not used. Each value carries its own
        // id, so changing an id changes how that value is labeled in the parcel.
        ParcelWriter.writeHeader(dest, 14, 8);
        dest.writeLong(timestamp);
        ParcelWriter.writeHeader(dest, 15, 4);
        dest.writeInt(count);
        ParcelWriter.writeHeader(dest, 16, 4);
        dest.writeInt(primaryOption ? 1 : 0);
        ParcelWriter.writeHeader(dest, 18, 4);
        dest.writeInt(secondaryOption ? 1 : 0);
        ParcelWriter.writeString(dest, 19, tag, false);
        // Takes the boxed value, so a null optionalFlag is passed as is rather than unboxed.
        ParcelWriter.writeBooleanObject(dest, 21, optionalFlag);
        ParcelWriter.writeHeader(dest, 22, 8);
        dest.writeLong(duration);
        // The raw list is written under field 23 as a whole.
        ParcelWriter.writeList(dest, 23, items);
        ParcelWriter.writeString(dest, 24, firstDetail, false);
        ParcelWriter.writeString(dest, 25, secondDetail, false);
        ParcelWriter.writeString(dest, 26, thirdDetail, false);
        ParcelWriter.writeString(dest, 27, fourthDetail, false);
        ParcelWriter.writeHeader(dest, 28, 4);
        dest.writeInt(thirdOption ? 1 : 0);
        ParcelWriter.writeHeader(dest, 29, 8);
        dest.writeLong(size);
        ParcelWriter.writeHeader(dest, 30, 4);
        dest.writeInt(level);
        ParcelWriter.writeString(dest, 31, value, false);
        ParcelWriter.writeHeader(dest, 32, 4);
        dest.writeInt(code);
        // Field ids continue at 34, after 32; 33 is not written.
        ParcelWriter.writeHeader(dest, 34, 8);
        dest.writeLong(offset);
        ParcelWriter.writeString(dest, 35, key, false);
        ParcelWriter.writeString(dest, 36, extra, false);
        ParcelWriter.writeHeader(dest, 37, 8);
        dest.writeLong(sequence);
        ParcelWriter.writeHeader(dest, 38, 4);
        dest.writeInt(version);
        // Closes the envelope opened at the top, using the position saved there.
        ParcelWriter.finishObject(pos, dest);
    }

    // Stores the values as given, without checking the id or normalizing an empty name.
    public SessionRecord(
            String id,
            String name,
            String token,
            String origin,
            long startTime,
            long endTime,
            String label,
            boolean enabled,
            boolean active,
            long creationTime,
            String source,
            long timestamp,
            int count,
            boolean primaryOption,
            boolean secondaryOption,
            String tag,
            Boolean optionalFlag,
            long duration,
            ArrayList items,
            String firstDetail,
            String secondDetail,
            String thirdDetail,
            String fourthDetail,
            boolean thirdOption,
            long size,
            int level,
            String value,
            int code,
            long offset,
            String key,
            String extra,
            long sequence,
            int version
    ) {
        // Here creationTime comes after active rather than after token, and items is an ArrayList.
        // Positional callers must follow this order, not the validating constructor's.
        this.id = id;
        this.name = name;
        this.token = token;
        this.creationTime = creationTime;
        this.origin = origin;
        this.startTime = startTime;
        this.endTime = endTime;
        this.label = label;
        this.enabled = enabled;
        this.active = active;
        this.source = source;
        this.timestamp = timestamp;
        this.count = count;
        this.primaryOption = primaryOption;
        this.secondaryOption = secondaryOption;
        this.tag = tag;
        this.optionalFlag = optionalFlag;
        this.duration = duration;
        this.items = items;
        this.firstDetail = firstDetail;
        this.secondDetail = secondDetail;
        this.thirdDetail = thirdDetail;
        this.fourthDetail = fourthDetail;
        this.thirdOption = thirdOption;
        this.size = size;
        this.level = level;
        this.value = value;
        this.code = code;
        this.offset = offset;
        this.key = key;
        this.extra = extra;
        this.sequence = sequence;
        this.version = version;
    }
}

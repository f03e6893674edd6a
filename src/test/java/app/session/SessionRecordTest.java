/*
 * Checks that SessionRecord comes back from a Parcel round trip with every public field equal, and
 * tests how its constructor treats an empty name and an empty or null id. Records are written with
 * writeToParcel and read back through CREATOR, then compared field by field through reflection.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionRecordTest {
    /**
     * Every argument except the id, the name and the optional Boolean is fixed, so each test
     * varies only those three.
     */
    private static SessionRecord record(String id, String name, Boolean optionalFlag) {
        return new SessionRecord(id, name, "token", 11L, "origin", 6L, 7L, "label", true, false, "source", 14L,
                15, true, false, "tag", optionalFlag, 22L, List.of("item", 3), "d24", null, "d26", "d27",
                true, 29L, 30, "value", 32, 34L, "key", "extra", 37L, 38);
    }

    private static SessionRecord copy(SessionRecord record) {
        Parcel parcel = Parcel.obtain();
        record.writeToParcel(parcel, 0);
        // The parcel is rewound so that CREATOR reads from the start rather than the end of the
        // written data.
        parcel.setDataPosition(0);
        return SessionRecord.CREATOR.createFromParcel(parcel);
    }

    private static void assertSameFields(SessionRecord expected, SessionRecord actual) throws Exception {
        // Reflection compares every public field and skips only the Creator field, so a new public
        // field is checked without changing this test.
        for (Field field : SessionRecord.class.getFields()) {
            if (field.getType() != android.os.Parcelable.Creator.class) {
                assertEquals(field.getName(), field.get(expected), field.get(actual));
            }
        }
    }

    @Test
    public void aWrittenRecordComesBackWithEveryField() throws Exception {
        SessionRecord record = record("id-1", "name", Boolean.FALSE);
        SessionRecord copy = copy(record);
        assertSameFields(record, copy);
        // The items list comes back as an ArrayList equal to the list passed in.
        assertEquals(new ArrayList<>(List.of("item", 3)), copy.items);
    }

    @Test
    public void aNullOptionalFlagAndNullStringsStayNull() throws Exception {
        SessionRecord record = record("id-2", "", null);
        // An empty name is stored as null.
        assertNull(record.name);
        assertSameFields(record, copy(record));
    }

    @Test
    public void theFirstConstructorRefusesAnEmptyId() {
        // Both an empty id and a null id throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> record("", "name", true));
        assertThrows(IllegalArgumentException.class, () -> record(null, "name", true));
    }
}

/*
 * Checks that LibraryVersion is equal to any LibraryInfo implementation with the same name and
 * version, not only to its own class, and that equal versions hash alike. It also checks that a
 * null name or version is rejected when the object is built.
 */
package app.libversion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

public class LibraryVersionTest {

    /**
     * An anonymous LibraryInfo, so that equality is tested across different implementations.
     */
    static LibraryInfo info(String name, String version) {
        return new LibraryInfo() {
            @Override
            public String getLibraryName() {
                return name;
            }

            @Override
            public String getVersion() {
                return version;
            }
        };
    }

    @Test
    public void equalToAnyLibraryInfoWithTheSameNameAndVersion() {
        LibraryVersion okhttp = new LibraryVersion("okhttp", "3.14.9");
        assertEquals(okhttp, info("okhttp", "3.14.9"));
        assertEquals(okhttp.hashCode(), new LibraryVersion("okhttp", "3.14.9").hashCode());
        assertNotEquals(okhttp, info("okhttp", "4.0.0"));
        assertNotEquals(okhttp, info("okio", "3.14.9"));
        // An object of another type stays unequal, even when it is a String holding the same name.
        assertNotEquals(okhttp, "okhttp");
    }

    @Test
    public void rejectsNulls() {
        assertThrows(NullPointerException.class, () -> new LibraryVersion(null, "1"));
        assertThrows(NullPointerException.class, () -> new LibraryVersion("a", null));
    }
}

/*
 * Checks under Robolectric the order in which DataCollectionConfig settles its enabled value: a
 * flag stored in device-protected shared preferences wins, then the application's manifest
 * meta-data, and with neither the value is true. A new config is built after each change, so each
 * assertion sees the sources as they stand at that point.
 */
package app.datacollection;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataCollectionConfigTest {
    /**
     * The same name is used as the manifest meta-data entry and as the stored preference.
     */
    static final String KEY = "firebase_data_collection_default_enabled";

    @Test
    public void storedFlagWinsOverManifestWhichWinsOverDefault() {
        Application app = RuntimeEnvironment.getApplication();
        // With no meta-data and no stored flag, enabled defaults to true.
        assertTrue(new DataCollectionConfig(app, "k", null).enabled.get());

        Bundle metaData = new Bundle();
        metaData.putBoolean(KEY, false);
        // The Robolectric shadow's package info lets the test set manifest meta-data after the
        // application has started.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        assertFalse(new DataCollectionConfig(app, "k", null).enabled.get());

        // The preferences file name ends with the config's second constructor argument, "k";
        // commit writes synchronously, so the next config sees the flag.
        app.createDeviceProtectedStorageContext().getSharedPreferences("com.google.firebase.common.prefs:k", 0).edit().putBoolean(KEY, true).commit();
        assertTrue(new DataCollectionConfig(app, "k", null).enabled.get());
        // "other" reads a different preferences file with no flag in it, so it falls back to the
        // manifest's false; the stored flag applies only to its own key.
        assertFalse(new DataCollectionConfig(app, "other", null).enabled.get());
    }
}

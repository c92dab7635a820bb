/*
 * Decides whether data collection is on, reading the answer once at construction into an
 * AtomicBoolean. A stored preference in a per-key SharedPreferences file is used first, then
 * manifest meta-data, and otherwise the answer is true.
 */
package app.datacollection;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.firebase.events.Publisher;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Handles collecting data collection flag state and shared preferences.
 */
public class DataCollectionConfig {
  private static final String COLLECTION_ENABLED_KEY = "firebase_data_collection_default_enabled";
  private static final String GLOBAL_PREFERENCES_NAME = "com.google.firebase.common.prefs";

  public final Context context;

  public final SharedPreferences preferences;

  public final AtomicBoolean enabled;
  public final Publisher callbacks;

  public DataCollectionConfig(
      Context context, String persistenceKey, Publisher callbacks) {
    // On API 24+ the stored context is the device protected storage one
    Context storageContext = context;
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !context.isDeviceProtectedStorage()) {
      storageContext = context.createDeviceProtectedStorageContext();
    }
    this.context = storageContext;
    SharedPreferences prefs =
        storageContext.getSharedPreferences(GLOBAL_PREFERENCES_NAME + ":" + persistenceKey, Context.MODE_PRIVATE);
    this.preferences = prefs;
    this.callbacks = callbacks;

    // An AtomicBoolean lets later reads and updates from different threads see a single value.
    this.enabled = new AtomicBoolean(readEnabled());
  }

  private boolean readEnabled() {
    if (preferences.contains(COLLECTION_ENABLED_KEY)) {
      // A stored preference always wins over the manifest value.
      return preferences.getBoolean(COLLECTION_ENABLED_KEY, true);
    }
    try {
      PackageManager packageManager = context.getPackageManager();
      // Manifest meta-data is read only when no preference is stored; a missing bundle or key
      // falls through to the default.
      if (packageManager != null) {
        ApplicationInfo applicationInfo =
            packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        if (applicationInfo != null
            && applicationInfo.metaData != null
            && applicationInfo.metaData.containsKey(COLLECTION_ENABLED_KEY)) {
          return applicationInfo.metaData.getBoolean(COLLECTION_ENABLED_KEY);
        }
      }
    } catch (PackageManager.NameNotFoundException e) {
      // keep the default
    }
    // Reached when neither source has the key or the package lookup fails.
    return true;
  }

}

/*
 * Installs the stand-ins for the device's media parts, before the app starts: the media store
 * provider here; the metadata shadow is named in robolectric.properties.
 */
package device;

import android.provider.MediaStore;

import org.robolectric.Robolectric;

public class DeviceMedia {

    public static void install() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }
}

// Stand-in for the device-id library's JLibrary (outside code, not served by any registry): the
// real one loads its native part when the SDK starts; this one has nothing to load.
package com.bun.miitmdid.core;

import android.content.Context;

public class JLibrary {
    public static void InitEntry(Context context) {
    }
}

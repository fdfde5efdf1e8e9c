// Stand-in for ARCore's ArCoreApk (stubs/): the stand-in ARCore ships inside the app, so it is always installed.
package com.google.ar.core;

import android.app.Activity;
import android.content.Context;

import com.google.ar.core.exceptions.UnavailableDeviceNotCompatibleException;
import com.google.ar.core.exceptions.UnavailableUserDeclinedInstallationException;

public class ArCoreApk {

    public enum Availability {
        SUPPORTED_INSTALLED,
        SUPPORTED_APK_TOO_OLD,
        SUPPORTED_NOT_INSTALLED
    }

    private static final ArCoreApk INSTANCE = new ArCoreApk();

    public static ArCoreApk getInstance() {
        return INSTANCE;
    }

    public Availability checkAvailability(Context context) {
        return Availability.SUPPORTED_INSTALLED;
    }

    /** Nothing to install: the stand-in is part of the app. */
    public void requestInstall(Activity activity, boolean userRequestedInstall)
            throws UnavailableDeviceNotCompatibleException, UnavailableUserDeclinedInstallationException {
    }
}

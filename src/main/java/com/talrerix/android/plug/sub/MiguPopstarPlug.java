package com.talrerix.android.plug.sub;

import android.content.Context;

import com.talrerix.androidSdk.billing.ParameInfo;
import com.talrerix.androidSdk.plug.PlugBase;

/**
 * If matchvssdk2 cannot be loaded, class initialization throws UnsatisfiedLinkError and this plug
 * cannot be created.
 */
public class MiguPopstarPlug extends PlugBase {
    private ParameInfo _payParame;

    // Loads the 'matchvssdk2' native library when the class is initialized.
    static {
        System.loadLibrary("matchvssdk2");
    }

    public MiguPopstarPlug() {
    }

    @Override
    public void onApplicationOnCreate(Context paramContext) {
    }
}

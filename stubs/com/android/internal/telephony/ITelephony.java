package com.android.internal.telephony;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Source copy of the hidden framework interface com.android.internal.telephony.ITelephony with the
 * three calls this app makes (android-all 15's copy no longer has them), so that util/Telephony and
 * util/WindowUtils compile. The phone service's transaction codes differ from device to device and
 * aren't known here, so asInterface only hands back a local ITelephony; for a remote binder it
 * answers null and the callers take their fallback paths.
 */
public interface ITelephony extends IInterface {

    boolean endCall() throws RemoteException;

    void silenceRinger() throws RemoteException;

    void answerRingingCall() throws RemoteException;

    abstract class Stub extends android.os.Binder implements ITelephony {

        private static final String DESCRIPTOR = "com.android.internal.telephony.ITelephony";

        public static ITelephony asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            return local instanceof ITelephony ? (ITelephony) local : null;
        }
    }
}

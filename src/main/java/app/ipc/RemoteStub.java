/*
 * Server side of a Binder interface. onTransact checks the interface token on user transaction
 * codes and hands every call it does not finish to dispatchTransaction, which subclasses override.
 * The base dispatchTransaction returns false, which reports the code as unhandled.
 */
package app.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface {
    public RemoteStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }

    @Override
    public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // Codes above the last user transaction code are left to Binder's own handling.
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // enforceInterface throws when the caller's token differs from the descriptor attached
            // in the constructor, so a mismatched client never reaches dispatchTransaction.
            data.enforceInterface(getInterfaceDescriptor());
        }
        
        return dispatchTransaction(code, data, reply, flags);
    }

    @Override
    public final IBinder asBinder() {
        return this;
    }
}

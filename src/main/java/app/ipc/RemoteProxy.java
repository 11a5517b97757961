/*
 * Client side of a Binder interface. obtainRequest returns a parcel that starts with the interface
 * token, and transactAndRead sends it to the remote binder and rethrows any exception written into
 * the reply. The request parcel is always recycled inside transactAndRead; the returned reply is
 * left for the caller to recycle.
 */
package app.ipc;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public final Parcel transactAndRead(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e) {
            // The reply is recycled here because the caller never receives it when the transaction
            // or readException throws.
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        
        return reply;
    }

    public final Parcel obtainRequest() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    public RemoteProxy(IBinder binder, String descriptor) {
        this.remote = binder;
        this.descriptor = descriptor;
    }

    @Override
    public final IBinder asBinder() {
        return remote;
    }
}

/*
 * Runs a RemoteProxy against an in-process RemoteStub whose dispatchTransaction answers only code
 * 1, writing no exception and the input plus one. One test sends 41 and reads back 42. The other
 * gives the proxy a different interface token and expects transactAndRead to throw
 * SecurityException.
 */
package app.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteBinderTest {
    private final RemoteStub stub = new RemoteStub("app.ipc.Counter") {
        @Override
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            if (code != 1) {
                // Returning false marks any other transaction code as not handled.
                return false;
            }
            int value = data.readInt();
            reply.writeNoException();
            reply.writeInt(value + 1);
            return true;
        }
    };

    @Test
    public void proxyCallReachesStub() throws Exception {
        RemoteProxy proxy = new RemoteProxy(stub, "app.ipc.Counter");
        Parcel data = proxy.obtainRequest();
        data.writeInt(41);
        Parcel reply = proxy.transactAndRead(1, data);
        assertEquals(42, reply.readInt());
        reply.recycle();
    }

    @Test
    public void wrongTokenIsRefused() {
        RemoteProxy proxy = new RemoteProxy(stub, "app.ipc.Other");
        Parcel data = proxy.obtainRequest();
        data.writeInt(1);
        assertThrows(SecurityException.class, () -> proxy.transactAndRead(1, data));
    }
}

/*
 * Connects an AidlProxy straight to an AidlStub in one process. The stub records each transaction
 * as its code plus the string it reads from the data. A oneway call must arrive with its code and
 * string intact. A proxy with a different descriptor must get SecurityException without reaching
 * dispatchTransaction.
 */
package ipc.aidl.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AidlTest {

    static class Stub extends AidlStub {
        final ArrayList<String> calls = new ArrayList<String>();

        Stub() {
            // The descriptor this stub accepts; a proxy must send the same one.
            super("test.Service");
        }

        @Override
        protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            calls.add(code + ":" + data.readString());
            return true;
        }
    }

    static class Proxy extends AidlProxy {
        Proxy(IBinder binder, String descriptor) {
            super(binder, descriptor);
        }

        Parcel request(String value) {
            Parcel request = obtainRequestParcel();
            request.writeString(value);
            return request;
        }
    }

    @Test
    public void onewayCallReachesStubWithItsMethodIdAndWrongTokenIsRefused() {
        Stub stub = new Stub();
        Proxy proxy = new Proxy(stub, "test.Service");
        proxy.transactOneway(IBinder.FIRST_CALL_TRANSACTION + 2, proxy.request("hello"));
        assertEquals("[" + (IBinder.FIRST_CALL_TRANSACTION + 2) + ":hello]", stub.calls.toString());

        Proxy stranger = new Proxy(stub, "other.Service");
        assertThrows(SecurityException.class, () -> stranger.transact(IBinder.FIRST_CALL_TRANSACTION, stranger.request("x")));
        // Still one entry, so the refused call was stopped before dispatch.
        assertEquals(1, stub.calls.size());
    }
}

/*
 * Server-side Binder base that registers itself under a descriptor, so queryLocalInterface hands
 * this object straight back to in-process callers. It routes incoming calls to dispatchTransaction
 * for subclasses to handle.
 */
package ipc.aidl.client;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AidlStub
    extends Binder
    implements IInterface
{

    protected AidlStub(String descriptor)
    {
        this.attachInterface(this, descriptor);
    }

    protected boolean dispatchTransaction(int code, Parcel dataParcel, Parcel replyParcel, int flags)
    {
        throw null;
    }

    @Override
    public final IBinder asBinder()
    {
        return this;
    }

    @Override
    public final boolean onTransact(int code, Parcel dataParcel, Parcel replyParcel, int flags)
        throws RemoteException
    {
        // Codes above LAST_CALL_TRANSACTION are system transactions that Binder handles first.
        // User codes must carry the matching interface token, or enforceInterface throws.
        if (code > IBinder.LAST_CALL_TRANSACTION)
        {
            boolean result = super.onTransact(code, dataParcel, replyParcel, flags);
            if(result)
            {
                return true;
            }
        }
        else
        {
            dataParcel.enforceInterface(getInterfaceDescriptor());
        }

        return dispatchTransaction(code, dataParcel, replyParcel, flags);
    }
}

/*
 * Server-side Binder base that attaches itself under its descriptor and funnels each incoming
 * transaction into dispatchTransaction. Subclasses override that method for each method id.
 */
package ipc.aidl.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteStub extends Binder implements IInterface
{
    protected RemoteStub(String descriptor)
    {
        this.attachInterface(this, descriptor);
    }

    /**
     * Returning false reports the code as unhandled, and this stays the default until a subclass
     * overrides it.
     */
    protected boolean dispatchTransaction(int methodId, Parcel data, Parcel reply, int flags)
            throws RemoteException
    {
        return false;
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
        // System codes go to Binder first, and all other codes must pass the interface-token
        // check.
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

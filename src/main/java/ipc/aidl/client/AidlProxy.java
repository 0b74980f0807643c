/*
 * Client-side base for Binder proxies. A subclass takes a request parcel already headed with the
 * interface token, writes its arguments, then sends it either blocking or one-way.
 */
package ipc.aidl.client;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class AidlProxy implements IInterface
{

    private final IBinder binder;
    private final String descriptor;

    protected AidlProxy(IBinder binder, String descriptor)
    {
        this.binder = binder;
        this.descriptor = descriptor;
    }


    protected final Parcel obtainRequestParcel()
    {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }


    @Override
    public final IBinder asBinder()
    {
        return binder;
    }


    /**
     * Blocks until the reply arrives, and readException rethrows any exception the callee wrote.
     * Both parcels are recycled here, so callers must not reuse the request.
     */
    protected final void transact(int methodId, Parcel request)
        throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            binder.transact(methodId, request, reply, 0);
            reply.readException();
        }
        finally
        {
            request.recycle();
            reply.recycle();
        }
    }

    /**
     * One-way: it returns without waiting and passes no reply parcel. A RemoteException escapes
     * unchecked through sneakyThrow.
     */
    protected final void transactOneway(int methodId, Parcel request)
    {
        try
        {
            binder.transact(methodId, request, null, IBinder.FLAG_ONEWAY);
        }
        catch (RemoteException e)
        {
            throw sneakyThrow(e);
        }
        finally
        {
            request.recycle();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown)
        throws T
    {
        throw (T) thrown;
    }

}

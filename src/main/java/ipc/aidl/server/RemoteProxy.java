/*
 * Proxy base whose calls return the reply. A subclass builds a token-headed request, sends it, and
 * reads its results from the returned parcel.
 */
package ipc.aidl.server;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class RemoteProxy implements IInterface
{

    private final IBinder binder;
    private final String descriptor;

    protected RemoteProxy(IBinder binder, String descriptor)
    {
        this.binder = binder;
        this.descriptor = descriptor;
    }

    /**
     * The caller owns the returned reply and must recycle it, while args is always recycled here.
     * When readException rethrows the callee's error, the reply is recycled before the exception
     * propagates.
     */
    protected final Parcel transactForReply(int code, Parcel args)
        throws RemoteException
    {
        Parcel reply = Parcel.obtain();
        try
        {
            binder.transact(code, args, reply, 0);
            reply.readException();
        }
        catch(RuntimeException e)
        {
            reply.recycle();
            throw e;
        }
        finally
        {
            args.recycle();
        }

        return reply;
    }


    @Override
    public final IBinder asBinder()
    {
        return binder;
    }


    protected final Parcel obtainRequestParcel()
    {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(this.descriptor);
        return parcel;
    }

}

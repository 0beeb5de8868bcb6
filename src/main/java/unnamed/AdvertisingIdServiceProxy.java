/*
 * Client-side proxy for a binder service. It packs one call into a Parcel, sends it through the
 * wrapped IBinder and reads back a single boolean. isLimitAdTrackingEnabled builds the request,
 * and transact sends it and takes care of recycling the parcels.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy implements jl2, IInterface
{

    public final IBinder binder;

    /**
     * Sends data synchronously with flag 0 and rethrows any remote exception through
     * readException. data is recycled on every path. reply is recycled here only on a
     * RuntimeException; otherwise it goes back to the caller, who must recycle it.
     */
    public final Parcel transact(int code, Parcel data) throws RemoteException
    {
        Parcel reply = Parcel.obtain();

        try
        {
            binder.transact(code, data, reply, 0);
            reply.readException();
        } catch (RuntimeException e)
        {
            reply.recycle();
            throw e;
        } finally
        {
            data.recycle();
        }

        return reply;
    }

    public final boolean isLimitAdTrackingEnabled() throws RemoteException
    {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        int flag = og2.a;
        // boolean argument, written as an int
        data.writeInt(1);
        Parcel reply = transact(2, data);
        // The first int of the reply is read as the boolean, with any non-zero value meaning true.
        boolean enabled = reply.readInt() != 0;
        reply.recycle();
        return enabled;
    }

    public AdvertisingIdServiceProxy(IBinder binder)
    {
        this.binder = binder;
    }

    @Override
    public final IBinder asBinder()
    {
        return binder;
    }

}

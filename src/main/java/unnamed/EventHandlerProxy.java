/*
 * Client-side binder proxy for the IEventHandlerProxy interface. getVersion sends transaction 2
 * and reads an int reply, recycling the reply parcel. sendBundle sends transaction 1 one-way, with
 * no reply.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;

public final class EventHandlerProxy extends BinderProxyBase implements IRemoteBundleService {
    public EventHandlerProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.measurement.api.internal.IEventHandlerProxy", 1);
    }

    @Override
    public final int getVersion() {
        Parcel parcel = this.transactForReply(2, this.obtainData());
        int version = parcel.readInt();
        parcel.recycle();
        return version;
    }

    @Override
    public final void sendBundle(String first, String second, Bundle bundle, long l) {
        Parcel parcel = this.obtainData();
        // The receiving side reads these fields in this order: two strings, the bundle, then the
        // long.
        parcel.writeString(first);
        parcel.writeString(second);
        ParcelHelper.writeParcelable(parcel, bundle);
        parcel.writeLong(l);
        this.transactOneway(1, parcel);
    }
}

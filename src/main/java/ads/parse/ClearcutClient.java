/*
 * Client-side binder proxy for the IClearcut interface. Each method writes its arguments, in a
 * fixed order, into a parcel taken from obtainParcel, then sends it under a numeric transaction
 * code. The codes are 2 initialize, 3 log, 4 experiment ids, 5 payload, 6 event code, 7 payload
 * type and 8 initialize with log source. Changing a code or the argument order changes the wire
 * format that the remote side reads.
 */
package ads.parse;

import android.os.IBinder;
import android.os.Parcel;

import dynamic.IWrapper;

public final class ClearcutClient extends BinderProxyBase implements ClearcutService {
    public ClearcutClient(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.clearcut.IClearcut");
    }

    @Override
    public final void setPayloadType(int type) {
        Parcel data = obtainParcel();
        data.writeInt(type);
        send(7, data);
    }

    @Override
    public final void initialize(IWrapper wrapper, String logTag) {
        Parcel data = obtainParcel();
        ParcelUtil.writeInterface(data, wrapper);
        data.writeString(logTag);
        send(2, data);
    }

    @Override
    public final void setEventCode(int code) {
        Parcel data = obtainParcel();
        data.writeInt(code);
        send(6, data);
    }

    /**
     * No arguments are written, so log sends an empty parcel under code 3.
     */
    @Override
    public final void log() {
        send(3, obtainParcel());
    }

    @Override
    public final void initializeWithLogSource(IWrapper wrapper, String logTag, String logSource) {
        Parcel data = obtainParcel();
        ParcelUtil.writeInterface(data, wrapper);
        data.writeString(logTag);
        data.writeString(logSource);
        send(8, data);
    }

    @Override
    public final void setPayload(byte[] bytes) {
        Parcel data = obtainParcel();
        data.writeByteArray(bytes);
        send(5, data);
    }

    @Override
    public final void setExperimentIds(int[] ids) {
        Parcel data = obtainParcel();
        data.writeIntArray(ids);
        send(4, data);
    }
}

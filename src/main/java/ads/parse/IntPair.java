/*
 * Parcelable pair of two ints, written in a header-framed layout, with IntPairCreator serving as
 * its CREATOR. Each int is preceded by its own field header, and the two ints are always written
 * in the same order.
 */
package ads.parse;

import android.os.Parcel;
import android.os.Parcelable;

import parcelable.ParcelWriter;
import parcelable.ParcelableBase;

public final class IntPair extends ParcelableBase {
    public static final Parcelable.Creator<IntPair> CREATOR = new IntPairCreator();

    public final int first;

    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // The value returned by beginHeader must be passed to endHeader after the last field is
        // written.
        int header = ParcelWriter.beginHeader(parcel, 20293);
        // field header: 4 bytes of data for field 1
        parcel.writeInt(262145);
        parcel.writeInt(this.first);
        // field header: 4 bytes of data for field 2
        parcel.writeInt(262146);
        parcel.writeInt(this.second);
        ParcelWriter.endHeader(parcel, header);
    }
}

/*
 * Abstract ParcelableEntry base that requires a non-null name and reports describeContents as 0.
 */
package ads.parse;

import java.util.Objects;

public abstract class NamedDescriptor implements ParcelableEntry {

    public final String name;

    public NamedDescriptor(String str) {
        Objects.requireNonNull(str);
        this.name = str;
    }

    @Override
    public final int describeContents() {
        return 0;
    }


}

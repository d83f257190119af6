/*
 * Factory whose get result depends on kind. Kind 0 wraps the supplier's EventHandler in a
 * ListenerEntry on AdExecutors.DEFAULT and returns it as a singleton set. Any other kind has the
 * ListenerModule build the set from the supplied value. Both branches pass the result through
 * Checks.checkNotNull.
 */
package ads.parse;

import java.util.Collections;
import java.util.Set;

import common.Checks;
import modules.ListenerModule;

public final class SetProvider implements InstanceFactory {

    public final ListenerModule source;
    public final int kind;

    public final InstanceProvider<EventHandler> supplier;

    public SetProvider(ListenerModule source, InstanceProvider<EventHandler> supplier, int kind) {
        this.kind = kind;
        // Both branches assign the same fields, so kind only changes the behaviour of get.
        if (kind != 1) {
            this.source = source;
            this.supplier = supplier;
            return;
        }
        this.source = source;
        this.supplier = supplier;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 0:
                // Collections.singleton returns an immutable set holding exactly this one entry.
                Set set = Collections.singleton(new ListenerEntry<>(this.supplier.get(), AdExecutors.DEFAULT));
                Checks.checkNotNull(set);
                return set;
            default:
                Set<ListenerEntry<EventListener>> listeners = this.source.provideListeners(this.supplier.get());
                Checks.checkNotNull(listeners);
                return listeners;
        }
    }
}

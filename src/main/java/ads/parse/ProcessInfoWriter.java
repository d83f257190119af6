/*
 * Reflective signal task that fills up to three numeric fields of a SignalMessage. The values come
 * from an int array returned by a static method, which is invoked with the collector's context.
 * Before each field write, the builder's isBuilt flag is checked; if it is set, copyOnWrite is
 * called and the flag is cleared. Any new write to instance needs the same guard in front of it.
 */
package ads.parse;

import java.lang.reflect.InvocationTargetException;

public final class ProcessInfoWriter extends ReflectiveSignalTask {
    public ProcessInfoWriter(SignalCollector collector, SignalRecord record, int i) {
        super(collector, "", "", record, i, 5);
    }

    @Override
    public final void collect() throws IllegalAccessException, InvocationTargetException {
        // both values are reset to -1 before the reflective call
        MessageBuilder first = this.builder;
        if (first.isBuilt) {
            first.copyOnWrite();
            first.isBuilt = false;
        }
        SignalMessage.setPrimary((SignalMessage) first.instance, -1L);
        MessageBuilder second = this.builder;
        if (second.isBuilt) {
            second.copyOnWrite();
            second.isBuilt = false;
        }
        SignalMessage.setSecondary((SignalMessage) second.instance, -1L);
        // The method must return at least three ints. If it throws, primary and secondary keep the
        // -1 set just above.
        int[] values = (int[]) this.method.invoke(null, this.collector.context);
        // The three result writes are done while holding the builder's monitor. This applies them
        // as one step with respect to other code that locks the same builder.
        synchronized (this.builder) {
            MessageBuilder primaryBuilder = this.builder;
            long primary = values[0];
            if (primaryBuilder.isBuilt) {
                primaryBuilder.copyOnWrite();
                primaryBuilder.isBuilt = false;
            }
            SignalMessage.setPrimary((SignalMessage) primaryBuilder.instance, primary);
            MessageBuilder secondaryBuilder = this.builder;
            long secondary = values[1];
            if (secondaryBuilder.isBuilt) {
                secondaryBuilder.copyOnWrite();
                secondaryBuilder.isBuilt = false;
            }
            SignalMessage.setSecondary((SignalMessage) secondaryBuilder.instance, secondary);
            int i = values[2];
            // Integer.MIN_VALUE means no third value
            if (i != Integer.MIN_VALUE) {
                MessageBuilder tertiaryBuilder = this.builder;
                // Widening to long keeps the sign, so -5 is stored as -5L.
                long tertiary = i;
                if (tertiaryBuilder.isBuilt) {
                    tertiaryBuilder.copyOnWrite();
                    tertiaryBuilder.isBuilt = false;
                }
                SignalMessage.setTertiary((SignalMessage) tertiaryBuilder.instance, tertiary);
            }
        }
    }
}

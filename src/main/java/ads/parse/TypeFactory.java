/*
 * Maps a pq0 to the value of a() on cm0.a applied to obj.w().v().
 */
package ads.parse;

public final class TypeFactory extends zl0 {
    public TypeFactory(Class cls) {
        super(cls);
    }

    @Override
    public final Object a(Object obj) {
        return cm0.a(((pq0) obj).w().v()).a();
    }
}

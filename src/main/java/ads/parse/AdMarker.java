/*
 * Declares an empty marker interface that has no methods.
 */
package ads.parse;

public interface AdMarker {
}

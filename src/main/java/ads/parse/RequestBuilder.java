/*
 * Builder whose initial message is r91.v() when mode is 1 and iq0.A() for any other mode.
 */
package ads.parse;

public final class RequestBuilder extends it0<iq0, RequestBuilder> {
    public RequestBuilder(int mode) {
        super(mode != 1 ? iq0.A() : r91.v());
    }
}

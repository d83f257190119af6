/*
 * Abstract rq subtype whose subclasses must supply a kp through getResult.
 */
package ads.parse;

public abstract class ResponseBase extends rq {
    public abstract kp getResult();
}

/*
 * Returns a fixed AdFuture from b. With kind 0, the argument is cast to w0_2 and must be non-null
 * with a non-null e(); otherwise an AdLoadException with code 1 is thrown. Any other kind returns
 * the future unconditionally.
 */
package ads.parse;

public final class VideoViewProvider implements com.google.android.gms.internal.ads.u5_2 {

    public final AdFuture videoView;
    public final int kind;

    public VideoViewProvider(AdFuture future, int kind) {
        this.kind = kind;
        if (kind != 1) {
            this.videoView = future;
            return;
        }
        this.videoView = future;
    }

    @Override
    public final AdFuture b(Object obj) throws AdLoadException {
        switch (this.kind) {
            case 0:
                com.google.android.gms.internal.ads.w0_2 response = (com.google.android.gms.internal.ads.w0_2) obj;
                if (response != null && response.e() != null) {
                    return this.videoView;
                }
                throw new AdLoadException(1, "Retrieve video view in instream ad response failed.");
            default:
                return this.videoView;
        }
    }
}

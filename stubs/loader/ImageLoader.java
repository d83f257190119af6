// Stand-in for the image picker library's default image loader (not served by any registry here): thumbnails through Picasso.
package loader;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;

public class ImageLoader {

    public void loadImage(String path, ImageView imageView) {
        Picasso.get().load(new File(path)).fit().centerCrop().into(imageView);
    }
}

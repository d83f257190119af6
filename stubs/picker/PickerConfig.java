// Stand-in for the image picker library's configuration (not served by any registry here). ImagePickerActivity reads it
// from the intent extra named by this class's simple name. It acts on mode (1 = single pick, other = several up to limit),
// selectedImages, imageLoader and toolbarTheme; showCamera, showVideo, imageSource and folderMode are carried only:
// the stand-in lists the device's pictures in one grid.
package picker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import loader.ImageLoader;
import media.Image;

public class PickerConfig implements Parcelable {

    public int mode;
    public int limit;
    public boolean showCamera;
    public boolean showVideo;
    public ArrayList<Image> selectedImages;
    public ImageSource imageSource;
    public int folderMode;
    public ImageLoader imageLoader;
    public int toolbarTheme;

    public PickerConfig() {
    }

    protected PickerConfig(Parcel in) {
        mode = in.readInt();
        limit = in.readInt();
        showCamera = in.readInt() != 0;
        showVideo = in.readInt() != 0;
        selectedImages = in.createTypedArrayList(Image.CREATOR);
        String source = in.readString();
        imageSource = source == null ? null : ImageSource.valueOf(source);
        folderMode = in.readInt();
        // The loader holds no state, so a fresh one stands for the one that was set.
        imageLoader = new ImageLoader();
        toolbarTheme = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mode);
        dest.writeInt(limit);
        dest.writeInt(showCamera ? 1 : 0);
        dest.writeInt(showVideo ? 1 : 0);
        dest.writeTypedList(selectedImages);
        dest.writeString(imageSource == null ? null : imageSource.name());
        dest.writeInt(folderMode);
        dest.writeInt(toolbarTheme);
    }

    public static final Creator<PickerConfig> CREATOR = new Creator<PickerConfig>() {
        @Override
        public PickerConfig createFromParcel(Parcel source) {
            return new PickerConfig(source);
        }

        @Override
        public PickerConfig[] newArray(int size) {
            return new PickerConfig[size];
        }
    };
}

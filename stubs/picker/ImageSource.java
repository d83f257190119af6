// Stand-in for the image picker library's image source setting (not served by any registry here): the device's pictures.
package picker;

public enum ImageSource {
    DEFAULT
}

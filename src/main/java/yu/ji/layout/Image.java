/*
 * A lazily created singleton that hands out the shared ImageLoader and builds image browsers and
 * compressors on request.
 */
package yu.ji.layout;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import yu.ji.layout.tools.ImageCompressr;
import yu.ji.layout.widget.ImageBrowser;

public class Image {

    private static Image img = null;
    private ImageLoader mImgLoader;

    public static Image getInstance() {
        // The instance is created on the first call, and later calls return the same one.
        if (null == img) {
            img = new Image();
        }
        return img;
    }

    private Image() {
        mImgLoader = ImageLoader.getInstance();
    }

    public ImageLoader Loader() {
        return mImgLoader;
    }

    public ImageBrowser Browser(String[] imgurls, int startIndex) {
        // Copies the array into a new ArrayList and delegates to the list overload.
        return Browser(new ArrayList<String>(Arrays.asList(imgurls)), startIndex);
    }

    public ImageBrowser Browser(List<String> imgurls, int startIndex) {
        // Each call builds a new ImageBrowser on the context returned by Yu.getContext.
        return new ImageBrowser(Yu.getContext(), imgurls, startIndex);
    }

    public ImageCompressr Compress() {
        return new ImageCompressr();
    }

}

/*
 * Builds one configuration for the shared Universal Image Loader instance: default display options
 * with placeholders and two-tier caching, a downloader with fixed timeouts, a disc cache in the
 * app's configured image folder, and an LRU memory cache.
 */
package yu.ji.layout.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;

import yu.ji.layout.R;
import yu.ji.layout.YuConfigPreferen;

/**
 * 初始化ImageLoader
 * 
 */
public class ImageLoaderHelper {

	/**
	 * Call with a Context before images are shown through ImageLoader.getInstance(), because the
	 * configuration is applied to that shared instance. The options built first become the
	 * defaults for display calls that pass none. RGB_565 stores each pixel in 2 bytes with no
	 * alpha, so a 100 x 100 image takes 20,000 bytes of the memory cache.
	 */
	public static void initImageLoader(Context context) {

		// Custom configuration: memory and disk caching, error and loading
		// placeholders.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageOnFail(R.drawable.img_error)
				.showImageOnLoading(R.drawable.img_default).build();

		// A 2 MB memory cache; the disc cache has no size limit.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options)
				.imageDownloader(
						new BaseImageDownloader(context, 5 * 1000, 30 * 1000)) // connectTimeout (5 s), readTimeout (30 s)超时时间
				.discCache(
						new UnlimitedDiscCache(new File(YuConfigPreferen
								.getInstance().getImagePath())))
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}
}

/*
 * Deprecated constant holder: a cache subpath, a key name, URI prefixes for image loader sources,
 * and an enum of refresh actions.
 */
package yu.ji.layout.config;

@Deprecated
public class Constants {
	public static final String CACHEPATH = "YuLayout/cache/img";
	public static final String IMAGEPATH = "path";

	// 图片地址类型补充数据
	public static final String IMAGELOADER_ASSETS = "assets://";
	public static final String IMAGELOADER_FILE = "file://";
	public static final String IMAGELOADER_DRAWABLE = "drawable://";

	// 刷新插件类型
	public enum PullToRefreshType {
		Get, Refresh, Append,

	}
}

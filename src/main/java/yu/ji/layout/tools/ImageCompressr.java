/*
 * Declares only a public no-argument constructor and holds no state.
 */
package yu.ji.layout.tools;

/**
 * Image compression helper, returned by Image.Compress(). It has no operations yet.
 */
public class ImageCompressr {

	public ImageCompressr() {
	}
}

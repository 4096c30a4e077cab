/*
 * Opens local files in other apps. openFile checks the path, wraps it in a content URI served by
 * the nested read-only Provider, and starts ACTION_VIEW with a MIME type from getMimeType, which
 * the provider's getType also uses. The viewer then reads the file back through Provider.openFile
 * and query, using the read permission granted on the intent.
 */
package yu.ji.layout.tools;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * File helpers.
 */
public class FileUtil {

	/**
	 * Entries here win over MimeTypeMap for the same extension.
	 */
	private static final Map<String, String> MIME_TYPES = new HashMap<String, String>();
	static {
		MIME_TYPES.put("doc", "application/msword");
		MIME_TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
		MIME_TYPES.put("xls", "application/vnd.ms-excel");
		MIME_TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
		MIME_TYPES.put("ppt", "application/vnd.ms-powerpoint");
		MIME_TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
		MIME_TYPES.put("pdf", "application/pdf");
		MIME_TYPES.put("txt", "text/plain");
	}

	/**
	 * Opens the file in a viewer app with ACTION_VIEW. Returns false when the file does not exist.
	 * ActivityNotFoundException (no viewer installed) is left to the caller.
	 * The file goes out as a content:// URI of {@link Provider} with read permission granted,
	 * since a file:// URI throws FileUriExposedException from API 24.
	 */
	public static boolean openFile(Context context, String path) {
		if (path == null)
			return false;
		File file = new File(path);
		// isFile is false for directories as well as missing paths.
		if (!file.isFile())
			return false;
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Provider.getUri(context, file), getMimeType(path));
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		// Starting an activity from a non-Activity context without NEW_TASK throws.
		if (!(context instanceof Activity))
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	/**
	 * MIME type from the extension, case-insensitively, e.g. "a.PDF" gives "application/pdf".
	 * Unknown extensions give the wildcard type.
	 */
	static String getMimeType(String path) {
		// Only the last path segment is searched, so a dot in a folder name is ignored: /a.b/c
		// yields no extension.
		String name = new File(path).getName();
		int dot = name.lastIndexOf('.');
		// A trailing dot, as in "a.", also gives an empty extension.
		String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
		String type = MIME_TYPES.get(ext);
		if (type == null)
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type == null ? "*/*" : type;
	}

	/**
	 * Read-only provider that serves local files as content://&lt;package&gt;.yu.fileprovider/&lt;absolute path&gt;.
	 * It must be declared in the manifest, not exported, with grantUriPermissions="true":
	 * &lt;provider android:name="yu.ji.layout.tools.FileUtil$Provider"
	 * android:authorities="${package}.yu.fileprovider" android:exported="false"
	 * android:grantUriPermissions="true" /&gt;
	 */
	public static class Provider extends ContentProvider {

		public static String getAuthority(Context context) {
			// This authority must equal the one declared in the manifest, or the viewer cannot
			// open the URI.
			return context.getPackageName() + ".yu.fileprovider";
		}

		public static Uri getUri(Context context, File file) {
			// The absolute path becomes the URI path, so getPath() maps it straight back to the
			// file.
			return new Uri.Builder().scheme("content").authority(getAuthority(context))
					.path(file.getAbsolutePath()).build();
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return getMimeType(uri.getPath());
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			// The mode argument is ignored; the file always opens read-only, and a missing file
			// throws FileNotFoundException.
			return ParcelFileDescriptor.open(new File(uri.getPath()), ParcelFileDescriptor.MODE_READ_ONLY);
		}

		/**
		 * Answers only the name and size that viewers ask for.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
			// Projection, selection and sort order are ignored; one row is always returned.
			File file = new File(uri.getPath());
			MatrixCursor cursor = new MatrixCursor(new String[] { OpenableColumns.DISPLAY_NAME,
					OpenableColumns.SIZE });
			cursor.addRow(new Object[] { file.getName(), file.length() });
			return cursor;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			throw new UnsupportedOperationException("read-only");
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException("read-only");
		}

		@Override
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			throw new UnsupportedOperationException("read-only");
		}
	}
}

/*
 * Downloads a URL into a temporary ".part" file and renames it only after the whole stream has
 * been copied, so a partly written download never appears under the final name.
 */
package com.lanrono.driver.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public class FileDownloader {

	/** Saves url as dir/fileName; false when there is no external storage. */
	public boolean download(String url, String dir, String fileName) throws IOException {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return false;
		}
		File folder = new File(dir);
		folder.mkdirs();
		File temp = new File(folder, fileName + ".part");
		try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(temp)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		}
		// Returns the rename's result. An IOException during the copy propagates and leaves the
		// .part file behind.
		return temp.renameTo(new File(folder, fileName));
	}
}

/*
 * Download storage contract: map an SFile to a path, write a file by key, report errors.
 */
package app.player;

import com.talnero.base.core.utils.io.sfile.SFile;

import java.io.IOException;

public interface DownloadStorage {

	String resolvePath(SFile file);

	void writeFile(String filePath, String key) throws IOException;

	String getTag();

	void onError(Exception e);
}

/*
 * Singleton built on first use of InstanceHolder, which the JVM initializes once. It carries a
 * public DownloadStorage field; getStorage returns it as is, null until assigned.
 */
package app.player;

public class PlayerManager {

	public static final class InstanceHolder {
		public static final PlayerManager instance = new PlayerManager();

		public static PlayerManager getInstance() {
			return instance;
		}
	}
	
	public static PlayerManager getInstance() {
		return InstanceHolder.getInstance();
	}
	
	public DownloadStorage downloadStorage;
	
	public DownloadStorage getStorage() {
		return downloadStorage;
	}
	
}

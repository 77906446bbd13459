package startup;

/**
 *
 * This class selects options for select network 
 * protocol and path of application server like a domain name.
 */

public class OptionSelector {

	/**
	 * This prefix is put before every servlet name in RequestThread's URL, so keep the trailing
	 * slash.
	 */
	private static String mDir = "servlet/";
	
	public static String getDir() {
		return mDir;
	}
	
	public static void setDir( String dir ) {
		mDir = dir;
	}
	
	public static RequestAdapter createNetworkAdapter( ) {
		// A new instance each time, because a Thread can be started only once.
		return new RequestThread();
	}
	
}

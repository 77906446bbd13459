package startup;

import java.net.URL;

/**
 *
 * This interface sends a request to a server program and returns its response.
 */

public interface RequestAdapter {

	public byte[] doRequest(String servlet, byte[] request, URL codebase);

}

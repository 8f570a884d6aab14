/*
 * Opens web addresses externally via the shared INSTANCE: openUrl passes only http or https URLs,
 * as checked by isWebUrl, to the operating system and prints launch failures rather than throwing.
 */
package com.zalnono.meran.utils.urlprovider;

import java.io.IOException;

public class UrlOpener {

	public final static UrlOpener INSTANCE = new UrlOpener();

	public final String HTTP = "http://";

	public final String HTTPS = "https://";

	public void openUrl(final String pUrl) {

		if (!isWebUrl(pUrl)) {
			return;
		}

		// Hands the URL to the Windows default protocol handler
		Runtime rt = Runtime.getRuntime();
		try {
			rt.exec(new String[] { "rundll32", "url.dll,FileProtocolHandler", pUrl });
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private boolean isWebUrl(final String pUrl) {
		return pUrl != null
				&& (pUrl.regionMatches(true, 0, HTTP, 0, HTTP.length())
						|| pUrl.regionMatches(true, 0, HTTPS, 0, HTTPS.length()));
	}

}

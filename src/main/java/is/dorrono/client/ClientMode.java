/*
 * Fixed branding constants; TAG prefixes chat feedback and NAME names the shared logger.
 */
package is.dorrono.client;

/**
 * Client branding constants.
 */
public final class ClientMode {
	public static final boolean ICE = true;
	public static final String BRAND = "ICE";
	public static final String NAME = "Ice Client";
	public static final String TAG = "§6[Ice]";

	private ClientMode() {}
}

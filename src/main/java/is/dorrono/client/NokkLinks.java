package is.dorrono.client;

/** Single source of truth for public URLs so they stay consistent. */
public final class NokkLinks {
    public static final String DISCORD = "https://discord.gg/example-invite";
    public static final String WEBSITE = "https://server-two.example";
    /**
     * Also the fallback for NokkConfig.api when it is missing or blank.
     */
    public static final String API = "https://api.server-one.example";

    private NokkLinks() {}
}

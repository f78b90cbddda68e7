// Stand-in for the proxy's BungeeCord class, with only the members that XCordConfig uses.
package net.md_5.bungee;

import java.util.logging.Logger;

public class BungeeCord
{
    private static final BungeeCord instance = new BungeeCord();
    /**
     * The proxy's own address. XCordConfig adds it to its ignored addresses.
     */
    public static String serverAddress;
    private final Logger logger = Logger.getLogger( "BungeeCord" );

    public static BungeeCord getInstance()
    {
        return instance;
    }

    public Logger getLogger()
    {
        return logger;
    }
}

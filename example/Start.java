import java.net.InetAddress;
import java.util.Arrays;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.chat.BaseComponent;
import unnamed.XCordConfig;

/**
 * Does the proxy's part at start-up: constructs XCordConfig in the current folder and prints a few
 * of the values that xcord.yml decides, then whether each address given is ignored.
 */
public class Start
{
    public static void main( final String[] args ) throws Exception
    {
        BungeeCord.serverAddress = InetAddress.getLocalHost().getHostAddress();
        final XCordConfig config = new XCordConfig();
        System.out.println( "tracked metrics: " + config.getTrackedMetrics() );
        System.out.println( "blacklisted ASNs: " + config.getBlacklistedAsns() );
        System.out.println( "blocked ISO codes: " + Arrays.toString( config.getBlockedIsoCodes() ) );
        System.out.println( "scaled max bytes of protocol 107: " + config.getScaledMaxBytes( 107 ) );
        System.out.println( "verifying message: " + BaseComponent.toLegacyText( config.getVerifyingMessage().toArray( new BaseComponent[0] ) ) );
        for ( String address : args )
        {
            System.out.println( address + " ignored: " + config.isIgnoredAddress( InetAddress.getByName( address ) ) );
        }
    }
}

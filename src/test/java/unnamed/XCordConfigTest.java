/*
 * Drives XCordConfig through xcord.yml in the working directory. Before each test the YAML and
 * webhook template files are deleted. A test then either writes its own YAML text or writes
 * nothing, and constructs a new config, which reads the file. Assertions check the values read
 * back, the defaults and comments written into the file, list parsing, ignored addresses, webhook
 * templates and per-protocol byte limits. Constructing a second time over the same file is how the
 * tests check what a later start keeps.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.md_5.bungee.api.chat.BaseComponent;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each test starts in an empty working directory of its own under target/, as surefire sets it.
 */
class XCordConfigTest
{
    /**
     * Relative paths, so they resolve against the working directory the constructor also uses.
     */
    private static final Path YML = Path.of( "xcord.yml" );
    private static final Path ATTACK_END = Path.of( "xcord_webhook_attackend.json" );

    @BeforeEach
    void emptyFolder() throws IOException
    {
        // After these deletions the next constructor sees a first start. deleteIfExists lets an
        // absent file pass without error.
        for ( String name : Arrays.asList( "xcord.yml", "xcord_webhook_attackstart.json", "xcord_webhook_attackend.json", "xcord_webhook_example.json" ) )
        {
            Files.deleteIfExists( Path.of( name ) );
        }
    }

    /**
     * Replaces the whole file with the given text before constructing, so any key left out of the
     * text falls back to its default.
     */
    private static XCordConfig start( final String yml ) throws IOException
    {
        Files.writeString( YML, yml );
        return new XCordConfig();
    }

    private static String lineAbove( final List<String> lines, final String key )
    {
        for ( int i = 1; i < lines.size(); i++ )
        {
            if ( lines.get( i ).trim().startsWith( key ) )
            {
                return lines.get( i - 1 ).trim();
            }
        }
        throw new AssertionError( key + " not found" );
    }

    @Test
    void firstStartWritesCommentedFileAndLaterStartsKeepOneCopy() throws IOException
    {
        new XCordConfig();
        final List<String> lines = Files.readAllLines( YML );
        assertEquals( "# Learn about proper configuration setup through the official XCord discord", lines.get( 0 ) );
        assertEquals( "#Get the license from joining XCord's discord server, and messaging the bot your PayPal email.", lineAbove( lines, "license-key:" ) );
        assertEquals( "#XCord will use special networking techniques to figure out whether a connection may be a proxy (No database)",
                lineAbove( lines, "block-potential-proxies:" ) );

        // Editing base-tick and starting again checks two things: the edited value is read back,
        // and the rewrite does not duplicate comments. indexOf equals lastIndexOf only where the
        // text occurs at most once.
        Files.writeString( YML, Files.readString( YML ).replace( "base-tick: 1000", "base-tick: 1500" ) );
        assertEquals( 1500, new XCordConfig().getBaseTick() );
        final String text = Files.readString( YML );
        assertEquals( text.indexOf( "# Learn about" ), text.lastIndexOf( "# Learn about" ) );
        assertEquals( text.indexOf( "#Powerful check" ), text.lastIndexOf( "#Powerful check" ) );
    }

    @Test
    void settingsAreReadBackAndMissingOnesWritten() throws IOException
    {
        final XCordConfig config = start( "anti-bot:\n  whitelist-survive-time-seconds: 10\n  name-pattern:\n    minimum-match-percent: 1\n"
                + "  verifyV2:\n    config-stage:\n      max-wait-time: 9000\n"
                + "    block-potential-proxies:\n      proxy-check-1:\n        enabled: true\n      proxy-check-2:\n        leniency: 5\n"
                + "login:\n  anti-vpn:\n    initial-connection-check:\n      enabled: false\n      cache-only: false\n"
                + "performance-optimizations:\n  max-packet-queue: 100\n" );
        // Given as 10 seconds and expected back as 10000, i.e. in milliseconds.
        assertEquals( 10000, config.getWhitelistSurviveTime() );
        assertEquals( 1.0, config.getNamePatternMinimumMatchPercent() );
        assertEquals( 9000, config.getVerifyV2MaxWaitTime() );
        assertTrue( config.isProxyCheck1Enabled() );
        assertEquals( 5, config.getProxyCheck2Leniency() );
        assertFalse( config.isInitialConnectionCheckEnabled() );
        assertFalse( config.isAntiVpnCacheOnly() );
        // maxPacketQueue is static, so it is read from the class rather than from config.
        assertEquals( 100, XCordConfig.maxPacketQueue );
        // base-tick was absent from the given text, so its default 1000 is expected to be written
        // under its parent key with a two-space indent.
        assertTrue( Files.readString( YML ).contains( "\n  base-tick: 1000\n" ) );
    }

    @Test
    void listSettingsAreParsed() throws IOException
    {
        final XCordConfig on = start( "asn-blacklist:\n  blacklisted-asn-list: ['1', 2, 'x']\n"
                + "kernel-level-ipset-country-blocker:\n  enabled: true\n  blocked-iso-codes: [CN, Id]\n" );
        // In ['1', 2, 'x'], the quoted '1' and the number 2 both come back as ints, while 'x' is
        // dropped. ISO codes come back lower-cased.
        assertEquals( Arrays.asList( 1, 2 ), on.getBlacklistedAsns() );
        assertEquals( Arrays.asList( "cn", "id" ), Arrays.asList( on.getBlockedIsoCodes() ) );

        final XCordConfig off = start( "kernel-level-ipset-country-blocker:\n  enabled: false\n  blocked-iso-codes: [CN, Id]\n" );
        // With the blocker disabled, the listed codes are not returned, and the result is an empty
        // array rather than null.
        assertEquals( 0, off.getBlockedIsoCodes().length );
    }

    @Test
    void ignoredAddresses() throws IOException
    {
        final XCordConfig config = start( "security-manager:\n  ignored-addresses: [203.0.113.7]\n" );
        assertTrue( config.isIgnoredAddress( InetAddress.getByName( "10.0.0.2" ) ) );
        assertFalse( config.isIgnoredAddress( InetAddress.getByName( "203.0.113.7" ) ) );
        assertFalse( config.isIgnoredAddress( "203.0.113.7" ) );

        config.addIgnoredAddress( "198.51.100.1" );
        assertTrue( config.isIgnoredAddress( InetAddress.getByName( "203.0.113.7" ) ) );
        assertTrue( config.isIgnoredAddress( "203.0.113.7" ) );

        // With ignore-addresses-enabled true in the file, the listed address is ignored from the
        // first call.
        final XCordConfig enabled = start( "security-manager:\n  ignore-addresses-enabled: true\n  ignored-addresses: [203.0.113.7]\n" );
        assertTrue( enabled.isIgnoredAddress( InetAddress.getByName( "203.0.113.7" ) ) );
    }

    @Test
    void firstStartFindsIpsetAndMakesItTheDefault() throws IOException
    {
        final XCordConfig config = new XCordConfig();
        assertTrue( config.isSharedBlacklistUseIpset() );
        assertTrue( config.isDosIpFilterUseIpset() );
        assertTrue( config.isIpsetBlacklisting() );
        final String text = Files.readString( YML );
        // A split limit of -1 keeps trailing empty pieces, so pieces minus one equals the number
        // of matches. For example, "a X b X c X" gives four pieces, which means three matches.
        assertEquals( 3, text.split( "use-ipset: true|ipset-blacklisting: true", -1 ).length - 1 );
    }

    @Test
    void webhookTemplatesAreWrittenOnceAndKept() throws IOException
    {
        new XCordConfig();
        final JsonObject embed = JsonParser.parseString( Files.readString( ATTACK_END ) ).getAsJsonObject()
                .getAsJsonArray( "embeds" ).get( 0 ).getAsJsonObject();
        assertEquals( "Bot attack subsided", embed.get( "title" ).getAsString() );
        final JsonObject field = embed.getAsJsonArray( "fields" ).get( 0 ).getAsJsonObject();
        // The first field's name is empty, and its value keeps {stat_url} and {total-connections}
        // as literal text.
        assertEquals( "", field.get( "name" ).getAsString() );
        assertEquals( "The attack appears to be over. Stats: {stat_url} Total connections: {total-connections}", field.get( "value" ).getAsString() );

        // Overwriting the template with {} and starting again checks that an existing template is
        // kept rather than rewritten.
        Files.writeString( ATTACK_END, "{}" );
        new XCordConfig();
        assertEquals( "{}", Files.readString( ATTACK_END ) );
    }

    @Test
    void trackedMetricsKeepLastOccurrenceOfKnownNames() throws IOException
    {
        // cpu and CPU name the same constant ignoring case, and NOPE matches none, so it is
        // dropped. The expected order BLACKLISTS, CPU shows that the later CPU replaces the
        // earlier cpu.
        final XCordConfig config = start( "anti-bot:\n  alerting:\n    tracked-metrics: [cpu, BLACKLISTS, CPU, NOPE]\n" );
        assertEquals( Arrays.asList( MetricType.BLACKLISTS, MetricType.CPU ), config.getTrackedMetrics() );
    }

    @Test
    void scaledMaxBytesFollowProtocolMultipliers() throws IOException
    {
        final XCordConfig defaults = new XCordConfig();
        // The base limit is 250000 for protocol 47, and 312500 for protocol 107, a multiplier of
        // 1.25.
        assertEquals( 312500, defaults.getScaledMaxBytes( 107 ) );
        assertEquals( 250000, defaults.getScaledMaxBytes( 47 ) );

        // Entries read as "protocol: multiplier", so '340: 2' gives 2 × 250000 = 500000. 'bad' and
        // '5:x' do not parse, so protocol 5 keeps the base 250000.
        final XCordConfig listed = start( "anti-ddos:\n  during-gameplay:\n    version-allowed-threshold-multiplier: ['340: 2', 'bad', '5:x']\n" );
        assertEquals( 500000, listed.getScaledMaxBytes( 340 ) );
        assertEquals( 250000, listed.getScaledMaxBytes( 5 ) );
    }

    @Test
    void verifyingMessageJoinsLinesWithNewlines() throws IOException
    {
        final XCordConfig config = start( "anti-bot:\n  verifyV2:\n    advanced-lobby-check:\n      verifying-message: ['&aone', '&btwo']\n" );
        assertEquals( "\u00A7aone\u00A7f\n\u00A7btwo", BaseComponent.toLegacyText( config.getVerifyingMessage().toArray( new BaseComponent[0] ) ) );
    }
}

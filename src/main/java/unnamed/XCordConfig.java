/*
 * Reads every setting of the anti-bot, anti-DDoS and proxy tuning layer from xcord.yml once, in
 * the constructor, and keeps each one in a field that the rest of the program reads through
 * getters. The constructor runs in a fixed order. It loads the YAML, probes for ipset on first
 * run, and reads each section with a hard-coded default. It parses list-valued keys into maps,
 * sets and lists, writes sample Discord webhook JSON files, and finally writes the collected
 * header comments back into the config file. Most fields are final, so a change of setting needs a
 * new instance. The ignored-address set and its enable flag change at runtime through
 * addIgnoredAddress, and the static maxPacketQueue is shared by all instances.
 */
package unnamed;

import com.google.common.collect.Lists;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import me.minebuilders.xcordapi.DiscordWebhook;

import net.md_5.bungee.BungeeCord;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.conf.YamlConfig;
import net.md_5.bungee.netty.PipelineUtils;

public class XCordConfig
{
    /**
     * Static and public, so other code reads it without an instance; each construction overwrites
     * it with performance-optimizations.max-packet-queue, and the last instance built wins.
     */
    public static int maxPacketQueue = 8192;
    private final int bootDelaySeconds;
    private final int disableChecksTime;
    private final int ipTrackingTimeout;
    /**
     * Stored in milliseconds: the constructor multiplies the configured seconds by 1000L.
     */
    private final long whitelistSurviveTime;
    private final int whitelistPurgeInterval;
    private final long whitelistSaveInterval;
    private final int timeGroupingTick;
    private final int timeToWhitelist;
    private final int baseTick;
    private final int antiBotDeactivateDelay;
    private final int antiBotActivateConnections;
    private final int prePDelay;
    private final boolean prePEnabled;
    private final int prePBlacklistViolations;
    private final int strangeNameRandomNumberCount;
    private final int strangeNameRandomCapitalCount;
    private final boolean strangeNameEnabled;
    private final int strangeNameBlacklistViolations;
    private final int unstableLatencyThreshold;
    private final boolean unstableCheckEnabled;
    private final boolean unstableDelayKickForReason;
    private final int unstableBlacklistViolations;
    private final int speedyLoginMaxPerTick;
    private final int speedyLoginBlacklistViolations;
    private final int speedyConnectionMaxPerTick;
    private final int speedyConnectionBlacklistViolations;
    private final boolean linuxCheck;
    private final int chatForceDelay;
    private final boolean chatCheck;
    private final boolean legacyDnsFlag;
    private final boolean dnsCheck;
    private final boolean dnsCheckIsStrict;
    private final int blacklistResetTime;
    private final boolean logBlacklist;
    /**
     * Maps a protocol number to a multiplier, parsed from
     * exploit-monitor.version-allowed-threshold-multiplier; the constructor argument 1.0 is given
     * to the map when it is created.
     */
    private final IntToDoubleMap<Double> exploitThresholdMultiplier = new IntToDoubleMap<>( 1.0 );
    private final int maxPacketBytes;
    private final int packetBytesPerTickLimit;
    private final int packetsPerTickLimit;
    private final int payloadBytesPerTickLimit;
    private final int maxChatOrCommandsPerTick;
    private final int exceptionsBeforeKick;
    private final boolean filterTabExpressions;
    private final int expressionFilterScore;
    private final int maxDecompressedPacketLength;
    private final boolean exploitMonitorEnabled;
    private final int initialTimeout;
    private final int kickTimeout;
    private final int compressionStrength;
    private final int newConnectionSpeedThreshold;
    private final boolean onlyBlacklistPacketErrorsDuringAttack;
    private final boolean debugMode;
    /**
     * Filled from security-manager.ignored-addresses plus BungeeCord.serverAddress; consulted only
     * through isIgnoredAddress, and grown at runtime by addIgnoredAddress.
     */
    private final Set<String> ignoredAddresses = new HashSet<>( 50 ); // Non-public addresses are ignored
    private final boolean outputDownstreamErrors;
    private final int loginTickLengthMs;
    private final int loginThreadPoolSize;
    private final boolean antiVpnEnabled;
    private final Set<String> blockedAsns = new HashSet<>();
    private final Set<String> blockedCountries = new HashSet<>();
    private final boolean proxyCheckerIoEnabled;
    private final String proxyCheckerIoKey;
    private final String proxyCheckerIoArguments;
    private final boolean ipHubEnabled;
    private final String iphubKey;
    private final boolean antiVpnLogNonCacheDetection;
    private final int antiVpnSaveInterval;
    private final int antiVpnPurgeInterval;
    private final long antiVpnPurgeAge;
    private final boolean antiVpnBlacklistOnDetection;
    private final boolean antiVpnOnlyBlacklistDuringAttack;
    private final boolean initialConnectionCheckEnabled;
    private final boolean antiVpnOnlyDuringAttack;
    private final boolean antiVpnCacheOnly;
    private final boolean logFilterEnabled;
    private final List<String> logFilterPatterns = new ArrayList<>();
    private final boolean spoofListedUserIps;
    private final boolean logOnSpoof;
    private final String spoofIpTarget;
    /**
     * Filled from ip-spoofer.spoofed-users-case-sensitive; HashSet matching uses String.equals, so
     * lookups are case-sensitive.
     */
    private final Set<String> spoofedUsers = new HashSet<>();
    // Switched on whenever an address is added at runtime
    private boolean ignoreAddressesEnabled;
    private final boolean ipsetBlacklisting;
    private final boolean fix17KickWhen18Joins;
    private final boolean proxyCheck1Enabled;
    private final int proxyCheck1Leniency;
    private final boolean proxyCheck2Enabled;
    private final int proxyCheck2Leniency;
    private final int proxyCheck2MaxAttempts;
    private final int proxyCheck2Interval;
    private final boolean proxyCheck2IgnoreLegacy;
    private final int proxyCheck2IgnoreBelowPing;
    private final boolean advancedLobbyCheckEnabled;
    private final boolean advancedLobbyAggressive;
    private final ChatComponentList verifyingMessage;
    private final ChatComponentList verifiedMessage;
    private final int verifyMaxAttempts;
    private final int verifyV2MaxPing;
    private final int verifyV2MaxCheckTime;
    private final boolean verifyV2Enabled;
    private final boolean verifyIgnoreGeyser;
    private final boolean verifyPackets;
    private final boolean verifyBrand;
    private final int verifyV2MaxViolations;
    private final boolean verifyIgnore116Plus;
    private final int initialBufferLimitBytes;
    private final int minimumNameLength;
    private final int timeoutFloodBlacklistViolations;
    private final boolean timeoutFloodEnabled;
    private final long timeoutFloodTimeBetween;
    private final int namePatternMinimumNameLength;
    private final int nameHistoryLength;
    private final boolean namePatternEnabled;
    private final boolean namePatternSameLengthOnly;
    private final double namePatternMinimumMatchPercent;
    private final int namePatternBlacklistViolations;
    private final boolean antiHangEnabled;
    private final boolean antiHangOnlyDuringAttack;
    private final int verifyV2MaxWaitTime;
    private final int antiHangForceTimeout;

    private final boolean glitchCheckEnabled;
    private final int glitchCheckAggressiveness;
    /**
     * Protocol-to-multiplier table for the during-gameplay byte limit; getScaledMaxBytes
     * multiplies its value for a protocol by duringGameplayMaxBytesPerSecond.
     */
    private final IntToDoubleMap<Double> duringGameplayThresholdMultiplier = new IntToDoubleMap<>( 1.0 );
    private final int improbableBufferMaxViolations; // How many times should an IP violate improbable amounts of data in their connection
    private final int duringLoginMaxBytesPerSecond;
    private final int duringLoginMaxPacketsPerSecond;
    private final boolean duringLoginAntiDdosEnabled;
    private final boolean duringGameplayAntiDdosEnabled;
    private final int duringGameplayMaxBytesPerSecond;
    private final int duringGameplayMaxPacketsPerSecond;
    private final boolean antiDdosBlacklist;
    private final boolean cachePingMotd;
    private final boolean disableLegacyPings;
    private final boolean onlyCacheDuringAttack;
    private final long cacheMilliseconds;
    private final boolean dosIpFilterEnabled;
    private final int dosIpFilterUpdateInterval;
    private final boolean dosIpFilterUseIpset;
    private final int dosIpFilterEnableConnectionsPerSecond;
    private final boolean linuxSocketCheckEnabled;

    private final boolean linuxSocketDuringAttackOnly;
    private final int linuxSocketRequiredConnectionRate;

    private final boolean detectSuspiciousMss;
    private final boolean detectNonWindows;
    private final boolean detectSuspicious;
    private final boolean detectProxiesAndVps;
    private final boolean lowerThresholdsInsteadOfBlacklist;

    private final boolean alwaysCheckAllowedNameChars;
    private final boolean dynamicallyResolveAddresses;
    private final boolean sharedBlacklistEnabled;
    private final int sharedBlacklistUpdateInterval;
    private final String f3DisplayName;
    private final boolean sharedBlacklistUseIpset;
    private final boolean asnGlobalBlacklistEnabled;
    private final boolean asnAggressiveVersion;
    /**
     * Holds only the entries of asn-blacklist.blacklisted-asn-list that parse as integers; other
     * entries are dropped without a message.
     */
    private final List<Integer> blacklistedAsns;
    private final boolean antiAsnEnabled;

    private final boolean discordWebhookAlerts;
    private final boolean publishStatsToWeb;
    private final String webhookAttackStartFile;
    private final String webhookAttackEndFile;

    /**
     * Ordered list without duplicates: the constructor removes a metric before adding it again, so
     * a repeated name keeps only its last position.
     */
    private final List<MetricType> trackedMetrics = new ArrayList<>();
    private final boolean printStatsToConsole;

    /**
     * Relative path, so it resolves against the process working directory; the same File is read
     * by config and later rewritten by the comment writer.
     */
    private final File configFile = new File( "xcord.yml" );
    /**
     * Created during field initialization, before the constructor body runs, so config.load in the
     * constructor can use it at once.
     */
    private final YamlConfig config = new YamlConfig( configFile );

    private final boolean passthroughVerifyEnabled;
    private final boolean passthroughAlwaysKick;

    /**
     * Legacy '&' colour codes are translated to section codes first, then split into components by
     * TextComponent.fromLegacyText.
     */
    private final BaseComponent[] successfulVerifyKickMessage;
    private final String licenseKey;
    private final boolean ignoreScoreboards;
    private final boolean useMergedEncodingPipeline;
    private final boolean dontCopyPackets;
    private final int payloadChannelLimit;
    private final boolean appearAsWaterfall;
    private final boolean alwaysFireQuitEvent;
    private final boolean skipInitialConnectionChecks;
    private final boolean supportIpv6;
    private final boolean autoWhitelistHaproxy;
    private final boolean autoWhitelistSwappedIps;
    private final boolean blackboxApiEnabled;
    private final boolean memoryLeakMonitor;
    private final boolean passiveMemoryLeakMonitor;
    private final boolean useTcpFastOpenOnServers;
    private final boolean useTcpFastConnectOnClients;
    private final boolean useOptimizedTimeoutHandler;
    private final boolean excessiveLogging;
    private final boolean testCollision;
    private final boolean useWaterfallDisconnection;
    private final boolean kernelIpsetCountryBlocker;
    /**
     * Lower-cased with Locale.ROOT, so "CN" becomes "cn"; it is an empty array when the country
     * blocker is disabled, never null.
     */
    private final String[] blockedIsoCodes;

    /**
     * Reads each section in turn; every getX call passes the key path and a default as its second
     * argument. The order matters in a few places: configExisted is sampled before load,
     * ipsetPresent is settled before the three use-ipset defaults, and the comment writer saves
     * only after all its comments are registered.
     */
    public XCordConfig()
    {
        // Sampled before config.load, so it records whether xcord.yml was there at startup; only a
        // missing file triggers the ipset probe below.
        final boolean configExisted = configFile.isFile();
        // Collects the header lines now and, through addComment, per-key comments during the reads
        // below; nothing reaches disk until write(configFile) at the end of the constructor.
        final YamlCommentWriter commentWriter = new YamlCommentWriter(
                "# Learn about proper configuration setup through the official XCord discord",
                "# In the 'xcord-config-help' channel",
                "# Maximizing XCord's full potential will require some configuration since all servers are a bit different"
        );

        // Must run before any read below, since every field is taken from this loaded config.
        config.load( false );
        final String pre1 = "general.";
        // Stays false when the config already existed, so on later runs the use-ipset defaults are
        // false and only values already stored in the file can enable them.
        boolean ipsetPresent = false;
        // On first run, look for ipset and try to install it when it is missing
        if ( !configExisted )
        {
            try
            {
                // Runs "sudo ipset" with stderr merged into the captured output; the last argument
                // is the time limit passed to ProcessRunner, 3000 here.
                final String ipsetString = ProcessRunner.run( new ProcessBuilder( "sudo", "ipset" ).redirectErrorStream( true ), 3000 );
                // When the output contains "pass" in any letter case, the whole install branch is
                // skipped and ipsetPresent stays false.
                if ( !ipsetString.toLowerCase().contains( "pass" ) )
                {
                    // The "No command specified" text in the output is taken as the sign that the
                    // ipset binary ran.
                    ipsetPresent = ipsetString.contains( "No command specified" );
                    if (!ipsetPresent)
                    {
                        BungeeCord.getInstance().getLogger().info("IPSet is not enabled on this system. Attempting to install...");
                        // Both package-manager commands are tried one after the other, each with a
                        // 5000 limit; their output is ignored, and the one absent on the host
                        // simply fails.
                        ProcessRunner.run( new ProcessBuilder( "sudo apt-get install ipset -y".split( " " ) ).redirectErrorStream( true ), 5000 );
                        ProcessRunner.run( new ProcessBuilder( "sudo yum install ipset -y".split( " " ) ).redirectErrorStream( true ), 5000 );
                    }
                    // Probes again whether or not an install was attempted, so this second result
                    // alone decides ipsetPresent.
                    ipsetPresent = ProcessRunner.run( new ProcessBuilder( "sudo", "ipset" ).redirectErrorStream( true ), 2000 ).contains( "No command specified" );
                    if (!ipsetPresent)
                    {
                        System.out.println("Warning: IPSet is either not installed, or XCord does not have ROOT access.");
                        System.out.println("Warning: For maximum protection, IPSet comes highly recommended.");
                    }
                }
            } catch (Exception ex)
            {
                // Any failure in the probe or install is printed and swallowed; ipsetPresent keeps
                // whatever value was last assigned, false if the first probe threw.
                ex.printStackTrace();
            }
        }
        // The first argument is the key text, colon included, that the comment writer attaches
        // these lines to.
        commentWriter.addComment( "license-key:", "#Get the license from joining XCord's discord server, and messaging the bot your PayPal email." );
        this.licenseKey = config.getString( pre1 + "license-key", "Get_License_From_Discord" );
        this.f3DisplayName = config.getString( pre1 + "f3-display-name", "XCord" );
        this.alwaysCheckAllowedNameChars = config.getBoolean( pre1 + "always-check-allowed-name-characters", true );
        this.dynamicallyResolveAddresses = config.getBoolean( pre1 + "dynamically-resolve-server-addresses", true );
        this.initialTimeout = config.getInt( pre1 + "initial-timeout", 12000 );
        this.baseTick = config.getInt( pre1 + "base-tick", 1000 );
        this.kickTimeout = config.getInt( pre1 + "kick-timeout", 6000 );
        // Default -1 is passed through unchanged; this class applies no range check.
        this.compressionStrength = config.getInt( pre1 + "compression-strength", -1 );

        // New connection speed threshold
        this.newConnectionSpeedThreshold = config.getInt( pre1 + "new-connection-speed-threshold", 50000 );
        this.minimumNameLength = config.getInt( pre1 + "minimum-name-length", 2 );
        // Read at the top level of the YAML, not under the general. prefix used by its neighbours.
        this.onlyBlacklistPacketErrorsDuringAttack = config.getBoolean( "only-blacklist-packet-errors-during-attack", true );
        final String pre2 = "performance-optimizations.";
        commentWriter.addComment( "performance-optimizations:",
                "#Some of these options may be incompatible with plugins such as ViaVersion, Protocolize, etc" );
        this.useMergedEncodingPipeline = config.getBoolean( pre2 + "use-merged-encoding-pipeline", false );
        this.ignoreScoreboards = config.getBoolean( pre2 + "ignore-scoreboards-and-disable-scoreboard-api", false );
        this.dontCopyPackets = config.getBoolean( pre2 + "dont-copy-packets", false );
        this.useTcpFastOpenOnServers = config.getBoolean( pre2 + "use-tcp-fast-open-on-servers", true );
        this.useTcpFastConnectOnClients = config.getBoolean( pre2 + "use-tcp-fast-connect-on-clients", true );
        this.useOptimizedTimeoutHandler = config.getBoolean( pre2 + "use-optimized-timeout-handler", true );
        // Assigns the shared static rather than an instance field; see maxPacketQueue.
        XCordConfig.maxPacketQueue = config.getInt( pre2 + "max-packet-queue", 8192 );
        final String pre9 = "shared-global-blacklist.";
        this.sharedBlacklistEnabled = config.getBoolean( pre9 + "enabled", true );
        this.sharedBlacklistUpdateInterval = config.getInt( pre9 + "update-database-interval-seconds", 60 * 60 );
        // The default follows the first-run ipset probe, so a fresh config enables ipset only
        // where the probe succeeded.
        this.sharedBlacklistUseIpset = config.getBoolean( pre9 + "use-ipset", ipsetPresent );
        final String pre10 = "asn-blacklist.";
        this.asnGlobalBlacklistEnabled = config.getBoolean( pre10 + "global-blacklist-enabled", true );
        this.asnAggressiveVersion = config.getBoolean( pre10 + "global-blacklist-use-aggressive-version", true );
        this.blacklistedAsns = new ArrayList<>();
        // The default list holds strings; each entry is turned into text with toString and parsed,
        // so both numeric and quoted YAML values work.
        for (Object obj : config.getList( pre10 + "blacklisted-asn-list", Lists.newArrayList( "210644", "53667" ) ))
        {
            try {
                // A non-numeric entry such as "AS123" throws NumberFormatException, which the
                // empty catch drops, so the list may end up shorter than the config list.
                this.blacklistedAsns.add( Integer.parseInt( obj.toString() ) );
            } catch (Exception ignored) {
            }
        }
        // True when the global list is on or at least one ASN parsed; with the global list off and
        // every entry invalid, the result is false.
        this.antiAsnEnabled = ( asnGlobalBlacklistEnabled || !blacklistedAsns.isEmpty() );
        final String pre11 = "anti-ddos.";
        this.antiDdosBlacklist = config.getBoolean( pre11 + "blacklist", true );
        this.improbableBufferMaxViolations = config.getInt( pre11 + "improbable-buffer-max-violations", 10 );
        final String pre12 = "anti-ddos.during-login.";
        this.duringLoginAntiDdosEnabled = config.getBoolean( pre12 + "enabled", true );
        this.initialBufferLimitBytes = config.getInt( pre12 + "initial-buffer-limit-bytes", 2000 );
        // Default 50_000 bytes and 500 packets per second apply before the gameplay limits take
        // over.
        this.duringLoginMaxBytesPerSecond = config.getInt( pre12 + "max-bytes-per-second", 50_000 );
        this.duringLoginMaxPacketsPerSecond = config.getInt( pre12 + "max-packets-per-second", 500 );
        final String pre13 = "anti-ddos.during-gameplay.";
        commentWriter.addComment( "during-gameplay:",
                "#Very similar to the exploit-monitor. If you enable this and get false kicks, raise each field by 1.5x" );
        this.duringGameplayAntiDdosEnabled = config.getBoolean( pre13 + "enabled", false );
        // Base value for getScaledMaxBytes; with the default 1.25 entry, protocol 107 gets
        // (int)(1.25 * 250000) = 312500.
        this.duringGameplayMaxBytesPerSecond = config.getInt( pre13 + "max-bytes-per-second", 250_000 );
        this.duringGameplayMaxPacketsPerSecond = config.getInt( pre13 + "max-packets-per-second", 1250 );
        // Each entry is "protocol:multiplier". All spaces are removed before splitting, so "107:
        // 1.25" stores key 107 with value 1.25. These entries fill duringGameplayThresholdMultiplier,
        // which getScaledMaxBytes reads.
        for (Object obj : config.getList( pre13 + "version-allowed-threshold-multiplier", Lists.newArrayList( "107: 1.25", "315: 1.75" ) ))
        {
            try
            {
                // Trims and removes every space before splitting on ':', so "315: 1.75" becomes
                // ["315", "1.75"]; any third part after a second colon is ignored.
                final String[] split = obj.toString().trim().replace( " ", "" ).split( ":" );
                // An entry with no colon leaves split with one element, so split[1] throws; a bad
                // number throws NumberFormatException; both fall to the catch below.
                duringGameplayThresholdMultiplier.put( Integer.parseInt( split[0] ), Double.parseDouble( split[1] ) );
            } catch ( Exception ex )
            {
                // A bad entry is reported and skipped; the remaining entries still load.
                System.out.println( "Failed to parse: 'version-allowed-threshold-multiplier' entry: " + obj.toString() );
            }
        }
        final String pre14 = "anti-ddos.dos-ip-filter.";
        this.dosIpFilterEnabled = config.getBoolean( pre14 + "enabled", true );
        this.dosIpFilterUpdateInterval = config.getInt( pre14 + "update-database-interval-seconds", 60 * 60 );
        // Same first-run ipset default as the shared blacklist.
        this.dosIpFilterUseIpset = config.getBoolean( pre14 + "use-ipset", ipsetPresent );
        this.dosIpFilterEnableConnectionsPerSecond = config.getInt( pre14 + "enable-at-this-connections-per-second", 100 );
        final String pre4 = "anti-bot.alerting.";
        this.printStatsToConsole = config.getBoolean( pre4 + "print-stats-to-console", true );
        // Each entry goes through MetricType.fromName; with the default list all four names are
        // tried in order.
        for (Object obj : config.getList( pre4 + "tracked-metrics", Arrays.asList( "CONNECTION_RATE", "CPU", "BLACKLISTS", "TRACKING_IPS" ) ))
        {
            MetricType mt = MetricType.fromName( obj.toString() );
            // A null result from fromName skips the entry, so an unknown name is silently left
            // out.
            if (mt != null)
            {
                // Remove before add keeps the list free of duplicates: [CPU, BLACKLISTS, CPU] ends
                // as [BLACKLISTS, CPU].
                this.trackedMetrics.remove( mt );
                this.trackedMetrics.add( mt );
            }
        }
        this.discordWebhookAlerts = config.getBoolean( pre4 + "discord-webhook-alerts", false );
        this.publishStatsToWeb = config.getBoolean( pre4 + "publish-attack-stats-to-web", true );
        this.webhookAttackStartFile = config.getString( pre4 + "webhook-botattack-start-file", "xcord_webhook_attackstart.json" );
        this.webhookAttackEndFile = config.getString( pre4 + "webhook-botattack-end-file", "xcord_webhook_attackend.json" );
        // Writes the default attack-start webhook file only when no file of that name exists, so
        // edited files are left untouched.
        writeWebhook( "xcord_webhook_attackstart.json", "XCord detected a bot attack!", "Your server is currently under attack. Check the logs for further info", false );
        // The braces in the text are left as literal placeholders in the JSON; this class does not
        // fill them in.
        writeWebhook( "xcord_webhook_attackend.json", "Bot attack subsided", "The attack appears to be over. "
                + "Stats: {stat_url} Total connections: {total-connections}", false );
        // The example file uses the embed sample branch of writeWebhook; the empty title and
        // content are not used on that branch.
        writeWebhook( "xcord_webhook_example.json", "", "", true );
        // The valid types come from MetricType.values() at runtime, so the comment follows the
        // enum as it changes.
        commentWriter.addComment( "tracked-metrics:", "#What should be tracked? Valid types: " + Arrays.toString( MetricType.values() ) );
        final String pre5 = "anti-bot.passthrough-verify-then-reconnect.";
        this.passthroughVerifyEnabled = config.getBoolean( pre5 + "enabled", true );
        this.passthroughAlwaysKick = config.getBoolean( pre5 + "always-passthrough-kick", false );
        // The default message is green text through the &a code once translated.
        this.successfulVerifyKickMessage = TextComponent.fromLegacyText( ChatColor.translateAlternateColorCodes( '&',
                config.getString( pre5 + "successful-verify-kick-message",
                        "&aYour connection has been verified! Please re-connect."
                ) ) );
        final String pre6 = "anti-bot.verifyV2.";
        commentWriter.addComment( "verifyV2:",
                "#Powerful, highly configurable, spoofed lobby check where",
                "#XCord performs various checks to validate whether the user is a bot or not" );
        this.verifyV2Enabled = config.getBoolean( pre6 + "enabled", true );
        this.verifyIgnoreGeyser = config.getBoolean( pre6 + "ignore-geyser", true );
        this.verifyPackets = config.getBoolean( pre6 + "verify-packets", true );
        this.verifyBrand = config.getBoolean( pre6 + "verify-brand", true );
        this.verifyV2MaxViolations = config.getInt( pre6 + "max-violations-for-blacklist", 3 );
        this.verifyV2MaxPing = config.getInt( pre6 + "max-ping", 2000 );
        this.verifyV2MaxCheckTime = config.getInt( pre6 + "max-check-time", 30000 );
        this.verifyIgnore116Plus = config.getBoolean( pre6 + "ignore-1-16-plus-versions", false );
        // Key is anti-bot.verifyV2.config-stage.max-wait-time, one level below the other verifyV2
        // keys.
        this.verifyV2MaxWaitTime = config.getInt( pre6 + "config-stage." + "max-wait-time", 6000 );
        final String pre15 = "anti-bot.verifyV2.block-potential-proxies.";
        commentWriter.addComment( "block-potential-proxies:",
                "#XCord will use special networking techniques to figure out whether a connection may be a proxy (No database)" );
        commentWriter.addComment( "proxy-check-1:",
                "#Powerful check, but may false on phone connections" );
        commentWriter.addComment( "proxy-check-2:",
                "#Picks up most proxies, but may false-kick super laggy players (Rare, but they can always re-join!)" );
        // Proxy check 1 is off by default; its leniency default is 127.
        this.proxyCheck1Enabled = config.getBoolean( pre15 + "proxy-check-1.enabled", false );
        this.proxyCheck1Leniency = config.getInt( pre15 + "proxy-check-1.leniency", 127 );
        this.proxyCheck2Enabled = config.getBoolean( pre15 + "proxy-check-2.enabled", true );
        // Check 2 defaults: enabled, leniency 20, at most 40 attempts, pings under 10 ignored,
        // interval 50.
        this.proxyCheck2IgnoreLegacy = config.getBoolean( pre15 + "proxy-check-2.ignore-legacy", false );
        this.proxyCheck2Leniency = config.getInt( pre15 + "proxy-check-2.leniency", 20 );
        this.proxyCheck2MaxAttempts = config.getInt( pre15 + "proxy-check-2.max-attempts", 40 );
        this.proxyCheck2IgnoreBelowPing = config.getInt( pre15 + "proxy-check-2.ignore-below-this-ping", 10 );
        this.proxyCheck2Interval = config.getInt( pre15 + "proxy-check-2.interval", 50 );
        commentWriter.addComment( "ignore-legacy:", "#Pre-1.8 builds are a bit more unstable, and may false more. Ignore?" );
        final String pre7 = "anti-bot.verifyV2.advanced-lobby-check.";
        commentWriter.addComment( "advanced-lobby-check:", "#Fall + Gravity + Collision check. Very good against almost all bots" );
        this.advancedLobbyCheckEnabled = config.getBoolean( pre7 + "enabled", true );
        this.advancedLobbyAggressive = config.getBoolean( pre7 + "aggressive", true );
        // The config list is copied into a String array; toArray(new String[0]) requires each
        // entry to be a String, then toChatComponents joins the lines.
        this.verifyingMessage = toChatComponents( config.getList( pre7 + "verifying-message", new ArrayList<>(
                Collections.singletonList(
                "&f&lXCORD&7\u00BB &6Verifying your Minecraft client..." ) ) ).toArray( new String[0] ) );
        this.verifiedMessage = toChatComponents( config.getList( pre7 + "verified-message", new ArrayList<>(
                Collections.singletonList(
                "&f&lXCORD&7\u00BB &aYou've been successfully verified!" ) ) ).toArray( new String[0] ) );
        // Default 2 attempts for the advanced lobby check.
        this.verifyMaxAttempts = config.getInt( pre7 + "max-attempts", 2 );
        this.testCollision = config.getBoolean( pre7 + "test-collision", true );
        final String pre8 = "anti-bot.verifyV2.advanced-lobby-check.glitch-check.";
        this.glitchCheckEnabled = config.getBoolean( pre8 + "enabled", true );
        // Default aggressiveness 40, stored as read.
        this.glitchCheckAggressiveness = config.getInt( pre8 + "aggressiveness", 40 );
        final String pre16 = "anti-bot.";
        // Default 0 seconds; disable-checks-time defaults to 60000.
        this.bootDelaySeconds = config.getInt( pre16 + "boot-delay-seconds", 0 );
        this.disableChecksTime = config.getInt( pre16 + "disable-checks-time", 60000 );
        commentWriter.addComment( "linux-check:", "#Kicks users that are connecting quickly, and appear to be on Linux" );
        this.linuxCheck = config.getBoolean( pre16 + "linux-check", true );
        commentWriter.addComment( "chat-check:", "#Kicks users who chat/command too quickly after logging in" );
        this.chatCheck = config.getBoolean( pre16 + "chat-check", true );
        commentWriter.addComment( "dns-check:", "#Only during bot-attack, blacklist people who connect directly to your IP (Not domain)" );
        this.dnsCheck = config.getBoolean( pre16 + "dns-check", true );
        this.dnsCheckIsStrict = config.getBoolean( pre16 + "dns-check-is-strict", true );
        // Fixed false here; this value has no config key.
        this.legacyDnsFlag = false;
        this.ipTrackingTimeout = config.getInt( pre16 + "ip-tracking-timeout", 40000 );
        this.chatForceDelay = config.getInt( pre16 + "chat-force-delay", 800 );
        commentWriter.addComment( "whitelist-survive-time-seconds:", "#Time in seconds to retain a player's whitelist status (Max is 2147483647)" );
        // The long multiply matters: the default 2628288 seconds times 1000 is 2,628,288,000,
        // above Integer.MAX_VALUE 2,147,483,647, so int arithmetic would wrap negative.
        this.whitelistSurviveTime = config.getInt( pre16 + "whitelist-survive-time-seconds", 2628288 ) * 1000L;
        // Default 12 * 60 * 60 * 1000 = 43,200,000; save interval is 3,600,000 and
        // time-to-whitelist 300,000.
        this.whitelistPurgeInterval = config.getInt( pre16 + "whitelist-purge-interval", 12 * 60 * 60 * 1000 );
        this.whitelistSaveInterval = config.getInt( pre16 + "whitelist-save-interval", 60 * 60 * 1000 );
        this.timeToWhitelist = config.getInt( pre16 + "time-to-whitelist", 5 * 60 * 1000 );
        this.timeGroupingTick = config.getInt( pre16 + "time-grouping-tick", 5000 );
        commentWriter.addComment( "anti-bot-deactivate-delay:", "#Time in seconds until the anti-bot deactivates after a bot attack seems over" );
        this.antiBotDeactivateDelay = config.getInt( pre16 + "anti-bot-deactivate-delay", 60 );
        commentWriter.addComment( "anti-bot-activate-connections:", "#How many connections in a second until the anti-bot kicks on" );
        this.antiBotActivateConnections = config.getInt( pre16 + "anti-bot-activate-connections", 40 );
        // Login and connection speed defaults: 4 logins and 10 connections per tick, each
        // blacklisting after 3 violations.
        this.speedyLoginMaxPerTick = config.getInt( pre16 + "speedy-login.max-logins-per-tick", 4 );
        this.speedyLoginBlacklistViolations = config.getInt( pre16 + "speedy-login.blacklist-violations", 3 );
        this.speedyConnectionMaxPerTick = config.getInt( pre16 + "speedy-connection.max-connections-per-tick", 10 );
        this.speedyConnectionBlacklistViolations = config.getInt( pre16 + "speedy-connection.blacklist-violations", 3 );
        this.unstableCheckEnabled = config.getBoolean( pre16 + "unstable-check.enabled", false );
        this.unstableLatencyThreshold = config.getInt( pre16 + "unstable-check.latency-threshold", 500 );
        this.unstableDelayKickForReason = config.getBoolean( pre16 + "unstable-check.delay-kick-for-reason", false );
        this.unstableBlacklistViolations = config.getInt( pre16 + "unstable-check.blacklist-violations", 5 );
        this.strangeNameEnabled = config.getBoolean( pre16 + "strange-name.enabled", true );
        this.strangeNameRandomCapitalCount = config.getInt( pre16 + "strange-name.random-capital-count", 3 );
        this.strangeNameRandomNumberCount = config.getInt( pre16 + "strange-name.random-number-count", 3 );
        this.strangeNameBlacklistViolations = config.getInt( pre16 + "strange-name.blacklist-violations", 2 );
        this.prePEnabled = config.getBoolean( pre16 + "pre-p.enabled", true );
        // Pre-p defaults: delay 3, blacklist after 2 violations.
        this.prePDelay = config.getInt( pre16 + "pre-p.delay", 3 );
        this.prePBlacklistViolations = config.getInt( pre16 + "pre-p.blacklist-violations", 2 );
        this.timeoutFloodEnabled = config.getBoolean( pre16 + "timeout-flood.enabled", false );
        // Read as int and widened to long for the field.
        this.timeoutFloodTimeBetween = config.getInt( pre16 + "timeout-flood.time-between-timeouts", 10000 );
        this.timeoutFloodBlacklistViolations = config.getInt( pre16 + "timeout-flood.blacklist-violations", 3 );
        final String pre17 = "anti-bot.linux-only-socket-check.";
        this.linuxSocketCheckEnabled = config.getBoolean( pre17 + "enabled", true );
        this.linuxSocketDuringAttackOnly = config.getBoolean( pre17 + "enable-during-bot-attack-only", true );
        this.linuxSocketRequiredConnectionRate = config.getInt( pre17 + "required-connection-rate", 100 );
        this.detectSuspiciousMss = config.getBoolean( pre17 + "detect-suspicious-mss", true );
        this.detectNonWindows = config.getBoolean( pre17 + "detect-non-windows", true );
        this.detectSuspicious = config.getBoolean( pre17 + "detect-suspicious", true );
        this.detectProxiesAndVps = config.getBoolean( pre17 + "detect-proxies-and-vps", true );
        // Default false; the other linux-only-socket-check detections default to true.
        this.lowerThresholdsInsteadOfBlacklist = config.getBoolean( pre17 + "lower-thresholds-of-bot-checks-instead-of-blacklist", false );
        final String pre18 = "anti-bot.name-pattern.";
        this.namePatternEnabled = config.getBoolean( pre18 + "enabled", true );
        this.namePatternMinimumNameLength = config.getInt( pre18 + "minimum-name-length", 5 );
        this.nameHistoryLength = config.getInt( pre18 + "name-history-length", 2 );
        this.namePatternSameLengthOnly = config.getBoolean( pre18 + "same-length-only", false );
        // Read with getDouble; default 0.4 is a fraction, not a whole percent.
        this.namePatternMinimumMatchPercent = config.getDouble( pre18 + "minimum-match-percent", 0.4 );
        // Default -1, unlike the positive violation counts of the other checks.
        this.namePatternBlacklistViolations = config.getInt( pre18 + "blacklist-violations", -1 );
        final String pre19 = "anti-bot.anti-hang.";
        this.antiHangEnabled = config.getBoolean( pre19 + "enabled", true );
        this.antiHangOnlyDuringAttack = config.getBoolean( pre19 + "only-during-bot-attack", true );
        this.antiHangForceTimeout = config.getInt( pre19 + "force-timeout-time", 2000 );
        final String pre20 = "anti-bot.null-ping-and-ping-spam.";
        this.cachePingMotd = config.getBoolean( pre20 + "cache-ping-motd", true );
        this.onlyCacheDuringAttack = config.getBoolean( pre20 + "only-cache-during-bot-attack", true );
        // The int read is widened to the long cacheMilliseconds.
        this.cacheMilliseconds = config.getInt( pre20 + "cache-milliseconds", 1000 );
        this.disableLegacyPings = config.getBoolean( pre20 + "disable-legacy-pings", false );
        final String pre21 = "security-manager.";
        this.blacklistResetTime = config.getInt( pre21 + "blacklist-reset-time", 60 );
        this.logBlacklist = config.getBoolean( pre21 + "log-blacklist", true );
        this.excessiveLogging = config.getBoolean( pre21 + "excessive-and-extra-logging", false );
        // Starts from config; addIgnoredAddress can turn it on later but nothing here turns it
        // off.
        this.ignoreAddressesEnabled = config.getBoolean( pre21 + "ignore-addresses-enabled", false );
        // Third use of the first-run ipset default.
        this.ipsetBlacklisting = config.getBoolean( pre21 + "ipset-blacklisting", ipsetPresent );
        this.autoWhitelistHaproxy = config.getBoolean( pre21 + "auto-whitelist-haproxy-addresses", true );
        this.autoWhitelistSwappedIps = config.getBoolean( pre21 + "auto-whitelist-swapped-ips", false );
        // Only String entries are kept; an unquoted numeric YAML value would not be a String and
        // is dropped.
        for (Object obj : config.getList( pre21 + "ignored-addresses", new ArrayList<>( 1 ) ))
        {
            if ( obj instanceof String )
            {
                this.ignoredAddresses.add( (String) obj );
            }
        }
        // Added whatever the list holds, but it only matters for string lookups while
        // ignoreAddressesEnabled is true.
        ignoredAddresses.add( BungeeCord.serverAddress );
        final String pre22 = "exploit-monitor.";
        commentWriter.addComment( "exploit-monitor:", "#Anti-exploit, increase each by 1.5x if they false (1.16.5+ known to false)" );
        commentWriter.addComment( "max-decompressed-packet-length:", "#How long can a packet be after de-compression?" );
        this.exploitMonitorEnabled = config.getBoolean( pre22 + "enabled", true );
        // Default 2 * 1024 * 1024 = 2,097,152.
        this.maxDecompressedPacketLength = config.getInt( pre22 + "max-decompressed-packet-length", 2 * 1024 * 1024 );
        this.maxPacketBytes = config.getInt( pre22 + "max-packet-bytes", 46000 );
        this.packetBytesPerTickLimit = config.getInt( pre22 + "packet-bytes-per-tick-limit", 250000 );
        this.packetsPerTickLimit = config.getInt( pre22 + "packets-per-tick-limit", 1_250 );
        this.payloadBytesPerTickLimit = config.getInt( pre22 + "payload-bytes-per-tick-limit", 33000 );
        this.maxChatOrCommandsPerTick = config.getInt( pre22 + "max-chat-or-commands-per-tick", 50 );
        this.exceptionsBeforeKick = config.getInt( pre22 + "exceptions-before-kick", 2 );
        this.filterTabExpressions = config.getBoolean( pre22 + "filter-tab-expressions", true );
        this.expressionFilterScore = config.getInt( pre22 + "expression-filter-score", 10 );
        // Same "protocol: multiplier" parsing as the during-gameplay list, with the same defaults,
        // but it fills exploitThresholdMultiplier.
        for (Object obj : config.getList( pre22 + "version-allowed-threshold-multiplier", Lists.newArrayList( "107: 1.25", "315: 1.75" ) ))
        {
            try
            {
                final String[] split = obj.toString().trim().replace( " ", "" ).split( ":" );
                // Stored in a separate map, so the two sections can hold different multipliers for
                // the same protocol.
                exploitThresholdMultiplier.put( Integer.parseInt( split[0] ), Double.parseDouble( split[1] ) );
            } catch ( Exception ex )
            {
                System.out.println( "Failed to parse: 'version-allowed-threshold-multiplier' entry: " + obj.toString() );
            }
        }
        final String pre23 = "debug.";
        this.outputDownstreamErrors = config.getBoolean( pre23 + "output-downstream-errors", false );
        this.debugMode = config.getBoolean( pre23 + "debug-mode", false );
        this.memoryLeakMonitor = config.getBoolean( pre23 + "memory-leak-monitor", false );
        this.passiveMemoryLeakMonitor = config.getBoolean( pre23 + "passive-memory-leak-monitor", false );
        final String pre24 = "login.";
        this.loginTickLengthMs = config.getInt( pre24 + "tick-length-ms", 100 );
        this.loginThreadPoolSize = config.getInt( pre24 + "thread-pool-size", 5 );
        final String pre25 = "login.anti-vpn.";
        this.antiVpnEnabled = config.getBoolean( pre25 + "enabled", false );
        this.antiVpnLogNonCacheDetection = config.getBoolean( pre25 + "log-non-cache-detection", false );
        // Entries are stored as text via toString; the Set drops duplicates.
        for (Object obj : config.getList( pre25 + "blocked-asn", new ArrayList<>() ))
        {
            this.blockedAsns.add( obj.toString() );
        }
        // Stored exactly as written, without case change, unlike blockedIsoCodes.
        for (Object obj : config.getList( pre25 + "blocked-country", new ArrayList<>() ))
        {
            this.blockedCountries.add( obj.toString() );
        }
        this.antiVpnSaveInterval = config.getInt( pre25 + "save-interval", 60 * 60 );
        this.antiVpnPurgeInterval = config.getInt( pre25 + "purge-interval", 24 * 60 * 60 );
        // Default 30 * 24 * 60 * 60 = 2,592,000, read as int and widened to the long field.
        this.antiVpnPurgeAge = config.getInt( pre25 + "purge-age", 30 * 24 * 60 * 60 );
        this.antiVpnBlacklistOnDetection = config.getBoolean( pre25 + "blacklist-on-detection", false );
        this.antiVpnOnlyBlacklistDuringAttack = config.getBoolean( pre25 + "only-blacklist-on-detection-during-attack", true );
        final String pre100 = "login.anti-vpn.initial-connection-check.";
        this.initialConnectionCheckEnabled = config.getBoolean( pre100 + "enabled", true );
        this.antiVpnOnlyDuringAttack = config.getBoolean( pre100 + "only-during-bot-attack", true );
        this.antiVpnCacheOnly = config.getBoolean( pre100 + "cache-only", true );
        final String pre26 = "login.anti-vpn.proxycheckerio-api.";
        this.proxyCheckerIoEnabled = config.getBoolean( pre26 + "enabled", false );
        // The {name} token is kept as-is in the stored string; this class does not substitute it.
        this.proxyCheckerIoArguments = config.getString( pre26 + "arguments", "&risk=1&vpn=1&asn=1&tag={name}" );
        // Empty by default, as is the iphub key below.
        this.proxyCheckerIoKey = config.getString( pre26 + "key", "" );
        final String pre27 = "login.anti-vpn.iphub-api.";
        this.ipHubEnabled = config.getBoolean( pre27 + "enabled", false );
        this.iphubKey = config.getString( pre27 + "key", "" );
        // Key path written out in full instead of through a prefix variable.
        this.blackboxApiEnabled = config.getBoolean( "login.anti-vpn.blackbox-api." + "enabled", true );
        final String pre28 = "log-filter.";
        this.logFilterEnabled = config.getBoolean( pre28 + "enabled", false );
        // Each pattern is stored as text, in list order, duplicates included.
        for (Object obj : config.getList( pre28 + "filtered", Lists.newArrayList( "BotHandler", "ping", "ServerConnector", "DownstreamBridge" ) ))
        {
            this.logFilterPatterns.add( obj.toString() );
        }
        final String pre29 = "ip-spoofer.";
        this.spoofListedUserIps = config.getBoolean( pre29 + "spoof-listed-user-ips", false );
        this.logOnSpoof = config.getBoolean( pre29 + "log-on-spoof", true );
        this.spoofIpTarget = config.getString( pre29 + "change-ip-to-this", "203.0.113.185" );
        // Names are kept exactly as written, so "notch" would not match the default "Notch".
        for (Object obj : config.getList( pre29 + "spoofed-users-case-sensitive", Lists.newArrayList( "ExampleUser", "Notch" ) ))
        {
            this.spoofedUsers.add( obj.toString() );
        }
        final String pre30 = "fixes.";
        this.fix17KickWhen18Joins = config.getBoolean( pre30 + "fix-1_7-kick-when-1_8-joins", false );
        final String pre31 = "compatibility.";
        commentWriter.addComment( "use-waterfall-disconnection:", "#Use waterfall's server disconnection code rather than Bungee's updated system" );
        commentWriter.addComment( "appear-as-waterfall:", "#Spoof the internal name to Waterfall instead of XCord. Might solve plugin compatibility issues" );
        commentWriter.addComment( "skip-initial-connection-checks:",
                "#Use this if you have TCPShield/ComsicGuard/Similar that deliver a real player's IP layer on in the login process" );
        this.skipInitialConnectionChecks = config.getBoolean( pre31 + "skip-initial-connection-checks", false );
        final String pre32 = "kernel-level-ipset-country-blocker.";
        // Read under compatibility. (pre31) even though it follows the pre32 declaration.
        this.payloadChannelLimit = config.getInt( pre31 + "payload-channel-limit", 128 );
        this.appearAsWaterfall = config.getBoolean( pre31 + "appear-as-waterfall", false );
        this.alwaysFireQuitEvent = config.getBoolean( pre31 + "always-fire-quit-event", true );
        this.supportIpv6 = config.getBoolean( pre31 + "support-ipv6", false );
        this.useWaterfallDisconnection = config.getBoolean( pre31 + "use-waterfall-disconnection", false );
        this.kernelIpsetCountryBlocker = config.getBoolean( pre32 + "enabled", false );
        // The list is read even when the blocker is off, but only used below when it is on.
        final Collection list = config.getList( pre32 + "blocked-iso-codes",
                Lists.newArrayList( "CN", "IN", "RU", "UA", "HK", "GE", "ID" ) );
        if ( kernelIpsetCountryBlocker )
        {
            // Sized from the list, and each element is filled in iteration order through index.
            String[] blockedIsoCodes = new String[list.size()];
            int index = 0;
            for ( Object obj : list )
            {
                blockedIsoCodes[index++] = obj.toString().toLowerCase( Locale.ROOT );
            }
            this.blockedIsoCodes = blockedIsoCodes;
        } else
        {
            // An empty array rather than null, so callers can loop over it without a null check.
            this.blockedIsoCodes = new String[0];
        }

        try
        {
            // Runs after every addComment call, so all registered comments are written; a failure
            // is printed, and all fields are already set, so construction still completes.
            commentWriter.write( configFile );
        } catch ( Exception ex )
        {
            ex.printStackTrace();
        }
    }

    /**
     * Joins config lines into one component list: every line after the first is prefixed with "\n"
     * before colour translation. For ["&aHi", "&bThere"] the result is the components of green
     * "Hi" followed by those of "\nThere"; an empty array gives an empty list.
     */
    private ChatComponentList toChatComponents( String... lines )
    {
        final List<BaseComponent> list = new ArrayList<>();
        boolean first = true;
        for ( String line : lines )
        {
            // The newline is added before translateAlternateColorCodes, so it sits at the start of
            // the line's first component.
            list.addAll( Arrays.asList( TextComponent.fromLegacyText( ChatColor.translateAlternateColorCodes( '&', ( first ? "" : "\n" ) + line ) ) ) );
            first = false;
        }
        return new ChatComponentList( list );
    }

    /**
     * Writes a default webhook JSON file once. An existing file wins, so user edits survive
     * restarts. Otherwise it builds either a full sample (example true) or a minimal embed with
     * title and one field, then serializes the DiscordWebhook object with Gson.
     */
    private void writeWebhook(String filename, String title, String content, boolean example)
    {
        final File f = new File( filename );
        // Returns early for an existing regular file, so this never overwrites.
        if (f.isFile())
        {
            return;
        }

        // The URL path holds placeholder segments for the user to replace in the written file.
        final DiscordWebhook webhook = new DiscordWebhook( "https://discord.com/api/webhooks/WEBHOOK_ID/WEBHOOK_TOKEN" );

        // The sample branch ignores title and content and fills every embed part with fixed sample
        // values.
        if (example)
        {
            webhook.setTts( false );
            webhook.setAvatarUrl( "https://i.imgur.com/dLL7a5m.png" );
            webhook.setUsername( "Network Monitor" );
            webhook.setContent( "A DoS attack was detected, types: %attack_types%" );
            final DiscordWebhook.EmbedObject embedObject = new DiscordWebhook.EmbedObject()
                    .setAuthor( "Embeded Author", "https://i.imgur.com/dLL7a5m.png",
                               "https://i.imgur.com/dLL7a5m.png" )
                    .setColor( new DiscordWebhook.Color( 255, 0, 0 ) )
                    .setDescription( "Embedded object" )
                    .setFooter( "Footer", "https://i.imgur.com/dLL7a5m.png" )
                    .setThumbnail( "https://i.imgur.com/dLL7a5m.png" )
                    .setUrl( "https://i.imgur.com/dLL7a5m.png" )
                    .setImage( "https://i.imgur.com/dLL7a5m.png" )
                    .addField( "Field", "Yup", true )
                    .addField( "Field2", "Yup2", false );
            webhook.addEmbed( embedObject );
        } else
        {
            // The minimal branch sets a red embed whose title is the title argument and whose
            // single field has an empty name and the content as value.
            webhook.setAvatarUrl( "https://i.imgur.com/90maqB0.png" );
            webhook.setUsername( "XCord" );
            final DiscordWebhook.EmbedObject e = new DiscordWebhook.EmbedObject()
                    .setColor( new DiscordWebhook.Color( 255, 0, 0 ) );
            e.setTitle( title );
            e.addField( "", content, false );
            webhook.addEmbed( e );
        }

        // Pretty printing keeps the file hand-editable; serializeNulls writes unset fields as
        // explicit nulls so they appear in the file.
        final Gson gson = new Gson().newBuilder().setLenient()
                .setPrettyPrinting().serializeNulls().create();

        // try-with-resources closes the writer on success or failure; an IOException is printed
        // and the method returns normally.
        try ( FileWriter fw = new FileWriter( f ) )
        {
            gson.toJson( webhook, fw );
        } catch ( IOException ex )
        {
            ex.printStackTrace();
        }
    }

    public boolean isProxyCheck2IgnoreLegacy()
    {
        return proxyCheck2IgnoreLegacy;
    }

    public boolean isDiscordWebhookAlerts()
    {
        return discordWebhookAlerts;
    }

    public boolean isPublishStatsToWeb()
    {
        return publishStatsToWeb;
    }

    public String getWebhookAttackStartFile()
    {
        return webhookAttackStartFile;
    }

    public String getWebhookAttackEndFile()
    {
        return webhookAttackEndFile;
    }

    public boolean isMemoryLeakMonitor()
    {
        return memoryLeakMonitor;
    }

    public boolean isPassiveMemoryLeakMonitor()
    {
        return passiveMemoryLeakMonitor;
    }

    /**
     * Returns the live list, so changes by callers are seen by every other reader.
     */
    public List<MetricType> getTrackedMetrics()
    {
        return trackedMetrics;
    }

    /**
     * Returns proxy-check-2.ignore-below-this-ping, default 10.
     */
    public int getBelowPingIgnoreThreshold()
    {
        return proxyCheck2IgnoreBelowPing;
    }

    public int getProxyCheck2Interval()
    {
        return proxyCheck2Interval;
    }

    public int getMaxChatOrCommandsPerTick()
    {
        return maxChatOrCommandsPerTick;
    }

    public int getExceptionsBeforeKick()
    {
        return exceptionsBeforeKick;
    }

    public boolean isExcessiveLogging()
    {
        return excessiveLogging;
    }

    public int getProxyCheck1Leniency()
    {
        return proxyCheck1Leniency;
    }

    public int getProxyCheck2MaxAttempts()
    {
        return proxyCheck2MaxAttempts;
    }

    public int getProxyCheck2Leniency()
    {
        return proxyCheck2Leniency;
    }

    public boolean isProxyCheck1Enabled()
    {
        return proxyCheck1Enabled;
    }

    public boolean isLowerThresholdsInsteadOfBlacklist()
    {
        return lowerThresholdsInsteadOfBlacklist;
    }

    public boolean isLinuxSocketCheckEnabled()
    {
        return linuxSocketCheckEnabled;
    }

    public boolean isLinuxSocketDuringAttackOnly()
    {
        return linuxSocketDuringAttackOnly;
    }

    public int getLinuxSocketRequiredConnectionRate()
    {
        return linuxSocketRequiredConnectionRate;
    }

    public boolean isDetectSuspiciousMss()
    {
        return detectSuspiciousMss;
    }

    public boolean isDetectProxiesAndVps()
    {
        return detectProxiesAndVps;
    }

    public boolean isDetectSuspicious()
    {
        return detectSuspicious;
    }

    public boolean isDetectNonWindows()
    {
        return detectNonWindows;
    }

    public int getInitialBufferLimitBytes()
    {
        return initialBufferLimitBytes;
    }

    public boolean isAlwaysFireQuitEvent()
    {
        return alwaysFireQuitEvent;
    }

    public boolean isUseOptimizedTimeoutHandler()
    {
        return useOptimizedTimeoutHandler;
    }

    public boolean isDynamicallyResolveAddresses()
    {
        return dynamicallyResolveAddresses;
    }

    public boolean isDosIpFilterEnabled()
    {
        return dosIpFilterEnabled;
    }

    public int getDosIpFilterUpdateInterval()
    {
        return dosIpFilterUpdateInterval;
    }

    public boolean isDosIpFilterUseIpset()
    {
        return dosIpFilterUseIpset;
    }

    public boolean isKernelIpsetCountryBlocker()
    {
        return kernelIpsetCountryBlocker;
    }

    /**
     * Returns the internal array itself, already lower-cased; it is empty when the country blocker
     * is disabled.
     */
    public String[] getBlockedIsoCodes()
    {
        return blockedIsoCodes;
    }

    public boolean isVerifyIgnoreGeyser()
    {
        return verifyIgnoreGeyser;
    }

    public int getPayloadBytesPerTickLimit()
    {
        return payloadBytesPerTickLimit;
    }

    public boolean isAppearAsWaterfall()
    {
        return appearAsWaterfall;
    }

    public int getPayloadChannelLimit()
    {
        return payloadChannelLimit;
    }

    public boolean isUseTcpFastOpenOnServers()
    {
        return useTcpFastOpenOnServers;
    }

    public boolean isUseTcpFastConnectOnClients()
    {
        return useTcpFastConnectOnClients;
    }

    /**
     * Returns the security-manager.auto-whitelist-haproxy-addresses setting.
     */
    public boolean isSupportIpv6Whitelist()
    {
        return autoWhitelistHaproxy;
    }

    /**
     * Returns the live map filled in the constructor.
     */
    public IntToDoubleMap<Double> getExploitThresholdMultiplier()
    {
        return exploitThresholdMultiplier;
    }

    /**
     * Returns login.anti-vpn.blackbox-api.enabled, default true.
     */
    public boolean isIpSpooferAllowedNames()
    {
        return blackboxApiEnabled;
    }

    public boolean isDisableLegacyPings()
    {
        return disableLegacyPings;
    }

    public boolean isCachePingMotd()
    {
        return cachePingMotd;
    }

    public boolean isOnlyCacheDuringAttack()
    {
        return onlyCacheDuringAttack;
    }

    /**
     * Value of null-ping-and-ping-spam.cache-milliseconds, default 1000, widened from int.
     */
    public long getCacheMilliseconds()
    {
        return cacheMilliseconds;
    }

    public int getImprobableBufferMaxViolations()
    {
        return improbableBufferMaxViolations;
    }

    /**
     * Returns general.f3-display-name, default "XCord".
     */
    public String getSpoofedUsernameDisplay()
    {
        return f3DisplayName;
    }

    public boolean isPassthroughVerifyEnabled()
    {
        return passthroughVerifyEnabled;
    }

    public boolean isPassthroughAlwaysKick()
    {
        return passthroughAlwaysKick;
    }

    public BaseComponent[] getSuccessfulVerifyKickMessage()
    {
        return successfulVerifyKickMessage;
    }

    public int getVerifyV2MaxWaitTime()
    {
        return verifyV2MaxWaitTime;
    }

    public boolean isFix17KickWhen18Joins()
    {
        return fix17KickWhen18Joins;
    }

    public boolean isDontCopyPackets()
    {
        return dontCopyPackets;
    }

    public boolean isIgnoreScoreboards()
    {
        return ignoreScoreboards;
    }

    public String getLicenseKey()
    {
        return licenseKey;
    }

    public boolean isVerifyIgnore116Plus()
    {
        return verifyIgnore116Plus;
    }

    public boolean isLogOnSpoof()
    {
        return logOnSpoof;
    }

    public boolean isSpoofListedUserIps()
    {
        return spoofListedUserIps;
    }

    /**
     * Live set; membership is case-sensitive as built in the constructor.
     */
    public Set<String> getSpoofedUsers()
    {
        return spoofedUsers;
    }

    public String getSpoofIpTarget()
    {
        return spoofIpTarget;
    }

    public boolean isAdvancedLobbyAggressive()
    {
        return advancedLobbyAggressive;
    }

    public boolean isSharedBlacklistEnabled()
    {
        return sharedBlacklistEnabled;
    }

    public boolean isSharedBlacklistUseIpset()
    {
        return sharedBlacklistUseIpset;
    }

    public int getSharedBlacklistUpdateInterval()
    {
        return sharedBlacklistUpdateInterval;
    }

    public boolean isOnlyBlacklistPacketErrorsDuringAttack()
    {
        return onlyBlacklistPacketErrorsDuringAttack;
    }

    public boolean isPrintStatsToConsole()
    {
        return printStatsToConsole;
    }

    public boolean isAntiDdosBlacklist()
    {
        return antiDdosBlacklist;
    }

    public boolean isDuringLoginAntiDdosEnabled()
    {
        return duringLoginAntiDdosEnabled;
    }

    public boolean isDuringGameplayAntiDdosEnabled()
    {
        return duringGameplayAntiDdosEnabled;
    }

    public int getDuringLoginMaxBytesPerSecond()
    {
        return duringLoginMaxBytesPerSecond;
    }

    public int getDuringLoginMaxPacketsPerSecond()
    {
        return duringLoginMaxPacketsPerSecond;
    }

    public int getDuringGameplayMaxPacketsPerSecond()
    {
        return duringGameplayMaxPacketsPerSecond;
    }

    /**
     * Multiplies the protocol's multiplier by the base limit and truncates toward zero: protocol
     * 315 with defaults gives (int)(1.75 * 250000) = 437500, and a multiplier of 1.0 leaves
     * 250000.
     */
    public int getScaledMaxBytes( int protocol )
    {
        return (int) ( duringGameplayThresholdMultiplier.get( protocol ) * duringGameplayMaxBytesPerSecond );
    }

    public int getAntiHangForceTimeout()
    {
        return antiHangForceTimeout;
    }

    public boolean isAntiHangEnabled()
    {
        return antiHangEnabled;
    }

    public boolean isAntiHangOnlyDuringAttack()
    {
        return antiHangOnlyDuringAttack;
    }

    public boolean isVpnLogNonCacheDetection()
    {
        return antiVpnLogNonCacheDetection;
    }

    public boolean isNamePatternEnabled()
    {
        return namePatternEnabled;
    }

    public double getNamePatternMinimumMatchPercent()
    {
        return namePatternMinimumMatchPercent;
    }

    public int getNamePatternMinimumNameLength()
    {
        return namePatternMinimumNameLength;
    }

    public int getNameHistoryLength()
    {
        return nameHistoryLength;
    }

    public boolean isProxyCheck2Enabled()
    {
        return proxyCheck2Enabled;
    }

    public int getNamePatternBlacklistViolations()
    {
        return namePatternBlacklistViolations;
    }

    public boolean isNamePatternSameLengthOnly()
    {
        return namePatternSameLengthOnly;
    }

    public boolean isTimeoutFloodEnabled()
    {
        return timeoutFloodEnabled;
    }

    public long getWhitelistSaveInterval()
    {
        return whitelistSaveInterval;
    }

    public int getTimeoutFloodBlacklistViolations()
    {
        return timeoutFloodBlacklistViolations;
    }

    public long getTimeoutFloodTimeBetween()
    {
        return timeoutFloodTimeBetween;
    }

    public boolean isInitialConnectionCheckEnabled()
    {
        return initialConnectionCheckEnabled;
    }

    public boolean isAntiVpnCacheOnly()
    {
        return antiVpnCacheOnly;
    }

    public boolean isAntiVpnOnlyDuringAttack()
    {
        return antiVpnOnlyDuringAttack;
    }

    public boolean isAntiVpnBlacklistOnDetection()
    {
        return antiVpnBlacklistOnDetection;
    }

    public boolean isAntiVpnOnlyBlacklistDuringAttack()
    {
        return antiVpnOnlyBlacklistDuringAttack;
    }

    public boolean isIpsetBlacklisting()
    {
        return ipsetBlacklisting;
    }

    public int getMinimumNameLength()
    {
        return minimumNameLength;
    }

    public boolean isLogFilterEnabled()
    {
        return logFilterEnabled;
    }

    /**
     * Returns the live list typed as a Collection.
     */
    public Collection<String> getLogFilterPatterns()
    {
        return logFilterPatterns;
    }


    public int getVerifyV2MaxCheckTime()
    {
        return verifyV2MaxCheckTime;
    }

    public int getNewConnectionSpeedThreshold()
    {
        return newConnectionSpeedThreshold;
    }

    public boolean isVerifyPackets()
    {
        return verifyPackets;
    }

    public boolean isVerifyBrand()
    {
        return verifyBrand;
    }

    public int getVerifyV2MaxPing()
    {
        return verifyV2MaxPing;
    }

    public int getVerifyMaxAttempts()
    {
        return verifyMaxAttempts;
    }

    /**
     * Live set of ASN strings from login.anti-vpn.blocked-asn.
     */
    public Set<String> getAntiVpnBlockedAsns()
    {
        return blockedAsns;
    }

    public Set<String> getAntiVpnBlockedCountries()
    {
        return blockedCountries;
    }

    public boolean isVerifyV2Enabled()
    {
        return verifyV2Enabled;
    }

    public boolean isProxyCheckerIoEnabled()
    {
        return proxyCheckerIoEnabled;
    }

    public String getProxyCheckerIoKey()
    {
        return proxyCheckerIoKey;
    }

    public String getProxyCheckerIoArguments()
    {
        return proxyCheckerIoArguments;
    }

    public boolean isIphubEnabled()
    {
        return ipHubEnabled;
    }

    public String getIphubKey()
    {
        return iphubKey;
    }

    public int getAntiVpnSaveInterval()
    {
        return antiVpnSaveInterval;
    }

    public int getAntiVpnPurgeInterval()
    {
        return antiVpnPurgeInterval;
    }

    public long getAntiVpnPurgeAge()
    {
        return antiVpnPurgeAge;
    }

    public boolean isAntiVpnEnabled()
    {
        return antiVpnEnabled;
    }

    public int getLoginThreadPoolSize()
    {
        return loginThreadPoolSize;
    }

    public int getLoginTickLengthMs()
    {
        return loginTickLengthMs;
    }

    public boolean isOutputDownstreamErrors()
    {
        return outputDownstreamErrors;
    }

    /**
     * String form checks only the set, and only while ignoreAddressesEnabled is true; it applies
     * no public-address test.
     */
    public boolean isIgnoredAddress( final String address )
    {
        return ignoreAddressesEnabled && ignoredAddresses.contains( address );
    }

    /**
     * Any address PipelineUtils.isPublicIP rejects counts as ignored even when the flag is off; a
     * public address is then looked up by its getHostAddress text.
     */
    public boolean isIgnoredAddress( final InetAddress address )
    {
        if ( !PipelineUtils.isPublicIP( address ) )
        {
            return true;
        }

        return ignoreAddressesEnabled && ignoredAddresses.contains( address.getHostAddress() );
    }

    /**
     * Turns on address ignoring before adding, and returns the Set.add result: false when the
     * address was already present.
     */
    public boolean addIgnoredAddress( final String address )
    {
        ignoreAddressesEnabled = true;
        return ignoredAddresses.add( address );
    }

    public boolean isSupportIpv6()
    {
        return supportIpv6;
    }

    public int getUnstableBlacklistViolations()
    {
        return unstableBlacklistViolations;
    }

    public int getStrangeNameBlacklistViolations()
    {
        return strangeNameBlacklistViolations;
    }

    public boolean isUnstableDelayKickForReason()
    {
        return unstableDelayKickForReason;
    }

    public boolean isUnstableCheckEnabled()
    {
        return unstableCheckEnabled;
    }

    public int getUnstableLatencyThreshold()
    {
        return unstableLatencyThreshold;
    }

    public boolean isStrangeNameEnabled()
    {
        return strangeNameEnabled;
    }

    public int getStrangeNameRandomNumberCount()
    {
        return strangeNameRandomNumberCount;
    }

    public int getStrangeNameRandomCapitalCount()
    {
        return strangeNameRandomCapitalCount;
    }

    public boolean isGlitchCheckEnabled()
    {
        return glitchCheckEnabled;
    }

    public boolean isDebugMode()
    {
        return debugMode;
    }

    public int getCompressionStrength()
    {
        return compressionStrength;
    }

    public int getKickTimeout()
    {
        return kickTimeout;
    }

    public boolean isAutoWhitelistSwappedIps()
    {
        return autoWhitelistSwappedIps;
    }

    public int getInitialTimeout()
    {
        return initialTimeout;
    }

    public boolean isExploitMonitorEnabled()
    {
        return exploitMonitorEnabled;
    }

    public int getMaxPacketBytes()
    {
        return maxPacketBytes;
    }

    public int getPacketBytesPerTickLimit()
    {
        return packetBytesPerTickLimit;
    }

    public int getPacketsPerTickLimit()
    {
        return packetsPerTickLimit;
    }

    public int getIpTrackingTimeout()
    {
        return ipTrackingTimeout;
    }

    public boolean isLinuxCheck()
    {
        return linuxCheck;
    }

    public boolean isDnsCheck()
    {
        return dnsCheck;
    }

    public boolean isDnsCheckIsStrict()
    {
        return dnsCheckIsStrict;
    }

    public int getBaseTick()
    {
        return baseTick;
    }

    /**
     * Milliseconds, derived from whitelist-survive-time-seconds * 1000L.
     */
    public long getWhitelistSurviveTime()
    {
        return whitelistSurviveTime;
    }

    public int getWhitelistPurgeInterval()
    {
        return whitelistPurgeInterval;
    }

    public int getTimeGroupingTick()
    {
        return timeGroupingTick;
    }

    public int getAntiBotDeactivateDelay()
    {
        return antiBotDeactivateDelay;
    }

    public int getAntiBotActivateConnections()
    {
        return antiBotActivateConnections;
    }

    public int getSpeedyLoginMaxPerTick()
    {
        return speedyLoginMaxPerTick;
    }

    public int getSpeedyLoginBlacklistViolations()
    {
        return speedyLoginBlacklistViolations;
    }

    public int getSpeedyConnectionMaxPerTick()
    {
        return speedyConnectionMaxPerTick;
    }

    public int getSpeedyConnectionBlacklistViolations()
    {
        return speedyConnectionBlacklistViolations;
    }

    public int getBlacklistResetTime()
    {
        return blacklistResetTime;
    }

    public boolean isLogBlacklist()
    {
        return logBlacklist;
    }

    public boolean isAlwaysCheckAllowedNameChars()
    {
        return alwaysCheckAllowedNameChars;
    }

    /**
     * Returns the advanced-lobby-check.enabled setting.
     */
    public boolean isAaLobbyEnabled()
    {
        return advancedLobbyCheckEnabled;
    }

    public ChatComponentList getVerifyingMessage()
    {
        return verifyingMessage;
    }

    public ChatComponentList getVerifiedMessage()
    {
        return verifiedMessage;
    }

    public boolean isTestCollision()
    {
        return testCollision;
    }

    public int getDosIpFilterEnableConnectionsPerSecond()
    {
        return dosIpFilterEnableConnectionsPerSecond;
    }

    public boolean isSkipInitialConnectionChecks()
    {
        return skipInitialConnectionChecks;
    }

    public boolean isFilterTabExpressions()
    {
        return filterTabExpressions;
    }

    public int getExpressionFilterScore()
    {
        return expressionFilterScore;
    }

    public int getMaxDecompressedPacketLength()
    {
        return maxDecompressedPacketLength;
    }

    /**
     * Live list of the ASNs that parsed as integers.
     */
    public List<Integer> getBlacklistedAsns()
    {
        return blacklistedAsns;
    }

    public boolean isAntiAsnEnabled()
    {
        return antiAsnEnabled;
    }

    public boolean isAsnAggressiveVersion()
    {
        return asnAggressiveVersion;
    }

    public boolean isUseWaterfallDisconnection()
    {
        return useWaterfallDisconnection;
    }
}

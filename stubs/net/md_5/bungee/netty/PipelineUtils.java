// Stand-in for the proxy's PipelineUtils class, with only the member that XCordConfig uses.
package net.md_5.bungee.netty;

import java.net.InetAddress;

public class PipelineUtils
{
    /**
     * False for loopback, any-local, link-local, site-local and multicast addresses.
     */
    public static boolean isPublicIP( final InetAddress address )
    {
        return !( address.isLoopbackAddress() || address.isAnyLocalAddress() || address.isLinkLocalAddress()
                || address.isSiteLocalAddress() || address.isMulticastAddress() );
    }
}

/*
 * A static helper that scans the network interfaces for a usable IPv4 address.
 */
package app.notify.timer;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * The device's own network address.
 */
public class IpUtils {

    /**
     * The IPv4 address of the first active network interface other than loopback, e.g.
     * "192.168.1.5"; "" when the device has none.
     */
    public static String getIpAddress() {
        try {
            // getNetworkInterfaces returns null when no interfaces can be found. Collections.list
            // then throws NullPointerException, which the catch turns into "".
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!ni.isUp() || ni.isLoopback()) {
                    continue;
                }
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // IPv6 addresses are skipped. The first IPv4 address in enumeration order
                    // wins, and this code does not define that order across interfaces.
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException | NullPointerException e) {
            // no interfaces to read
        }
        return "";
    }
}

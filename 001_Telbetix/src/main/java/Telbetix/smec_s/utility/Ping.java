/*
 * Measures or tests whether a host can be reached through InetAddress.isReachable. Host names are
 * resolved first, and the default timeout is 3000 ms.
 */
package Telbetix.smec_s.utility;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

public class Ping {
    public static long pingTime(String address) throws UnknownHostException, IOException{
        InetAddress inetadd = InetAddress.getByName(address);
        return pingTime(inetadd, 3000);
    }


    public static long pingTime(String address, int aTimeout) throws UnknownHostException, IOException{
        InetAddress inetadd = InetAddress.getByName(address);
        return pingTime(inetadd, aTimeout);
    }

    public static long pingTime(InetAddress address) throws IOException{
        return pingTime(address, 3000);
    }

    /**
     * The reachability result is discarded. The elapsed milliseconds are returned even for a host
     * that does not answer, in which case they come to roughly the timeout.
     */
    public static long pingTime(InetAddress address, int aTimeout) throws IOException{

        long start = System.currentTimeMillis();
        address.isReachable(aTimeout);
        return  System.currentTimeMillis() - start;
    }


    public static boolean doPing (String address) throws UnknownHostException, IOException{
        InetAddress inetadd = InetAddress.getByName(address);
        return doPing(inetadd, 3000);
    }

    public static boolean doPing (String address, int aTimeout) throws UnknownHostException, IOException{
        InetAddress inetadd = InetAddress.getByName(address);
        return doPing(inetadd, aTimeout);
    }

    public static boolean doPing (InetAddress address) throws IOException{
        return doPing(address, 3000);
    }

    /**
     * isReachable tries an ICMP echo when it is permitted, and otherwise a TCP connection to the
     * echo port.
     */
    public static boolean doPing (InetAddress address, int aTimeout) throws IOException{
        // false -> ICMP_NO, true -> ICMP_YES
        return address.isReachable(aTimeout);
    }
}

/*
 * Reports signs that the process is being debugged or inspected. It checks three things: the
 * platform debugger flag, a nonzero TracerPid in the process status file, and a TCP port that is
 * bound to the wildcard address and also used by a socket on a specific address. Each check reads
 * its source afresh on every call and keeps no state between calls. Parse and read failures are
 * printed and reported as false.
 */
package app.security;

import android.os.Debug;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

public class DebugDetector {
    /**
     * Field-name prefix matched case-insensitively against the start of each status line; the
     * value begins one character after it, past the colon.
     */
    private static String TRACER_PID_KEY = "TracerPid";

    /** One parsed line of /proc/net/tcp. */
    public static class TcpEntry {
        public int id;
        public int localPort;
        public long localAddress;
        public int rxQueue;
        public int txQueue;

        /**
         * Lines start with spaces, so splitting on runs of non-word characters leaves an empty
         * first token. The slot number is therefore token 1, the local address token 2 and the
         * local port token 3, and a line with fewer than 15 tokens throws.
         */
        static TcpEntry fromTokens(String[] tokens) {
            return new TcpEntry(tokens[1], tokens[2], tokens[3], tokens[4], tokens[5], tokens[6], tokens[7], tokens[8], tokens[9], tokens[10], tokens[11], tokens[12], tokens[13], tokens[14]);
        }

        /**
         * Only the slot, local address and port are parsed, all as hex; the remaining arguments
         * are ignored. For example, address 0100007F becomes 16777343 and port 13AD becomes 5037.
         */
        public TcpEntry(String id, String localAddress, String localPort, String remoteAddress, String remotePort, String state, String txQueue, String rxQueue, String timerActive, String timerWhen, String retransmit, String uid, String timeout, String inode) {
            this.id = Integer.parseInt(id, 16);
            this.localAddress = Long.parseLong(localAddress, 16);
            this.localPort = Integer.parseInt(localPort, 16);
        }
    }

    public static boolean isDebuggerConnected() {
        return Debug.isDebuggerConnected();
    }

    public static boolean isTracerPidNonZero() throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/self/status")), 1000);
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                } else if (line.length() > TRACER_PID_KEY.length() && line.substring(0, TRACER_PID_KEY.length()).equalsIgnoreCase(TRACER_PID_KEY)) {
                    // The value after the colon is trimmed and decoded as a pid; zero means no
                    // tracer is attached.
                    if (Integer.decode(line.substring(TRACER_PID_KEY.length() + 1).trim()).intValue() > 0) {
                        reader.close();
                        return true;
                    }
                    break;
                }
            }
            reader.close();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            reader.close();
        }
    }

    public static boolean hasSuspiciousTcpPort() throws IOException {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/net/tcp")), 1000);
            boolean result = false;
            // Skips the header row of the table.
            reader.readLine();
            ArrayList<TcpEntry> tcpEntries = new ArrayList();
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                }
                tcpEntries.add(TcpEntry.fromTokens(line.split("\\W+")));
            }
            reader.close();
            // Port of the first socket bound to the wildcard address
            int i = -1;
            Iterator it = tcpEntries.iterator();
            while (true) {
                if (it.hasNext()) {
                    TcpEntry tcpEntry = (TcpEntry) it.next();
                    // A local address of zero marks a socket bound to all interfaces.
                    if (tcpEntry.localAddress == 0) {
                        i = tcpEntry.localPort;
                        break;
                    }
                } else {
                    break;
                }
            }
            if (i != -1) {
                Iterator it2 = tcpEntries.iterator();
                while (it2.hasNext()) {
                    TcpEntry tcpEntry2 = (TcpEntry) it2.next();
                    if (tcpEntry2.localAddress != 0 && tcpEntry2.localPort == i) {
                        result = true;
                    }
                }
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
    }
}

/*
 * Decides whether the app runs on an emulator by combining several signals. These are build
 * properties, the CPU ABI, CPU vendor strings in the processor info file, and socket, file and
 * port probes delegated to EmulatorDetector. The first signal that reports true settles the
 * answer, and an exception during the checks yields false.
 */
package app.security;

import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class EnvironmentChecker {
    public static boolean isRunningOnEmulator(Context context) {
        boolean result;
        try {
            // The && chain short-circuits, so later probes, including file and socket reads, run
            // only when every earlier one reported false.
            if (!EmulatorDetector.hasSuspiciousBuildProps(context.getApplicationContext()) && !isX86Cpu() && !hasIntelOrAmdCpu() && !EmulatorDetector.hasQemuSockets() && !EmulatorDetector.hasEmulatorCpuInfo() && !EmulatorDetector.hasSuspiciousTcpPort() && !EmulatorDetector.hasQemuFiles() && !EmulatorDetector.hasGenymotionSockets()) {
                result = false;
            } else {
                result = true;
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private static boolean isX86Cpu() {
        // Only the primary ABI is checked; an x86_64 ABI also matches because it contains "x86".
        if (Build.CPU_ABI.contains("x86")) {
            return true;
        }
        return false;
    }

    public static boolean hasIntelOrAmdCpu() {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/cpuinfo")), 1000);
            while (true) {
                String line = reader.readLine();
                if (line == null) {
                    break;
                } else if (line.contains("intel") || line.toString().contains("amd")) {
                    try {
                        reader.close();
                    } catch (Exception ignored) {
                    }
                    return true;
                }
            }
            try {
                reader.close();
                return false;
            } catch (Exception ignored) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (reader == null) {
                return false;
            }
            try {
                reader.close();
                return false;
            } catch (Exception ignored) {
                return false;
            }
        } catch (Throwable t) {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
            throw t;
        }
    }
}

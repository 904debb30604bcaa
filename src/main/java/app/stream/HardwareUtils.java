/*
 * Reports the device's CPU name and classifies it with substring checks. getHardWare reads
 * /proc/cpuinfo on every call and falls back to Build.HARDWARE. isQComCPU and isHighPerformanceCPU
 * both call it and test the name it returns, so each check rereads the file.
 */
package app.stream;

import android.os.Build;

import com.prinono.cloud.core.log.AppLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * 通过查看/proc/cpuinfo文件得到设备CPU的名字，读取不到时使用Build.HARDWARE
 */
public class HardwareUtils {
    public static final String TAG = "HardwareUtils";

    /**
     * 获取当前运行的设备的CPU型号名字
     */
    private static String getHardWare() {
        String cpuName = Build.HARDWARE;
        try (FileReader fr = new FileReader("/proc/cpuinfo");
             BufferedReader br = new BufferedReader(fr)) {
            String text = "";
            String lastLine = "";
            while ((text = br.readLine()) != null) {
                lastLine = text;
            }
            if (lastLine.contains("Hardware")) {
                cpuName = lastLine.split(":\\s+", 2)[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return cpuName;
    }

    public static boolean isQComCPU() {
        String cpuName = getHardWare();
        // The match is case-sensitive: the result is true when either substring appears anywhere
        // in the name.
        return cpuName.contains("qcom") || cpuName.contains("Qualcomm");
    }
    /**
     * CPU名字不包含下列任一型号时返回true
     */
    public static boolean isHighPerformanceCPU() {
        String cpuName = getHardWare();
        AppLog.info("HardwareUtils--HardwareUtils:isHighPerformanceCPU"+" cpuName:"+cpuName);
        return    !(cpuName.contains("SM8150")
                ||  cpuName.contains("SM8250")
                ||  cpuName.contains("SM8350")
                ||  cpuName.contains("SM8450")
                ||  cpuName.contains("SM8475")
                ||  cpuName.contains("MT6885")
                ||  cpuName.contains("MT6889")
                ||  cpuName.contains("MT6891")
                ||  cpuName.contains("MT6893")
                ||  cpuName.contains("MT6895")
                ||  cpuName.contains("MT6983")
                ||  cpuName.contains("S5E9820")
                ||  cpuName.contains("S5E9825")
                ||  cpuName.contains("S5E9830")
                ||  cpuName.contains("S5E9815")
                ||  cpuName.contains("S5E9840")
                ||  cpuName.contains("S5E9925")
                ||  cpuName.contains("Kirin990")
                ||  cpuName.contains("Kirin9000")
                ||  cpuName.contains("Kirin710"));
    }

}

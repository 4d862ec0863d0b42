/*
 * Gathers CPU details once per process through a lazily built singleton. The constructor reads the
 * Features and CPU architecture lines from /proc/cpuinfo. It intersects the sysfs present and
 * possible CPU lists into a bitmask to count CPUs, collects each available CPU's maximum
 * frequency, and loads the cpufeatures native library that supplies the CPU family code.
 * getCpuName joins that family with a Neon or VFP suffix taken from the features, getFrequence and
 * getFrequenceWithInt report the sorted frequencies, and isSupportDevice accepts a device by its
 * family name and primary ABI.
 */
package com.bratetix.sdk.media.util;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Collections;
import java.util.Comparator;
import java.util.StringTokenizer;
import java.util.Vector;

public class CpuInfo {
    private static final String TAG = CpuInfo.class.getSimpleName();

    /**
     * The family codes double as indexes into mCpuFamily, so the two must stay in the same order.
     */
    private static final int ANDROID_CPU_FAMILY_UNKNOWN = 0;
    private static final int ANDROID_CPU_FAMILY_ARM = 1;
    private static final int ANDROID_CPU_FAMILY_X86 = 2;
    private static final int ANDROID_CPU_FAMILY_MIPS = 3;
    private static final int ANDROID_CPU_FAMILY_ARM64 = 4;
    private static final int ANDROID_CPU_FAMILY_X86_64 = 5;
    private static final int ANDROID_CPU_FAMILY_MIPS64 = 6;

    private static final String[] mCpuFamily = {
            "Unknown", "ARM", "X86", "MIPS", "ARM64", "X86_64", "MIPS64"
    };

    /**
     * cpuinfo_max_freq is in kHz, so dividing by these gives GHz and MHz; 2400000 / GHz is 2.4.
     */
    private static final int GHz = 1000000;
    private static final int MHz = 1000;

    /**
     * Built by the first getInstance call and shared for the life of the process.
     */
    private static CpuInfo mInstance = null;

    private int mCpuCount;
    private String mArchitecture;
    private String mFeatures;
    private String mProcessor;

    /**
     * Maximum frequency of each available CPU in kHz, sorted ascending once construction succeeds;
     * it stays empty if reading fails early.
     */
    private Vector<Integer> mFrequence = new Vector<Integer>();

    /**
     * Plain ascending comparison of the boxed frequency values.
     */
    private class FrequenceComparator implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            Integer i1 = (Integer)o1;
            Integer i2 = (Integer)o2;

            return i1.compareTo(i2);
        }
    }

    private CpuInfo() {
        File file = new File("/proc/cpuinfo");
        if (file.exists()) {
            try {
                BufferedReader br = new BufferedReader(new FileReader(new File("/proc/cpuinfo")));
                String line = null;

                while ((line = br.readLine()) != null) {
                    // Splits a line like "Features\t: half thumb neon" into key and value. A line
                    // without a colon throws on the second nextToken, which is caught, and the
                    // line is skipped. A later matching line overwrites an earlier one.
                    StringTokenizer st = new StringTokenizer(line, ":");
                    while (st.hasMoreElements()) {
                        try {
                            String key = st.nextToken().trim();
                            String value = st.nextToken().trim();

                            if (key.equals("Features")) {
                                mFeatures = value;
                            } else if (key.equals("CPU architecture")) {
                                mArchitecture = value;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                br.close();

                br = new BufferedReader(new FileReader(new File("/sys/devices/system/cpu/present")));
                line = br.readLine();

                int cpu_present = 0;

                if (line != null) {
                    cpu_present = cpulist_parse(line);
                }

                br.close();

                br = new BufferedReader(new FileReader(new File("/sys/devices/system/cpu/possible")));
                line = br.readLine();

                int cpu_possible = 0;

                if (line != null) {
                    cpu_possible = cpulist_parse(line);
                }

                br.close();

                // Only CPUs listed as both present and possible count; present 0-7 and possible
                // 0-3 leave 0x0F, which is four CPUs.
                int cpu_availbale = cpu_present & cpu_possible;
                Vector<Integer> cpu = new Vector<Integer>();

                // Only bits 0 to 31 of the int mask are examined.
                for (int i = 0 ; i < 32 ; i++) {
                    if (((1 << i) & cpu_availbale) > 0) {
                        cpu.add(new Integer(i));
                    }
                }

                mCpuCount = Integer.bitCount(cpu_availbale);
                mFrequence = new Vector<Integer>();

                for (Integer i : cpu) {
                    File freqFile = new File("/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq");
                    // CPUs without a frequency file are skipped, so mFrequence can hold fewer
                    // entries than mCpuCount.
                    if (!freqFile.exists()) {
                        continue;
                    }
                    br = new BufferedReader(new FileReader(freqFile));
                    line = br.readLine();

                    if (line != null) {
                        mFrequence.add(Integer.parseInt(line));
                    }

                    br.close();
                }

                // Ascending order puts equal values next to each other for getFrequence and puts
                // the highest value last for getFrequenceWithInt.
                Collections.sort(mFrequence, new FrequenceComparator());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Loaded even when /proc/cpuinfo is missing, because nativeGetCpuFamily depends on it.
        System.loadLibrary("cpufeatures");
    }

    /**
     * Turns a kernel CPU list into a bitmask by scanning digits, '-' and ','. For "0-3,6", bits 0
     * to 3 are set at the comma and bit 6 after the loop, giving 79.
     */
    private int cpulist_parse(String line) {
        boolean start_flag = false;
        boolean end_flag = false;

        int start = 0;
        int end = 0;

        int result = 0;

        for (int i = 0 ; i < line.length() ; i++) {
            char c = line.charAt(i);

            if (c == '-') {
                end = 0;
                end_flag = true;
                continue;
            }
            else if (c == ',') {
                if (start_flag) {
                    if (end_flag) {
                        for (int j = start ; j <= end ; j++) {
                            result = cpulist_set(result, j);
                        }
                    } else {
                        result = cpulist_set(result, start);
                    }

                    start_flag = false;
                    end_flag = false;
                }
            } else {
                if (!start_flag) {
                    start = c - '0';
                    start_flag = true;
                } else if (!end_flag) {
                    start = start * 10 + (c - '0');
                } else {
                    end = end * 10 + (c - '0');
                }
            }
        }

        // A lone number such as "5" ends without a range, so it is treated as 5-5.
        if (!end_flag) {
            end = start;
        }

        for (int i = start ; i <= end ; i++) {
            result = cpulist_set(result, i);
        }

        return result;
    }

    /**
     * Java uses only the low five bits of the shift count, so only CPU numbers 0 to 31 map to
     * distinct bits.
     */
    private int cpulist_set(int bitmap, int cpuNo) {
        return bitmap | (1 << cpuNo);
    }

    private native int nativeGetCpuFamily();

    /**
     * Synchronized so that concurrent first calls build only one instance; that first call does
     * the file reading and library loading on the caller's thread.
     */
    public static synchronized CpuInfo getInstance() {
        if (mInstance == null) {
            Log.d(TAG, "getInstance Create");
            mInstance = new CpuInfo();
        } else {
            Log.d(TAG, "getInstance Already Created");
        }

        return mInstance;
    }

    public int getCpuCount() {
        return mCpuCount;
    }

    /**
     * The family name comes from native code once and is cached. The suffix is recomputed on every
     * call, with Neon taking precedence, e.g. "ARM (Neon)".
     */
    public String getCpuName() {
        if (mProcessor == null) {
            mProcessor = mCpuFamily[nativeGetCpuFamily()];
        }

        String name = mProcessor;

        if (hasFeature("neon")) {
            name += " (Neon)";
        } else if (hasFeature("vfp")) {
            name += " (VFP)";
        }

        Log.d(TAG, "CPU : " + name);

        return name;
    }

    /**
     * Groups runs of equal labels into entries; values 1800000, 1800000, 2400000 give "1.8GHz,
     * 2Cores" and "2.4GHz, 1Core". Labels use the default locale, so the decimal separator can
     * differ between devices.
     */
    public Vector<String> getFrequence() {
        Vector<String> result = new Vector<String>();
        String buf = "";
        int cnt = 0;

        for (Integer i : mFrequence) {
            String temp;

            if (i >= GHz) {
                temp = String.format("%1.1fGHz", (float)i / (float)GHz);
            } else {
                temp = String.format("%dMHz", i / MHz);
            }

            if (buf.length() != 0) {
                if (!buf.equals(temp)) {
                    String s = buf + ", " + cnt + "Core";

                    if (cnt > 1) {
                        s += "s";
                    }

                    result.add(s);
                    buf = temp;
                    cnt = 0;
                }
            } else {
                buf = temp;
            }

            cnt++;
        }

        // The last group is added after the loop; with no frequencies it is built from an empty
        // label and a count of 0.
        String s = buf + ", " + cnt + "Core";

        if (cnt > 1) {
            s += "s";
        }

        result.add(s);

        return result;
    }

    public int getFrequenceWithInt() {
        if (mFrequence.isEmpty()) {
            return 0;
        }

        // Being last in ascending order, this is the highest maximum frequency, in kHz.
        Integer last = mFrequence.lastElement();

        return last.intValue();
    }

    public boolean hasFeature(String feature) {
        if (feature == null || mFeatures == null) {
            return false;
        }

        // Neon and VFP count only for the 32-bit ARM family, so an ARM64 device gets no suffix in
        // getCpuName.
        if (feature.equals("neon") == true || feature.equals("vfp") == true) {
            if (nativeGetCpuFamily() != ANDROID_CPU_FAMILY_ARM) {
                return false;
            }
        }

        // This is a substring test, so "vfp" also matches a features line that lists only "vfpv3".
        return mFeatures.contains(feature);
    }

    public boolean isSupportDevice() {
        String cpuName = getCpuName().toLowerCase();
        Log.d(TAG, "cpuName " + cpuName);
        String processor = cpuName;
        // Keeps only the family word and drops a suffix such as "(neon)".
        int delimiter = cpuName.indexOf(' ');
        if (delimiter > 0) {
            processor = cpuName.substring(0, cpuName.indexOf(' '));
        }
        if (processor.compareTo("x86") == 0) {
            // Newer releases are only logged for these families; they don't make the method return
            // false.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                Log.e(TAG, "x86 device over 8.1");
            }
        } else if (processor.compareTo("x86_64") == 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                Log.e(TAG, "x86_64 device over 8.1");
            }
        } else if (processor.compareTo("arm64") == 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                Log.e(TAG, "arm64 device over 8.1");
            }
        } else if (processor.compareTo("arm") == 0) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O_MR1) {
                Log.e(TAG, "arm device over 8.1");
            }
        } else {
            Log.e(TAG, "unsupported device:" + processor);
            return false;
        }
        // The joined string begins with the primary ABI, so the prefix check below is decided by
        // that ABI.
        String abi = Build.SUPPORTED_ABIS[0];
        for (int i = 0; i < Build.SUPPORTED_ABIS.length; i++) {
            abi += Build.SUPPORTED_ABIS[i];
            if (i < Build.SUPPORTED_ABIS.length - 1) {
                abi += ",";
            }
        }
        Log.d(TAG, "abi " + abi);
        if(abi.startsWith("arm64-v8a")
                ||abi.startsWith("armeabi-v7a")
                ||abi.startsWith("x86")
                ||abi.startsWith("x86_64")){
        } else {
            Log.e(TAG, "unsupported abi:" + abi);
            return false;
        }
        return true;
    }
}

/*
 * STAND-IN, not the JDK's Windows registry bridge: Linux has no registry. Compiled and patched into
 * the java.prefs module (--patch-module java.prefs=target/prefs) by the start command and the tests,
 * so that com.quasator.icc.util.WinRegistry finds the private methods it calls by reflection. It keeps
 * the values in the properties file ${user.home}/.winregistry.properties, as "ROOT\key\valueName=value".
 */
package java.util.prefs;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Maps handles to key paths kept in memory, and reads and rewrites the whole properties file on
 * each set or delete, where the JDK class calls the native Windows registry.
 */
class WindowsPreferences {

    private static final int ERROR_SUCCESS = 0;
    private static final int ERROR_FILE_NOT_FOUND = 2;
    private static final int ERROR_INVALID_HANDLE = 6;

    private static final Map<Long, String> OPEN_KEYS = new ConcurrentHashMap<>();
    private static final AtomicLong HANDLES = new AtomicLong(1);

    /**
     * Unlike the Windows call, any subkey opens without checking that it exists, securityMask is
     * ignored, and only the two root handle values are accepted.
     */
    private static long[] WindowsRegOpenKey(long hKey, byte[] subKey, int securityMask) {
        long handle = HANDLES.getAndIncrement();
        String root = (int) hKey == 0x80000002 ? "HKEY_LOCAL_MACHINE" : (int) hKey == 0x80000001 ? "HKEY_CURRENT_USER" : null;
        if (root == null) {
            return new long[] {0, ERROR_INVALID_HANDLE};
        }
        OPEN_KEYS.put(handle, root + "\\" + text(subKey));
        return new long[] {handle, ERROR_SUCCESS};
    }

    private static int WindowsRegCloseKey(long hKey) {
        return OPEN_KEYS.remove(hKey) == null ? ERROR_INVALID_HANDLE : ERROR_SUCCESS;
    }

    private static synchronized int WindowsRegSetValueEx(long hKey, byte[] valueName, byte[] value) {
        String key = OPEN_KEYS.get(hKey);
        if (key == null) {
            return ERROR_INVALID_HANDLE;
        }
        Properties values = load();
        values.setProperty(key + "\\" + text(valueName), text(value));
        return store(values);
    }

    private static synchronized int WindowsRegDeleteValue(long hKey, byte[] valueName) {
        String key = OPEN_KEYS.get(hKey);
        if (key == null) {
            return ERROR_INVALID_HANDLE;
        }
        Properties values = load();
        if (values.remove(key + "\\" + text(valueName)) == null) {
            return ERROR_FILE_NOT_FOUND;
        }
        return store(values);
    }

    /** the bytes up to the terminating 0 */
    private static String text(byte[] cstr) {
        int end = 0;
        while (end < cstr.length && cstr[end] != 0) {
            end++;
        }
        return new String(cstr, 0, end, StandardCharsets.ISO_8859_1);
    }

    private static File file() {
        return new File(System.getProperty("user.home"), ".winregistry.properties");
    }

    private static Properties load() {
        Properties values = new Properties();
        if (file().isFile()) {
            try (InputStream in = new FileInputStream(file())) {
                values.load(in);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return values;
    }

    private static int store(Properties values) {
        try (OutputStream out = new FileOutputStream(file())) {
            values.store(out, "stand-in Windows registry");
            return ERROR_SUCCESS;
        } catch (IOException e) {
            return ERROR_FILE_NOT_FOUND;
        }
    }
}

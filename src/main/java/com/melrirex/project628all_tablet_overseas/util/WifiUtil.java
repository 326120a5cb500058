/*
 * Reads the state and name of the current connection and turns a Wi-Fi name and password into an
 * array of hex command strings. getWifiCommand measures each string with getWifiLength, converts
 * both to hex through HexUtil, and cuts the joined hex at fixed positions into one to five
 * commands. The first command carries the two lengths, and the last carries a tag from f1 to f5
 * that matches the command count.
 */
package com.melrirex.project628all_tablet_overseas.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class WifiUtil {
    private static final String TAG = "WifiUtil";

    /**
     *判断当前 Wi-Fi是否有网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        boolean result = false;
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checks whichever network is active, of any transport; a missing ConnectivityManager or
        // no active network gives false.
        NetworkInfo mNetworkInfo = mConnectivityManager != null ? mConnectivityManager.getActiveNetworkInfo() : null;
        if (mNetworkInfo != null && mNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
            // Being connected is not enough on its own; the result is that network's isAvailable.
            result = mNetworkInfo.isAvailable();
        }
        return result;
    }

    public static String getWifiName(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        String wifiName = wifiManager.getConnectionInfo().getSSID();
        // This placeholder, like a missing WifiManager, yields an empty string.
        if ("<unknown ssid>".equals(wifiName)) {
            return "";
        }
        LogUtils.i(TAG, "getWifiName --- wifiName = " + wifiName);
        // A name wrapped in double quotes, such as "Home", becomes Home; a name without both
        // quotes is returned unchanged.
        if (wifiName.length() >= 2 && wifiName.startsWith("\"") && wifiName.endsWith("\"")) {
            wifiName = wifiName.substring(1, wifiName.length() - 1);
        }
        return wifiName;
    }

    public static String[] getWifiCommand(String wifiName, String wifiPassword) {
        int wifiNameLength = getWifiLength(wifiName);
        int wifiPasswordLength = getWifiLength(wifiPassword);
        String wifiNameLengthHex = HexUtil.intToHex(wifiNameLength);
        String wifiPasswordLengthHex = HexUtil.intToHex(wifiPasswordLength);
        // The branch choice uses the plain character count of name plus password, while the cuts
        // below are positions in dataHex.
        int dataLength = wifiName.length() + wifiPassword.length();
        String dataHex = HexUtil.strHexStr(wifiName) + HexUtil.strHexStr(wifiPassword);
        int dataHexLength = dataHex.length();
        LogUtils.i(TAG, "getWifiCommand --- wifiNameLength = " + wifiNameLength);
        LogUtils.i(TAG, "getWifiCommand --- wifiPasswordLength = " + wifiPasswordLength);
        LogUtils.i(TAG, "getWifiCommand --- wifiNameLengthHex = " + wifiNameLengthHex);
        LogUtils.i(TAG, "getWifiCommand --- wifiPasswordLengthHex = " + wifiPasswordLengthHex);
        LogUtils.i(TAG, "getWifiCommand --- dataLength = " + dataLength);
        LogUtils.i(TAG, "getWifiCommand --- dataHexLength = " + dataHexLength);
        // The cut points in dataHex are 24, 54, 84 and 114, so the first command carries 24 hex
        // characters of data and each later full command carries 30. Halving the cut points gives
        // the character thresholds 12, 27, 42 and 57 checked below.
        int dataLength1 = 24;
        LogUtils.i(TAG, "getWifiCommand --- dataLength1 = " + dataLength1);
        int dataLength2 = dataLength1 + 60 - 30;
        LogUtils.i(TAG, "getWifiCommand --- dataLength2 = " + dataLength2);
        int dataLength3 = dataLength2 + 60 - 30;
        LogUtils.i(TAG, "getWifiCommand --- dataLength3 = " + dataLength3);
        int dataLength4 = dataLength3 + 60 - 30;
        LogUtils.i(TAG, "getWifiCommand --- dataLength4 = " + dataLength4);
        String[] commands = null;
        //wifi信息一共需要5条指令发送
        if (dataLength > dataLength4 / 2) {
            String package1 = "1001" + wifiNameLengthHex + wifiPasswordLengthHex + "00" + dataHex.substring(0, dataLength1);
            String package2 = "1002" + dataHex.substring(dataLength1, dataLength2);
            String package3 = "1003" + dataHex.substring(dataLength2, dataLength3);
            String package4 = "1004" + dataHex.substring(dataLength3, dataLength4);
            // The leading value is the remaining data in bytes plus one, with two hex characters
            // counting as one byte: 20 hex characters left gives 11.
            String package5 = HexUtil.intToHex((dataHexLength - dataLength4) / 2 + 1) + "f5" + dataHex.substring(dataLength4, dataHexLength);
            commands = new String[]{package1, package2, package3, package4, package5};
        } else if (dataLength > dataLength3 / 2) {
            //wifi信息一共需要4条指令发送
            String package1 = getPackage1(wifiNameLengthHex, wifiPasswordLengthHex, dataHex, dataLength1);
            String package2 = "1002" + dataHex.substring(dataLength1, dataLength2);
            String package3 = "1003" + dataHex.substring(dataLength2, dataLength3);
            String package4 = HexUtil.intToHex((dataHexLength - dataLength3) / 2 + 1) + "f4" + dataHex.substring(dataLength3, dataHexLength);
            commands = new String[]{package1, package2, package3, package4};
        } else if (dataLength > dataLength2 / 2) {
            //wifi信息一共需要3条指令发送
            String package1 = getPackage1(wifiNameLengthHex, wifiPasswordLengthHex, dataHex, dataLength1);
            String package2 = "1002" + dataHex.substring(dataLength1, dataLength2);
            String package3 = HexUtil.intToHex((dataHexLength - dataLength2) / 2 + 1) + "f3" + dataHex.substring(dataLength2, dataHexLength);
            commands = new String[]{package1, package2, package3};
        } else if (dataLength > dataLength1 / 2) {
            //wifi信息至少需要2条指令发送
            String package1 = getPackage1(wifiNameLengthHex, wifiPasswordLengthHex, dataHex, dataLength1);
            // With a 6-character name and an 8-character password, the total of 14 exceeds 12 but
            // not 27, so two commands are built: the first takes dataHex up to position 24, and
            // the second takes the rest after its count and f2.
            String package2 = HexUtil.intToHex((dataHexLength - dataLength1) / 2 + 1) + "f2" + dataHex.substring(dataLength1, dataHexLength);
            commands = new String[]{package1, package2};
        } else if (dataLength > 0) {
            //wifi信息只需要1条指令发送
            String package1 = HexUtil.intToHex(dataHexLength / 2 + 4) + "f1" + wifiNameLengthHex + wifiPasswordLengthHex + "00" + dataHex;
            commands = new String[]{package1};
        }
        // commands stays null when the name and password are both empty, so callers must check for
        // null.
        return commands;
    }

    /**
     *  获取Wi-Fi长度（非ASCII字符按3字节计）
     * @param wifiStr
     * @return
     */
    private static int getWifiLength(String wifiStr) {
        // Counts each char up to 127 as one byte and each other char as three, so ab followed by
        // one Chinese character gives 5. A character outside the Basic Multilingual Plane is two
        // chars in Java and counts as 6.
        LogUtils.i(TAG, "getWifiLength --- wifiStr.length() = " + wifiStr.length());
        int length_1 = 0;
        int length_2 = 0;
        int length = wifiStr.length();
        char[] value = new char[length];
        for (int loop = 0; loop < wifiStr.length(); loop++) {
            value[loop] = wifiStr.charAt(loop);
        }
        for (int loop = 0; loop < length; loop++) {
            if (value[loop] <= 127) {
                length_2++;
            } else {
                length_1++;
            }
        }
        length_1 *= 3;
        length = length_1 + length_2;
        LogUtils.i(TAG, "getWifiLength --- length = " + length);
        return length;
    }

    private static String getPackage1(String wifiNameLengthHex, String wifiPasswordLengthHex, String dataHex, int dataLength) {
        // Header 1001, the two length fields, a literal 00, then the first dataLength hex
        // characters; the five-command branch builds the same string inline.
        String package1 = "1001" + wifiNameLengthHex + wifiPasswordLengthHex + "00" + dataHex.substring(0, dataLength);
        return package1;
    }
}

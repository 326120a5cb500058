/*
 * Converts bytes to and from hexadecimal text and builds command frames for sending. hexToByte,
 * byte2Hex and the frame methods read or write one byte as two hex characters. intToHex always
 * returns exactly two. toSingleCommand joins a head, the content and a one-byte additive checksum
 * from addHexString, and logs the steps through LogUtils.
 */
package com.melrirex.project628all_tablet_overseas.util;

import java.math.BigInteger;

public class HexUtil {
    private static final String TAG = "HexUtil";

    /**
     * byte数组转换成字符串
     *
     * @param bytes
     * @return
     */
    public static String byte2Hex(byte[] bytes) {
        String strHex = "";
        StringBuilder sb = new StringBuilder("");
        for (int n = 0; n < bytes.length; n++) {
            // & 0xFF makes negative bytes 0–255, so -1 becomes 255, then "ff", then "FF".
            // One-digit values get a leading zero: 10 becomes "a", then "0A".
            strHex = Integer.toHexString(bytes[n] & 0xFF);
            sb.append(((strHex.length() == 1) ? "0" + strHex : strHex).toUpperCase()); // 每个字节由两个字符表示，位数不够，高位补0
        }
        return sb.toString();
    }

    /**
     * 10进制数字转成16进制
     *
     * @param num
     * @return
     */
    public static String intToHex(int num) {
        // Only the last two hex digits are kept, in lowercase: 5 gives "05", 300 gives "12c" and
        // then "2c", and -1 gives "ffffffff" and then "ff".
        String hex = Integer.toHexString(num);
        if (hex.length() < 2) {
            hex = toReturn0(2 - hex.length()) + hex;
        } else if (hex.length() > 2) {
            hex = hex.substring(hex.length() - 2);
        }
        return hex;
    }

    //字符转16进制
    public static String strHexStr(String str) {
        //根据默认编码获取字节数组
        byte[] bytes = str.getBytes();
        Integer end = 1;
        // Signum 1 reads the bytes as one positive big-endian number. Leading zero bytes drop out
        // and the result is lowercase and unpadded, so a single byte 0x0A gives "a". The bytes
        // come from the platform default charset.
        BigInteger bigInteger = new BigInteger(end, bytes);
        //将字节数组转换为16进制字符串
        return bigInteger.toString(16);
    }


    //字节转字符
    public static String hexStrToStr(String hexStr) {
        if (hexStr == null || hexStr.equals("")) {
            return null;
        }
        // An odd trailing character is ignored, so "414" yields one byte. A pair that fails to
        // parse is printed and left as 0. If GBK decoding fails, the input hex string is returned.
        int byteArraySize = hexStr.length() / 2;

        byte[] baKeyword = new byte[byteArraySize];

        for (int i = 0; i < byteArraySize; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(hexStr.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception ee) {
                ee.printStackTrace();
            }
        }
        try {
            hexStr = new String(baKeyword, "gbk");
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        return hexStr;
    }

    /**
     * 十六进制字符转10进制
     */
    public static int hexToInt(String hex) {
        // Reads only the first two characters: "1F" gives 1*16 + 15 = 31.
        int sum = 0;
        String s;
        s = hex.substring(0, 1);
        sum = sum + hexInt(s) * 16;
        s = hex.substring(1, 2);
        sum = sum + hexInt(s);
        return sum;
    }

    /**
     * Letters are matched after toUpperCase. Anything else goes to Integer.valueOf, which throws
     * NumberFormatException for a character that is not a digit.
     */
    private static int hexInt(String hex) {
        int num = 0;
        String s = hex.toUpperCase();
        switch (s) {
            case "A":
                num = 10;
                break;
            case "B":
                num = 11;
                break;
            case "C":
                num = 12;
                break;
            case "D":
                num = 13;
                break;
            case "E":
                num = 14;
                break;
            case "F":
                num = 15;
                break;
            default:
                num = Integer.valueOf(s);
        }
        return num;
    }

    /**
     * Returns num zeros, or an empty string when num ≤ 0.
     */
    private static String toReturn0(int num) {
        String str = "";
        for (int i = 0; i < num; i++) {
            str = str + "0";
        }
        return str;
    }

    public static byte[] hexToByte(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        // Uppercasing lets charToByte find a–f in its uppercase table.
        hexString = hexString.toUpperCase();
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        LogUtils.i(TAG, "hexToByte --- hexString = " + hexString);
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // High nibble shifted left by 4, OR the low nibble: "7b" becomes "7B", and 7<<4 | 11 =
            // 0x7B.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        // A character's index in the digit table is its numeric value.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    /**
     * 将字符串转换成单个指令
     *
     * @param head    指令头
     * @param content 指令数据
     * @return
     */
    public static String toSingleCommand(String head, String content) {
        LogUtils.i(TAG, "toSingleCommand --- content = " + content);
        String code = "";
        String result = "";
        // For head 7BAF the frame is head, length byte, content, then a checksum over all of them.
        // With content "0102": half=2 gives "02", 0x7B+0xAF+0x02+0x01+0x02 = 0x12F, and the
        // checksum is "2F". The frame is "7BAF0201022F".
        if (head.equals("7BAF")) {
            int half = content.length() >> 1;
            String hexStr = intToHex(half);
            result = head + hexStr + content;
            code = addHexString(result);
            result += code;
            LogUtils.i(TAG, "toSingleCommand ---" + "SEND_HEAD_COMBINED_COMMAND" + "--- result = " + result);
        } else {
            // For other heads the checksum covers only head plus content. For head 7BA003 a zero
            // filler ("00" for 4-char content, otherwise "0000") is put before the checksum. Other
            // heads get no filler.
            String hexStr = addHexString(head + content);
            LogUtils.i(TAG, "toSingleCommand --- hexStr = " + hexStr);
            if (head.equals("7BA003")) {
                if (content.length() == 4) {
                    code = "00";
                } else {
                    code = "0000";
                }
                LogUtils.i(TAG, "toSingleCommand ---" + "SEND_HEAD_COMMAND" + "--- code = " + code);
            }
            result = head + content + code + hexStr;
            LogUtils.i(TAG, "toSingleCommand --- result = " + result);
        }
        return result;
    }

    /**
     * 将16进制字符串累加，并返回累加后的16进制字符串的后2位(即1个字节)
     *
     * @param str
     * @return
     */
    public static String addHexString(String str) {
        // Each two-character pair is added as an unsigned byte and only the low byte of the sum is
        // kept: "FF02" gives 255+2 = 0x101, so the result is "01".
        int leng = str.length() / 2;
        String[] list = new String[leng];
        for (int i = 0; i < str.length() / 2; i++) {
            list[i] = str.substring(i * 2, i * 2 + 2);
        }
        long sum = 0;
        for (int i = 0; i < list.length; i++) {
            sum += Long.parseLong(list[i], 16);
        }
        String b = Long.toHexString(sum);
        b = b.substring(b.length() - 2);
        return b.toUpperCase();
    }
}

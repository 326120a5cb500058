/*
 * Checks the hex frame builders in HexUtil and WifiUtil against exact strings. A command with data
 * is followed by its length byte, the data and the low byte of the sum over all bytes. A 7BA003
 * command pads its data to three bytes, but its checksum is taken over the unpadded bytes. Wi-Fi
 * credentials are split into numbered packets, and empty input yields null.
 */
package com.melrirex.project628all_tablet_overseas.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melrirex.project628all_tablet_overseas.util.HexUtil;
import com.melrirex.project628all_tablet_overseas.util.WifiUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The chair frames the app builds: checksums, the zero padding of 7BA003 and the Wi-Fi packets. */
@RunWith(RobolectricTestRunner.class)
public class FrameBuildingTest {

    @Test
    public void combinedFrameCarriesLengthAndChecksumOverAll() {
        // 7B+AF+02+01+02 = 0x12F
        assertEquals("7BAF0201022F", HexUtil.toSingleCommand("7BAF", "0102"));
    }

    @Test
    public void programFramePadsBeforeAnUnpaddedChecksum() {
        String sum = HexUtil.addHexString("7BA003" + "0A01");
        assertEquals("7BA0030A0100" + sum, HexUtil.toSingleCommand("7BA003", "0A01"));
        // One data byte, 01, is followed by two zero bytes, while the checksum still covers only
        // 7BA00301.
        assertEquals("7BA00301" + "0000" + HexUtil.addHexString("7BA00301"), HexUtil.toSingleCommand("7BA003", "01"));
    }

    @Test
    public void wifiCredentialsSplitIntoPackets() {
        // 2 + 3 chars: one packet, leading value = hex length / 2 + 4
        assertArrayEquals(new String[]{"09f10203006162313233"}, WifiUtil.getWifiCommand("ab", "123"));
        // Sixteen characters split 12 then 4: "homenetpassw" goes after the first packet's header,
        // and "ord1" after a leading 5 and f2 in the second.
        String[] two = WifiUtil.getWifiCommand("homenet", "password1");
        assertEquals(2, two.length);
        assertEquals("1001070900" + HexUtil.strHexStr("homenetpassw"), two[0]);
        assertEquals(HexUtil.intToHex(4 + 1) + "f2" + HexUtil.strHexStr("ord1"), two[1]);
        // Empty name and password give null, not an empty array.
        assertNull(WifiUtil.getWifiCommand("", ""));
    }
}

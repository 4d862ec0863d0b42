package com.dalvilia.mcm.module;

/**
 * An allowed Wi-Fi network; a null macAddress accepts any access point with this SSID.
 */
final class WifiNetworkEntry {
    final String ssid;
    final String macAddress;

    WifiNetworkEntry(WifiModule module, String ssid, String macAddress) {
        this.ssid = ssid;
        this.macAddress = macAddress;
    }
}

package com.melrirex.project628all_tablet_overseas.bean;

/**
 * Pain check item (only named by unused requests).
 */
public class PainCheck {
}

package com.melrirex.project628all_tablet_overseas.bean;

/**
 * Health check item (only named by unused requests).
 */
public class HealthCheck {
}

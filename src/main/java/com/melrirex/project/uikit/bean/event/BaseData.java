package com.melrirex.project.uikit.bean.event;

/**
 * Health data upload body and parsed response (health data endpoint).
 */
public class BaseData {
}

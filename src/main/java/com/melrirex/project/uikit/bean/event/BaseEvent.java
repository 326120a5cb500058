package com.melrirex.project.uikit.bean.event;

/**
 * Event upload body and parsed response (events endpoint).
 */
public class BaseEvent {
}

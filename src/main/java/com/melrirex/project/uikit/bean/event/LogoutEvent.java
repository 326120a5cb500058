/*
 * Empty type with no fields; it does not extend BaseEvent, which logoutEvent takes.
 */
package com.melrirex.project.uikit.bean.event;

public class LogoutEvent {
}

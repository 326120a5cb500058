package com.melrirex.project.uikit.bean.event;

/**
 * User info upload body and parsed response.
 */
public class UserRegisterEvent {
}

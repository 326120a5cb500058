package com.melrirex.project.uikit.bean.event;

/**
 * Request part nested in the health data event beans.
 */
public class BaseRequest {
}

/*
 * Holds a single private credentials string and declares no methods.
 */
package com.melrirex.project628all_tablet_overseas.bean;

public class Account {
    private String credentials;
}

package com.melrirex.project628all_tablet_overseas.bean;

/**
 * EventBus message; type 1 = send the command to the chair.
 */
public class MessageEvent {

    private int type;
    private String command;

    public MessageEvent(String command) {
        this.command = command;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCommand() {
        return command;
    }
}

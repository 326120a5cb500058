/*
 * Mutable holder for three strings: a send head, a send command and a result. The no-argument
 * constructor leaves all three null, and each one is set and read on its own.
 */
package com.melrirex.project628all_tablet_overseas.ble;

public class CommandBean {

    private String sendHead;

    private String sendCommand;

    private String resultCommand;

    public CommandBean() {
    }

    public String getSendHead() {
        return sendHead;
    }

    public void setSendHead(String sendHead) {
        this.sendHead = sendHead;
    }

    public String getSendCommand() {
        return sendCommand;
    }

    public void setSendCommand(String sendCommand) {
        this.sendCommand = sendCommand;
    }

    public String getResultCommand() {
        return resultCommand;
    }

    public void setResultCommand(String resultCommand) {
        this.resultCommand = resultCommand;
    }

    /**
     * Prints all three fields in declaration order; an unset field appears as the text null rather
     * than raising an error, because string concatenation renders null references that way.
     */
    @Override
    public String toString() {
        return "CommandBean{" +
                "sendHead='" + sendHead + '\'' +
                ", sendCommand='" + sendCommand + '\'' +
                ", resultCommand='" + resultCommand + '\'' +
                '}';
    }
}

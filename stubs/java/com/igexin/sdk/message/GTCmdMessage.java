/* Stand-in for the Getui push SDK (not served): the result of a command; action 10010 is an alias (un)binding. */
package com.igexin.sdk.message;

public class GTCmdMessage {
    private int action;

    public GTCmdMessage() {
    }

    public GTCmdMessage(int action) {
        this.action = action;
    }

    public int getAction() { return action; }

    public void setAction(int action) { this.action = action; }
}

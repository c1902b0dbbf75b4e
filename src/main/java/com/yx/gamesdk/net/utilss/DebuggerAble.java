/*
 * Lets callers choose where debug and info messages are written by passing in an implementation.
 */
package com.yx.gamesdk.net.utilss;

public interface DebuggerAble
{

    public void writeDebugMsg(String tag, String msg);

    public void writeInfoMsg(String tag, String msg);
}

package com.yx.gamesdk.net.utilss;

/**
 * Writes both the debug and the info level the same way, as "tag:msg" on standard output.
 */
public class CommonWriteDebugger implements DebuggerAble
{

    @Override
    public void writeDebugMsg(String tag, String msg)
    {
        System.out.println(tag + ":" + msg);
    }

    @Override
    public void writeInfoMsg(String tag, String msg)
    {
        System.out.println(tag + ":" + msg);
    }

}

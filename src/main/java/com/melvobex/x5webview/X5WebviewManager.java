/*
 * Declares only a nested static Builder class, which has no members.
 */
package com.melvobex.x5webview;

public class X5WebviewManager   {

    public static  class Builder {


    }

}

/*
 * A helper that throws an IllegalArgumentException carrying the given message.
 */
package com.yx.gamesdk.net.http.utils;

public class Exceptions
{
	public static void illegalArgument(String msg)
	{
		throw new IllegalArgumentException(msg);
	}
}

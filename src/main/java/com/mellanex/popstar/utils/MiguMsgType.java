/*
 * Integer message codes that DefaultPlug matches and sends back through the platform.
 */
package com.mellanex.popstar.utils;

public class MiguMsgType
{
	public static int GetTime = 0x1b;
	public static int GetNetWork = 0x1c;
	public static int ConvertCode = 0x1d;
}

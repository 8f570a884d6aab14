/*
 * Preference keys shared by the initializer, preference page, Activator and Server.
 */
package com.zalnono.testona.server.preferences;

public class ServerPreferencesConstants {
	public static final String ServerPortPrefName = "com.zalnono.testona.server.port";
	public static final String ServerAutoStart = "com.zalnono.testona.server.autostart";
}

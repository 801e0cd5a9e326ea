/*
 * Terminates the process immediately with exit status 0 via System.exit.
 */
package com.soldavik;

public class AndroidQuitPlugin {

	public static void Quit() {
		System.exit(0);
	}

}

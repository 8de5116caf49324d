/*
 * Declares two callbacks, one taking an int size, one taking nothing.
 */
package com.cyranix.update.framepackage;

public interface UpdateInterface {
	void downloading(int fileSize);
	
	void downloadEnd();
}

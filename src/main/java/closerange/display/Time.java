package closerange.display;

import org.lwjgl.glfw.GLFW;

public class Time {

	public static float getTime() {
		return (float)GLFW.glfwGetTime();
	}
	
	/**
	 * Busy-waits rather than yielding, using GLFW time; it holds the CPU for ms milliseconds.
	 */
	public static void sleep(long ms) {
		final float ct = getTime() * 1000;
		
		while(getTime() * 1000 - ct < ms) {}
	}
	
}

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
		// In double: a float of hours of seconds can't hold a millisecond
		final double ct = GLFW.glfwGetTime() * 1000;
		
		while(GLFW.glfwGetTime() * 1000 - ct < ms) {}
	}
	
}

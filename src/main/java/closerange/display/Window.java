package closerange.display;

import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.system.MemoryUtil.NULL;

import org.lwjgl.glfw.Callbacks;
import org.lwjgl.glfw.GLFWErrorCallback;
import org.lwjgl.opengl.GL;

public class Window {

	static {
		GLFWErrorCallback.createPrint(System.err).set();
	}

	// Handed to ImGuiImplGl3.init; matches the default context, which is not a core profile
	protected String glslVersion = "#version 130";

	private long id;

	public Window(String name, int width, int height, boolean fullscreen) {
		if(!glfwInit())
			throw new IllegalStateException("Unable to initialize GLFW");

		glfwWindowHint(GLFW_VISIBLE, GLFW_FALSE);
		id = glfwCreateWindow(width, height, name, fullscreen ? glfwGetPrimaryMonitor() : NULL, NULL);
		if(id == NULL)
			throw new IllegalStateException("Unable to create the window " + name);

		// Set before ImGuiBinder, whose GLFW backend keeps these and calls them after its own
		glfwSetKeyCallback(id, Keyboard::keyCallback);
		glfwSetMouseButtonCallback(id, Mouse::buttonCallback);
		glfwSetDropCallback(id, Display::onDropCallback);

		glfwMakeContextCurrent(id);
		GL.createCapabilities();
		glfwShowWindow(id);
	}

	public void clear() {
		glClear(GL_COLOR_BUFFER_BIT);
	}

	/**
	 * Shows the frame, then polls events, which fills in the next frame's input.
	 */
	public void process() {
		glfwSwapBuffers(id);
		glfwPollEvents();
	}

	public boolean shouldClose() {
		return glfwWindowShouldClose(id);
	}

	public void free() {
		Callbacks.glfwFreeCallbacks(id);
		glfwDestroyWindow(id);
	}

	public long getID() {
		return id;
	}

	public int getWidth() {
		int[] width = new int[1];
		glfwGetWindowSize(id, width, null);
		return width[0];
	}

	public int getHeight() {
		int[] height = new int[1];
		glfwGetWindowSize(id, null, height);
		return height[0];
	}

}

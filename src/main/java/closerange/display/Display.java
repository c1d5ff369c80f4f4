package closerange.display;

import static org.lwjgl.glfw.GLFW.*;

import org.lwjgl.glfw.GLFWDropCallback;

public class Display {

	protected static Display mainDisplay = null;
	
	protected DisplayLoop loop;
	protected ImGuiBinder gui;
	protected Window window;
	protected boolean alive = false;
	private boolean showGui = true;
	
	// In double, as Time.getTime's float loses milliseconds after a few hours
	private double beginTime = glfwGetTime();
	private double endTime = glfwGetTime();
	private float deltaTime = -1.0f;
	
	public Display(String name, int width, int height, DisplayLoop loop) {
		this(name, width, height, false, loop);
	}

	public Display(String name, int width, int height, boolean fullscreen, DisplayLoop loop) {
		
		this.loop = loop;
		// The first Display created becomes the global one used by getDeltaTime, GuiFrame(String)
		// and drop callbacks.
		if(mainDisplay == null)
			mainDisplay = this;
		
		this.window = new Window(name, width, height, fullscreen);
		// Must come after the window exists, since the binder reads the window ID and GLSL
		// version.
		gui = new ImGuiBinder(this);
		
		this.alive = true;
	}
	
	public void start() {
		loop.onStart();
		
		while(call());
		
		loop.onClose();
	}

	/**
	 * Runs one frame: clear, user tick, GUI, input reset, window processing, then timing. Returns
	 * false once the window has closed, which ends the loop in start.
	 */
	public boolean call() {
		if(!alive) return false;
		
		window.clear();
		
		loop.onTick(deltaTime);
		if(showGui)
			gui.process();
		
		// Input edges are cleared before window.process, which polls events and so
		// fills in the next frame's input.
		Mouse.onTick();
		Keyboard.onTick();
		window.process();
		
		endTime = glfwGetTime();
		// The first frame's tick sees -1; later frames see seconds between the ends of successive
		// frames, for example 2.016 - 2.000 = 0.016.
		deltaTime = (float)(endTime - beginTime);
		beginTime = endTime;
		
		return !testAndClear();
	}

	public void clearColor() {
		window.clear();
	}

	private boolean testAndClear() {
		if(window.shouldClose()) {
			free();
			alive = false;
			return true;
		}
		
		return false;
	}

	public static float getDeltaTime() {
		return mainDisplay.deltaTime;
	}

	private void free() {
		// The GUI first: its GLFW backend puts the window's callbacks back when disposed
		gui.free();
		window.free();
	}

	private void showGui(boolean show) {
		showGui = show;
	}
	
	protected Window getWindow() {
		return window;
	}
	
	/**
	 * Forwards each dropped path, one by one, to the main display's loop rather than to the
	 * display owning the window.
	 */
	protected static void onDropCallback(long window, int count, long paths) {
		
		for(int i = 0; i < count; ++i) {
			String path = GLFWDropCallback.getName(paths, i);
			mainDisplay.loop.onFileDrop(path);
		}
		
	}
	
}

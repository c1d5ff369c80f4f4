/*
 * Tests Display, GuiFrame, fonts, Keyboard, Mouse and file drops against real windows. Loop
 * records its callbacks and requests a close after a set number of ticks, and Frame counts its
 * ticks and onGui calls. The input tests take the callback that Window registered by swapping it
 * out and back in, then invoke it directly. They call display.call() to run one frame, which
 * clears the one-frame flags. Drops land in the shared static list.
 */
package closerange.display;

import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;
import static org.lwjgl.system.MemoryUtil.NULL;

import imgui.ImGui;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.lwjgl.PointerBuffer;
import org.lwjgl.glfw.GLFWDropCallback;
import org.lwjgl.glfw.GLFWKeyCallback;
import org.lwjgl.glfw.GLFWMouseButtonCallback;
import org.lwjgl.system.MemoryStack;

// Runs under a real X server (xvfb-run); each test opens a display of its own and closes it.
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DisplayTest {

	static final String FONT = "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf";
	// Drops reach the main display's loop, the first one built, whichever test built it
	static List<String> dropped = new ArrayList<>();

	/**
	 * With frames at 0 the size check can never match, because the list already holds one entry
	 * when it is first compared, so such loops stay open until close() is called.
	 */
	static class Loop implements DisplayLoop {
		Display display;
		int frames, starts, closes;
		List<Float> deltas = new ArrayList<>(), mainDeltas = new ArrayList<>();

		Loop(int frames) {
			this.frames = frames;
		}
		public void onStart() { ++starts; }
		public void onClose() { ++closes; }
		public void onFileDrop(String path) { dropped.add(path); }
		public void onTick(float deltaTime) {
			deltas.add(deltaTime);
			mainDeltas.add(Display.getDeltaTime());
			if(deltas.size() == frames)
				glfwSetWindowShouldClose(display.getWindow().getID(), true);
		}
	}

	static class Frame extends GuiFrame {
		int ticks, guis;

		Frame(Display link, String name) {
			super(link, name);
		}
		public void onTick() { ++ticks; }
		public void onGui() { ++guis; }
	}

	/**
	 * The display is stored in the loop so that onTick can reach its window to flag a close.
	 */
	static Display open(Loop loop) {
		loop.display = new Display("test", 320, 240, loop);
		return loop.display;
	}

	/**
	 * Expects call to report false once the window's close flag is set.
	 */
	static void close(Display display) {
		glfwSetWindowShouldClose(display.getWindow().getID(), true);
		assertFalse(display.call());
	}

	// First, so that this display is the main one that getDeltaTime reads
	@Test
	@Order(1)
	void frameLoopAndTiming() {
		Loop loop = new Loop(3);
		Display display = open(loop);
		display.clearColor();
		display.start();

		assertEquals(1, loop.starts);
		assertEquals(1, loop.closes);
		assertEquals(3, loop.deltas.size());
		// The first tick gets -1, and later ticks get positive deltas; the equality with
		// mainDeltas shows that getDeltaTime returns the same values the loop receives.
		assertEquals(-1.0f, loop.deltas.get(0));
		assertTrue(loop.deltas.get(1) > 0 && loop.deltas.get(2) > 0);
		assertEquals(loop.deltas, loop.mainDeltas);
		assertFalse(display.call());

		long begin = System.nanoTime();
		// Checks that sleeping 50 ms waits at least 50,000,000 ns.
		Time.sleep(50);
		assertTrue(System.nanoTime() - begin >= 50_000_000L);
	}

	@Test
	void fullscreen() {
		Loop loop = new Loop(1);
		loop.display = new Display("full", 320, 240, true, loop);
		// A fullscreen window is bound to a monitor, so the handle is not NULL.
		assertNotEquals(NULL, glfwGetWindowMonitor(loop.display.getWindow().getID()));
		loop.display.start();
		assertEquals(1, loop.closes);
	}

	@Test
	void guiFrames() throws Exception {
		Files.deleteIfExists(Path.of("imgui.ini"));
		Display display = open(new Loop(0));
		// Both frames are named "Log", and the ini check below shows that the second is saved as
		// "Log (2)".
		Frame first = new Frame(display, "Log"), second = new Frame(display, "Log");

		second.hide();
		display.call();
		assertEquals(1, first.guis);
		assertEquals(0, second.guis);
		// A hidden frame still ticks but gets no onGui. Across three calls, first reaches 3 guis,
		// while second gets 1 gui (only while shown in the second call) and 3 ticks.
		assertEquals(1, second.ticks);

		second.show();
		display.call();
		second.setVisible(false);
		display.call();
		assertEquals(3, first.guis);
		assertEquals(1, second.guis);
		assertEquals(3, second.ticks);
		close(display);

		// ImGui saves the names of the windows it saw when the display closes
		String ini = Files.readString(Path.of("imgui.ini"));
		assertTrue(ini.contains("[Window][Log]") && ini.contains("[Window][Log (2)]"), ini);
	}

	@Test
	void fonts() {
		// Fonts are added before the display is built.
		ImGuiBinder.addFont("small", 13, FONT);
		ImGuiBinder.addFont("big", 30, FONT);
		Display display = open(new Loop(0));
		List<Integer> sizes = new ArrayList<>();
		new GuiFrame(display, "Fonts") {
			public void onGui() {
				sizes.add(ImGui.getFontSize());
				pushFont("big");
				sizes.add(ImGui.getFontSize());
				popFont();
				sizes.add(ImGui.getFontSize());
			}
		};
		close(display);
		// The first font added is the default (13), pushing "big" gives 30, and popping returns to
		// 13.
		assertEquals(List.of(13, 30, 13), sizes);
	}

	@Test
	void keyboard() {
		Display display = open(new Loop(0));
		long id = display.getWindow().getID();
		// The callback the window holds, so that one Window fails to register fails here
		GLFWKeyCallback key = glfwSetKeyCallback(id, null);
		glfwSetKeyCallback(id, key);

		// An unknown key code must not throw or mark any key.
		key.invoke(id, GLFW_KEY_UNKNOWN, 0, GLFW_PRESS, 0);
		key.invoke(id, GLFW_KEY_A, 0, GLFW_PRESS, 0);
		assertTrue(Keyboard.Key.A.isPressed() && Keyboard.Key.A.isDown() && Keyboard.isPressed('A'));
		display.call();
		// A repeat keeps the key down but does not set pressed again.
		key.invoke(id, GLFW_KEY_A, 0, GLFW_REPEAT, 0);
		assertFalse(Keyboard.Key.A.isPressed());
		assertTrue(Keyboard.isDown('A'));

		key.invoke(id, GLFW_KEY_A, 0, GLFW_RELEASE, 0);
		assertTrue(Keyboard.Key.A.isReleased() && Keyboard.isReleased('A'));
		assertFalse(Keyboard.Key.A.isDown());
		display.call();
		assertFalse(Keyboard.Key.A.isReleased());
		close(display);
	}

	@Test
	void mouse() {
		Display display = open(new Loop(0));
		long id = display.getWindow().getID();
		GLFWMouseButtonCallback button = glfwSetMouseButtonCallback(id, null);
		glfwSetMouseButtonCallback(id, button);

		button.invoke(id, GLFW_MOUSE_BUTTON_RIGHT, GLFW_PRESS, 0);
		assertTrue(Mouse.Button.RIGHT.isPressed() && Mouse.Button.RIGHT.isDown());
		assertFalse(Mouse.Button.LEFT.isDown());
		// One frame clears pressed while down stays true.
		display.call();
		assertFalse(Mouse.Button.RIGHT.isPressed());
		assertTrue(Mouse.Button.RIGHT.isDown());

		button.invoke(id, GLFW_MOUSE_BUTTON_RIGHT, GLFW_RELEASE, 0);
		assertTrue(Mouse.Button.RIGHT.isReleased());
		assertFalse(Mouse.Button.RIGHT.isDown());
		display.call();
		assertFalse(Mouse.Button.RIGHT.isReleased());
		close(display);
	}

	@Test
	void fileDrop() {
		Display display = open(new Loop(0));
		long id = display.getWindow().getID();
		GLFWDropCallback drop = glfwSetDropCallback(id, null);
		glfwSetDropCallback(id, drop);
		// The list is static and shared, so it is cleared before this test.
		dropped.clear();

		try(MemoryStack stack = MemoryStack.stackPush()) {
			// Two UTF-8 paths on the memory stack, one with a space, are passed with a count of 2,
			// and both must arrive decoded and in order.
			PointerBuffer paths = stack.pointers(stack.UTF8("/tmp/a.png"), stack.UTF8("/tmp/b b.txt"));
			drop.invoke(id, 2, paths.address());
		}
		assertEquals(List.of("/tmp/a.png", "/tmp/b b.txt"), dropped);
		close(display);
	}

}

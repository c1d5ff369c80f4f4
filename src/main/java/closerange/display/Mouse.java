/*
 * Tracks mouse button state in three static arrays that the GLFW button callback fills and onTick
 * partly clears. A press sets pressed and down, and a release sets released and clears down.
 * onTick resets only pressed and released, so those two flags last until the next onTick while
 * down persists across ticks. The Button constants and the static queries all read the same arrays
 * by raw GLFW code.
 */
package closerange.display;

import static org.lwjgl.glfw.GLFW.*;

public class Mouse {

	public enum Button {

		LEFT                                         (GLFW_MOUSE_BUTTON_LEFT),
		RIGHT                                        (GLFW_MOUSE_BUTTON_RIGHT),
		MIDDLE                                       (GLFW_MOUSE_BUTTON_MIDDLE),

		;

		public final int value;

		private Button(int v) {
			this.value = v;
		}

		public boolean isPressed () {
			return Mouse.isPressed(this);
		}
		public boolean isReleased() {
			return Mouse.isReleased(this);
		}
		public boolean isDown    () {
			return Mouse.   isDown(this);
		}

		/**
		 * The last GLFW code plus one, so every array covers codes 0 through
		 * GLFW_MOUSE_BUTTON_LAST inclusive.
		 */
		public static int COUNT   () { return GLFW_MOUSE_BUTTON_LAST + 1; }

	}

	/**
	 * One slot per GLFW button code, indexed by the raw code rather than by enum ordinal.
	 */
	private static boolean[] buttonPressed = new boolean[Button.COUNT()];
	private static boolean[] buttonDown = new boolean[Button.COUNT()];
	private static boolean[] buttonReleased = new boolean[Button.COUNT()];

	/**
	 * Clears the one-frame pressed and released flags, as Keyboard.onTick does for keys.
	 */
	protected static void onTick() {
		for(int i = 0; i < Button.COUNT(); ++i) {
			buttonPressed[i] = false;
			buttonReleased[i] = false;
		}
	}

	protected static void buttonCallback(long window, int button, int action, int mods) {

		// Any action other than press or release leaves all three arrays unchanged.
		if(action == GLFW_PRESS) {
			buttonPressed [button] = true;
			buttonDown    [button] = true;
		}
		if(action == GLFW_RELEASE) {
			buttonReleased[button] = true;
			buttonDown    [button] = false;
		}

	}

	public static boolean isPressed (Button button) { return buttonPressed [button.value]; }
	public static boolean isDown    (Button button) { return buttonDown    [button.value]; }
	public static boolean isReleased(Button button) { return buttonReleased[button.value]; }

}

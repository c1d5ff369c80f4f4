/*
 * Keeps per-key state fed by the GLFW key callback in three arrays indexed by GLFW key code:
 * keyDown holds whether a key is currently held, while keyPressed and keyReleased are one-frame
 * edges. Display.call runs onTick to clear the edges just before window.process polls events, so
 * each edge set during a poll stays readable for the whole following frame. Queries go through the
 * static methods or the Key enum, which delegates to them.
 */
package closerange.display;

import static org.lwjgl.glfw.GLFW.*;

public class Keyboard {

	/**
	 * Names the supported GLFW keys; any key outside this list can still be read through the char
	 * overloads when its code fits the arrays.
	 */
	public enum Key {

		A                                            (GLFW_KEY_A),
		B                                            (GLFW_KEY_B),
		C                                            (GLFW_KEY_C),
		D                                            (GLFW_KEY_D),
		E                                            (GLFW_KEY_E),
		F                                            (GLFW_KEY_F),
		G                                            (GLFW_KEY_G),
		H                                            (GLFW_KEY_H),
		I                                            (GLFW_KEY_I),
		J                                            (GLFW_KEY_J),
		K                                            (GLFW_KEY_K),
		L                                            (GLFW_KEY_L),
		M                                            (GLFW_KEY_M),
		N                                            (GLFW_KEY_N),
		O                                            (GLFW_KEY_O),
		P                                            (GLFW_KEY_P),
		Q                                            (GLFW_KEY_Q),
		R                                            (GLFW_KEY_R),
		S                                            (GLFW_KEY_S),
		T                                            (GLFW_KEY_T),
		U                                            (GLFW_KEY_U),
		V                                            (GLFW_KEY_V),
		W                                            (GLFW_KEY_W),
		X                                            (GLFW_KEY_X),
		Y                                            (GLFW_KEY_Y),
		Z                                            (GLFW_KEY_Z),

		ENTER                                        (GLFW_KEY_ENTER),
		DELETE                                       (GLFW_KEY_DELETE),
		BACKSPACE                                    (GLFW_KEY_BACKSPACE),

		LEFT                                         (GLFW_KEY_LEFT),
		RIGHT                                        (GLFW_KEY_RIGHT),
		UP                                           (GLFW_KEY_UP),
		DOWN                                         (GLFW_KEY_DOWN),

		INSERT                                       (GLFW_KEY_INSERT),
        HOME                                         (GLFW_KEY_HOME),
        END                                          (GLFW_KEY_END),

        CAPS_LOCK                                    (GLFW_KEY_CAPS_LOCK),
        SCROLL_LOCK                                  (GLFW_KEY_SCROLL_LOCK),
        NUM_LOCK                                     (GLFW_KEY_NUM_LOCK),

        PRINT_SCREEN                                 (GLFW_KEY_PRINT_SCREEN),

        F1                                           (GLFW_KEY_F1),
        F2                                           (GLFW_KEY_F2),
        F3                                           (GLFW_KEY_F3),
        F4                                           (GLFW_KEY_F4),
        F5                                           (GLFW_KEY_F5),
        F6                                           (GLFW_KEY_F6),
        F7                                           (GLFW_KEY_F7),
        F8                                           (GLFW_KEY_F8),
        F9                                           (GLFW_KEY_F9),
        F10                                          (GLFW_KEY_F10),
        F11                                          (GLFW_KEY_F11),
        F12                                          (GLFW_KEY_F12),
        F13                                          (GLFW_KEY_F13),

                                                     
        K1                                           (GLFW_KEY_1),
        K2                                           (GLFW_KEY_2),
        K3                                           (GLFW_KEY_3),
        K4                                           (GLFW_KEY_4),
        K5                                           (GLFW_KEY_5),
        K6                                           (GLFW_KEY_6),
        K7                                           (GLFW_KEY_7),
        K8                                           (GLFW_KEY_8),
        K9                                           (GLFW_KEY_9),
        K0                                           (GLFW_KEY_0),
                                                    
        SPACE                                        (GLFW_KEY_SPACE),
        ESCAPE                                       (GLFW_KEY_ESCAPE),
        TAB                                          (GLFW_KEY_TAB),

		;

		/**
		 * The GLFW key code, used directly as the index into the state arrays.
		 */
		public final int value;

		private Key(int v) {
			this.value = v;
		}

		public boolean isPressed () {
			return Keyboard.isPressed(this);
		}
		public boolean isReleased() {
			return Keyboard.isReleased(this);
		}
		public boolean isDown    () {
			return Keyboard.   isDown(this);
		}

		/**
		 * The size of each state array; codes at or above this are ignored by keyCallback.
		 */
		public static int COUNT   () { return 350;  }
	    
	}
	
	/**
	 * The three arrays are static, so all windows share one key state.
	 */
	private static boolean[] keyPressed = new boolean[Key.COUNT()];
	private static boolean[] keyDown = new boolean[Key.COUNT()];
	private static boolean[] keyReleased = new boolean[Key.COUNT()];

	/**
	 * Only the edge arrays are cleared; keyDown keeps its value until a release arrives, so a held
	 * key reads as down on every frame but pressed only on the first.
	 */
	protected static void onTick() {
		for(int i = 0; i < Key.COUNT(); ++i) {
			keyPressed[i] = false;
			keyReleased[i] = false;
		}
	}

	/**
	 * Updates the arrays for one key event; an event outside 0 to COUNT-1 is dropped.
	 */
	protected static void keyCallback(long window, int key, int scancode, int action, int mods) {

		// Unknown keys arrive as negative codes
		if(key < 0 || key >= Key.COUNT())
			return;

		// GLFW_REPEAT matches neither branch, so auto-repeat never sets keyPressed again while a
		// key is held.
		if(action == GLFW_PRESS) {
			keyPressed [key] = true;
			keyDown    [key] = true;
		}
		if(action == GLFW_RELEASE) {
			// If press and release both arrive within one poll, both edges read true in the next
			// frame while keyDown ends false.
			keyReleased[key] = true;
			keyDown    [key] = false;
		}

	}
	
	public static boolean isPressed (Key key) { return keyPressed [key.value]; }
	public static boolean isDown    (Key key) { return keyDown    [key.value]; }
	public static boolean isReleased(Key key) { return keyReleased[key.value]; }
	
	/**
	 * The char is used as the key code itself, so it must be below COUNT; uppercase letters and
	 * digits match the GLFW codes, for example 'A' is 65, the same as GLFW_KEY_A.
	 */
	public static boolean isPressed (char key) { return keyPressed [key]; }
	public static boolean isDown    (char key) { return keyDown    [key]; }
	public static boolean isReleased(char key) { return keyReleased[key]; }
	
}

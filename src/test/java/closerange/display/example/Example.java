package closerange.display.example;

import closerange.display.Display;
import closerange.display.DisplayLoop;
import closerange.display.GuiFrame;
import closerange.display.ImGuiBinder;
import closerange.display.Keyboard;
import closerange.display.Mouse;
import imgui.ImGui;

/**
 * Opens a window with two dockable "Log" panels and prints the keys, clicks and drops it gets.
 * Takes the path of a TTF font.
 */
public class Example {

	public static void main(String[] args) {
		// Fonts are loaded when the display is built, so they are added before it
		ImGuiBinder.addFont("sans", 24, args[0]);

		Display display = new Display("Example", 800, 600, new DisplayLoop() {
			public void onStart() {
				System.out.println("onStart");
			}
			public void onTick(float deltaTime) {
				for(Keyboard.Key key : Keyboard.Key.values())
					if(key.isPressed())
						System.out.println("key " + key);
				for(Mouse.Button button : Mouse.Button.values())
					if(button.isPressed())
						System.out.println("mouse " + button);
			}
			public void onClose() {
				System.out.println("onClose");
			}
			public void onFileDrop(String path) {
				System.out.println("drop " + path);
			}
		});

		new GuiFrame("Log") {
			public void onGui() {
				pushFont("sans");
				ImGui.text("Keys, clicks and drops are printed");
				popFont();
			}
		};
		new GuiFrame("Log") {
			public void onGui() {
				ImGui.text(String.format("%.3f s a frame", Display.getDeltaTime()));
			}
		};

		display.start();
	}

}

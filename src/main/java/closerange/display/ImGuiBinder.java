/*
 * Owns the Dear ImGui context and its GLFW and OpenGL 3 backends for one Display and draws every
 * bound GuiFrame each frame. Fonts are queued through the static addFont lists, and fontSetup
 * reads those lists only once, in the constructor, so fonts must be queued before the Display is
 * built. Each process call opens a full-window dockspace, ticks and draws the frames in binding
 * order, closes the dockspace, and renders. free tears the backends down before destroying the
 * context.
 */
package closerange.display;

import imgui.ImFont;
import imgui.ImFontAtlas;
import imgui.ImFontConfig;
import imgui.ImGui;
import imgui.ImGuiIO;
import imgui.flag.ImGuiCond;
import imgui.flag.ImGuiConfigFlags;
import imgui.flag.ImGuiStyleVar;
import imgui.flag.ImGuiWindowFlags;
import imgui.gl3.ImGuiImplGl3;
import imgui.glfw.ImGuiImplGlfw;
import imgui.type.ImBoolean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import org.lwjgl.glfw.GLFW;

public class ImGuiBinder {

	private final ImGuiImplGlfw imGuiGlfw = new ImGuiImplGlfw();
	private final ImGuiImplGl3 imGuiGl3 = new ImGuiImplGl3();

	private Window window;
	private ArrayList<GuiFrame> frames = new ArrayList<>();
	/**
	 * These three lists are parallel: index i of each describes the same queued font.
	 */
	private static ArrayList<Integer> fontSizes = new ArrayList<Integer>();
	private static ArrayList<String> fontFiles = new ArrayList<String>();
	private static ArrayList<String> fontNames = new ArrayList<String>();
	/**
	 * Filled by fontSetup and read by setFont; keyed by the name given to addFont.
	 */
	private static HashMap<String, ImFont> fonts = new HashMap<String, ImFont>();

	public static void addFont(String name, int size, String file) {
		fontNames.add(name);
		fontSizes.add(size);
		fontFiles.add(file);
	}

	/**
	 * Pushes onto ImGui's font stack, so each call needs a matching ImGui.popFont in the same
	 * frame.
	 */
	public static void setFont(String fontName) {
		ImFont font = fonts.get(fontName);
		ImGui.pushFont(font);
	}

	public ImGuiBinder(Display display) {
		window = display.getWindow();

		// The context must exist before getIO and before either backend is initialised.
		ImGui.createContext();

		ImGuiIO io = ImGui.getIO();

		io.setIniFilename("imgui.ini");
		io.addConfigFlags(ImGuiConfigFlags.DockingEnable);

		fontSetup(io);

		// The true argument lets the GLFW backend install its own callbacks on the window.
		imGuiGlfw.init(display.window.getID(), true);
		imGuiGl3.init(display.window.glslVersion);
	}

	public void free() {
		imGuiGl3.dispose();
		imGuiGlfw.dispose();
		ImGui.destroyContext();
	}

	/**
	 * Frames are only ever appended, so they are drawn in the order they were constructed.
	 */
	protected void bindFrame(GuiFrame frame) {
		frames.add(frame);
	}

	private void fontSetup(ImGuiIO io) {
		final ImFontAtlas fontAtlas = io.getFonts();

		ImFontConfig fontConfig = new ImFontConfig();
		fontConfig.setGlyphRanges(fontAtlas.getGlyphRangesDefault());
		fontConfig.setPixelSnapH(true);

		// Every font uses the same config: default glyph ranges and horizontal pixel snapping.
		for (int i = 0; i < fontNames.size(); ++i) {
			fonts.put(fontNames.get(i),
					fontAtlas.addFontFromFileTTF(fontFiles.get(i), fontSizes.get(i), fontConfig));
		}

		// The font atlas has already received every font by this point, after which the config is
		// no longer used here.
		fontConfig.destroy();
	}

	public void process() {
		// The backend frame must start before ImGui.newFrame, and every begin below must happen
		// between it and ImGui.render.
		imGuiGlfw.newFrame();
		ImGui.newFrame();

		ImGui.dockSpaceOverViewport();

		applyDockspace();

		for (int i = 0; i < frames.size(); ++i) {
			GuiFrame frame = frames.get(i);

			// Called even for hidden frames, so per-frame logic keeps running when the window is
			// not shown.
			frame.onTick();

			if (frame.visible) {
				// Visible frames with the same name get a numbered suffix so their titles stay unique
				int count = 0;
				// Counts only earlier visible frames with that name; for three visible frames
				// named "Log" the titles become "Log", "Log (2)" and "Log (3)", and hiding the
				// first renames the others.
				for(int j = 0; j < i; ++j) {
					if(frames.get(j).visible && Objects.equals(frames.get(j).name, frame.name))
						++count;
				}
				
				ImGui.begin(frame.name + (count > 0 ? String.format(" (%d)", count + 1) : ""), frame.getFlags());
				frame.onGui();
				ImGui.end();
			}
		}

		// Closes the dockspace window opened in applyDockspace
		ImGui.end();
		ImGui.render();
		imGuiGl3.renderDrawData(ImGui.getDrawData());

		if (ImGui.getIO().hasConfigFlags(ImGuiConfigFlags.ViewportsEnable)) {
			// Rendering platform windows can switch the current GL context, so the main window's
			// context is saved and restored.
			final long backupWindowPtr = GLFW.glfwGetCurrentContext();
			ImGui.updatePlatformWindows();
			ImGui.renderPlatformWindowsDefault();
			GLFW.glfwMakeContextCurrent(backupWindowPtr);
		}
	}

	/**
	 * Opens a window that covers the whole GLFW window with no title bar, border or rounding, and
	 * hosts a dock space in it; the window is left open and process ends it after the frames.
	 */
	private void applyDockspace() {
		int windowFlags = ImGuiWindowFlags.MenuBar | ImGuiWindowFlags.NoDocking;
		
		ImGui.setNextWindowPos(0.0f, 0.0f, ImGuiCond.Always);
		ImGui.setNextWindowSize(window.getWidth(), window.getHeight());
		ImGui.pushStyleVar(ImGuiStyleVar.WindowRounding, 0.0f);
		ImGui.pushStyleVar(ImGuiStyleVar.WindowBorderSize, 0.0f);
		windowFlags |= ImGuiWindowFlags.NoTitleBar | ImGuiWindowFlags.NoCollapse | ImGuiWindowFlags.NoResize
				| ImGuiWindowFlags.NoMove | ImGuiWindowFlags.NoBringToFrontOnFocus | ImGuiWindowFlags.NoNavFocus;
		
		ImGui.begin("Dockspace Demo", new ImBoolean(true), windowFlags);
		// Popped right after begin so the zero rounding and border apply only to this window, not
		// to the frames.
		ImGui.popStyleVar(2);
		
		ImGui.dockSpace(ImGui.getID("Dockspace"));
	}
	
}

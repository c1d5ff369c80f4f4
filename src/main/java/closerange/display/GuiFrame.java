/*
 * A named ImGui window that registers itself with a Display's ImGuiBinder when built; each frame
 * the binder calls onTick, and calls onGui between ImGui.begin and ImGui.end while visible. The
 * one-argument constructor uses the first Display created, so one must exist first.
 */
package closerange.display;

import imgui.ImGui;

public class GuiFrame {
	
	protected boolean visible = true;
	protected String name;
	
	public GuiFrame(String name) {
		this(Display.mainDisplay, name);
	}
	
	public GuiFrame(Display link, String name) {
		link.gui.bindFrame(this);
		this.name = name;
	}

	public void onTick() {}
	public void onGui() {}
	
	// To use add a font to ImGUI and use the name param in addFont.
	public void pushFont(String fontName) {
		ImGuiBinder.setFont(fontName);
	}
	
	public void popFont() {
		ImGui.popFont();
	}
	
	public void show() {
		this.visible = true;
	}
	
	public void hide() {
		this.visible = false;
	}
	
	public void setVisible(boolean v) {
		this.visible = v;
	}
	
	public boolean isVisible() {
		return this.visible;
	}
	
	/**
	 * Window flags handed to ImGui.begin for this frame; subclasses override it, and 0 keeps the
	 * defaults.
	 */
	protected int getFlags() {
		return 0;
	}

}

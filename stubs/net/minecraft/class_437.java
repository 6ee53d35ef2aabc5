// Stand-in for Minecraft's screen (not the game's code): opened at a size, it builds its widgets and draws them.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_437 {
	public int field_22789;
	public int field_22790;
	protected final class_332.TextRenderer field_22793 = new class_332.TextRenderer();
	public class_310 field_22787;
	public final List<class_339> widgets = new ArrayList<>();

	protected class_437(class_2561 title) {
	}

	/** Opens at the given size: the widgets are built anew. */
	void init(class_310 client, int width, int height) {
		this.field_22787 = client;
		this.field_22789 = width;
		this.field_22790 = height;
		widgets.clear();
		method_25426();
	}

	protected void method_25426() {
	}

	protected <T extends class_339> T method_37063(T widget) {
		widgets.add(widget);
		return widget;
	}

	public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
		return false;
	}

	/** Draws each shown widget's label at its place. */
	public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
		for (class_339 widget : widgets) {
			if (widget.field_22764) {
				graphics.drawn.add(new class_332.Drawn("[" + widget.label() + "]", 0, widget.y(), widget.field_22763 ? 0xFFFFFFFF : 0xFF777777));
			}
		}
	}

	public boolean method_25421() {
		return true;
	}

	public void method_25419() {
		field_22787.method_1507(null);
	}

	public class_4185 button(String labelStart) {
		for (class_339 widget : widgets) {
			if (widget instanceof class_4185 button && button.label().startsWith(labelStart)) {
				return button;
			}
		}
		throw new IllegalArgumentException("no button " + labelStart);
	}
}

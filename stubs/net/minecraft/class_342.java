// Stand-in for Minecraft's text box (not the game's code): takes text only when its predicate passes and
// within its max length, then calls its changed listener; takes no typing while not editable.
package net.minecraft;

import java.util.function.Consumer;
import java.util.function.Predicate;

public class class_342 extends class_339 {
	private String text = "";
	private int maxLength = 32;
	private Predicate<String> predicate = text -> true;
	private Consumer<String> listener;
	private boolean editable = true;

	public class_342(class_332.TextRenderer font, int x, int y, int width, int height, class_2561 message) {
		super(y, message);
	}

	public void method_1880(int maxLength) {
		this.maxLength = maxLength;
	}

	public void method_1890(Predicate<String> predicate) {
		this.predicate = predicate;
	}

	public void method_1863(Consumer<String> listener) {
		this.listener = listener;
	}

	public void method_1852(String text) {
		if (predicate.test(text)) {
			this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
			if (listener != null) {
				listener.accept(this.text);
			}
		}
	}

	public String method_1882() {
		return text;
	}

	public void method_1888(boolean editable) {
		this.editable = editable;
	}

	/** Types the characters one by one at the end of the text. */
	public void type(String typed) {
		for (char c : typed.toCharArray()) {
			String next = text + c;
			if (editable && next.length() <= maxLength && predicate.test(next)) {
				method_1852(next);
			}
		}
	}

	@Override
	public String label() {
		return text;
	}
}

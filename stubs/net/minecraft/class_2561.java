// Stand-in for Minecraft's text (not the game's code): a plain string.
package net.minecraft;

public interface class_2561 {
	String getString();

	static class_2561 method_43470(String text) {
		return () -> text;
	}

	static class_2561 method_43473() {
		return () -> "";
	}
}

// Stand-in for Minecraft's particle constants (not the game's code).
package net.minecraft;

public final class class_2398 {
	public static final Particle field_11214 = new Particle("portal");
	public static final Particle field_11207 = new Particle("end_rod");
	public static final Particle field_11240 = new Particle("flame");
	public static final Particle field_11251 = new Particle("smoke");

	private class_2398() {
	}

	public record Particle(String id) {
	}
}

// Part of the stand-in loader (not Fabric Loader's code): the -javaagent that bootstraps Mixin, applies the mod's
// mixin configs and hands each game class's bytes to Mixin's transformer. A mixin that fails to apply makes that class fail to load.
package host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;

public final class MixinAgent {
	private MixinAgent() {
	}

	public static void premain(String args, Instrumentation instrumentation) throws Exception {
		MixinBootstrap.init();
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		Loader.applyMixins();
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (name == null || !name.startsWith("net/minecraft/")) {
					return null;
				}
				String dotted = name.replace('/', '.');
				try {
					return MixinService.transformer().transformClassBytes(dotted, dotted, bytes);
				} catch (Throwable failure) {
					System.err.println("Mixin failed on " + dotted + ":");
					failure.printStackTrace();
					// Bytes that are no class make the class load throw, instead of running unmixed.
					return new byte[0];
				}
			}
		});
	}
}

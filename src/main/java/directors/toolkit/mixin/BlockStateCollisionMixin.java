/*
 * Replaces a block's collision shape with an empty one when the director block at that position
 * has collision turned off, before the normal shape lookup runs. Clients read a per-position flag
 * from DirectorBlockClientCache, while the server reads stored settings and asks
 * DirectorRuntimeManager for the live state.
 */
package directors.toolkit.mixin;

import directors.toolkit.client.DirectorBlockClientCache;
import directors.toolkit.data.DirectorBlockManager;
import directors.toolkit.data.DirectorBlockSettings;
import directors.toolkit.trigger.DirectorRuntimeManager;
import directors.toolkit.trigger.DirectorRuntimeState;

import net.minecraft.class_1922;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_3726;
import net.minecraft.class_4970;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(class_4970.class_4971.class)
public abstract class BlockStateCollisionMixin {

	@Inject(method = "method_26194(Lnet/minecraft/class_1922;Lnet/minecraft/class_2338;Lnet/minecraft/class_3726;)Lnet/minecraft/class_265;", at = @At("HEAD"), cancellable = true)
	private void directorsToolkit$getCollisionShape(class_1922 blockGetter, class_2338 pos, class_3726 context, CallbackInfoReturnable<class_265> cir) {	
		// Only level-backed lookups are handled, and other getters fall through to the normal
		// shape.
		if (blockGetter instanceof class_1937 level) {
			if (level.method_8608()) {
				Boolean collision = DirectorBlockClientCache.getCollision(pos);
				// A null entry means the cache knows nothing of this position, so only an explicit
				// false empties the shape.
				if (collision != null && !collision) {
					cir.setReturnValue(class_259.method_1073());
				}
				// Returning here keeps client lookups away from the server-side managers.
				return;
			}
			DirectorBlockSettings settings = DirectorBlockManager.getSettings(level, pos);
			if (settings == null) {
				return;
			}
			// getOrCreate builds runtime state from the settings if none exists yet, and its
			// current collision flag decides the shape.
			DirectorRuntimeState runtime = DirectorRuntimeManager.getOrCreate(level, pos, settings);
			if (!runtime.isCurrentCollision()) {
				cir.setReturnValue(class_259.method_1073());
			}
		}
	}
}

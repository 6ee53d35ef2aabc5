/*
 * Lets other code call method_48883 on class_8113.class_8115 instances with a block state by
 * casting them to this interface.
 */
package directors.toolkit.mixin;

import net.minecraft.class_2680;
import net.minecraft.class_8113;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(class_8113.class_8115.class)
public interface BlockDisplayAccessor {
	@Invoker("method_48883")
	void directorsToolkit$setBlockState(class_2680 state);
}

/*
 * An immutable record of a block's base visible and collision flags plus nine nested records, one
 * per trigger or action. CODEC serialises the whole tree by named fields, so it is what ends up in
 * saved data. defaults() supplies the starting values. The flat accessors read through to the
 * nested records, so callers never unpack them.
 */
package directors.toolkit.data;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

/**
 * The top-level visible and collision components are the base state. The nested visibilityAction
 * and collisionAction records hold separate enabled and target values.
 */
public record DirectorBlockSettings(
    boolean visible,
    boolean collision,
    TriggerSettings trigger,
    VisibilitySettings visibilityAction,
    CollisionSettings collisionAction,
    FlickerSettings flicker,
    MoveSettings move,
    SoundSettings sound,
    ParticleSettings particles,
    RedstoneSettings redstone
) {
    /**
     * Every field uses fieldOf with no default, so decoding fails if any key is missing. The keys
     * are the persisted names: visibility_action and collision_action differ from the component
     * names, and renaming any key stops existing saved data from decoding. The group order must
     * match the constructor's parameter order, because apply passes the decoded values to
     * DirectorBlockSettings::new positionally.
     */
    public static final Codec<DirectorBlockSettings> CODEC = RecordCodecBuilder.create(instance -> instance.group(
        Codec.BOOL.fieldOf("visible").forGetter(DirectorBlockSettings::visible),
        Codec.BOOL.fieldOf("collision").forGetter(DirectorBlockSettings::collision),
        TriggerSettings.CODEC.fieldOf("trigger").forGetter(DirectorBlockSettings::trigger),
        VisibilitySettings.CODEC.fieldOf("visibility_action").forGetter(DirectorBlockSettings::visibilityAction),
        CollisionSettings.CODEC.fieldOf("collision_action").forGetter(DirectorBlockSettings::collisionAction),
        FlickerSettings.CODEC.fieldOf("flicker").forGetter(DirectorBlockSettings::flicker),
        MoveSettings.CODEC.fieldOf("move").forGetter(DirectorBlockSettings::move),
        SoundSettings.CODEC.fieldOf("sound").forGetter(DirectorBlockSettings::sound),
        ParticleSettings.CODEC.fieldOf("particles").forGetter(DirectorBlockSettings::particles),
        RedstoneSettings.CODEC.fieldOf("redstone").forGetter(DirectorBlockSettings::redstone)
    ).apply(instance, DirectorBlockSettings::new));

    /**
     * Builds a new instance on each call with the base flags true and the enabled flag of every
     * action record false. The trigger is type "Always", radius 5, delay 0, mode "Repeat". The
     * move offset is 0, 0, 0 with duration 40.
     */
    public static DirectorBlockSettings defaults() {
        return new DirectorBlockSettings(
            true,
            true,
            new TriggerSettings("Always", 5, 0, "Repeat"),
            new VisibilitySettings(false, false),
            new CollisionSettings(false, false),
            new FlickerSettings(false, 100, 5),
            new MoveSettings(false, 0, 0, 0, 40, "Smooth"),
            new SoundSettings(false, "Cave"),
            new ParticleSettings(false, "Smoke", 20),
            new RedstoneSettings(false, 15, 20)
        );
    }

    /**
     * Like the other flat accessors below, this throws NullPointerException if the nested record
     * is null, which the constructor does not rule out.
     */
    public String triggerType() {
        return trigger.type();
    }

    public int triggerRadius() {
        return trigger.radius();
    }

    public int triggerDelay() {
        return trigger.delay();
    }

    public String triggerMode() {
        return trigger.mode();
    }

    public boolean visibilityActionEnabled() {
        return visibilityAction.enabled();
    }

    /**
     * Reads visibilityAction.visible(), not the base visible component; the two can differ.
     */
    public boolean triggeredVisibility() {
        return visibilityAction.visible();
    }

    public boolean collisionActionEnabled() {
        return collisionAction.enabled();
    }

    /**
     * Reads collisionAction.collision(), not the base collision component.
     */
    public boolean triggeredCollision() {
        return collisionAction.collision();
    }

    public boolean flickerActionEnabled() {
        return flicker.enabled();
    }

    public int flickerDuration() {
        return flicker.duration();
    }

    /**
     * The flicker interval and duration come straight from the record with no check that either is
     * positive.
     */
    public int flickerInterval() {
        return flicker.interval();
    }

    public boolean moveActionEnabled() {
        return move.enabled();
    }

    public int moveX() {
        return move.x();
    }

    public int moveY() {
        return move.y();
    }

    public int moveZ() {
        return move.z();
    }

    public int moveDuration() {
        return move.duration();
    }

    /**
     * Returns the move record's type string as stored; no set of allowed values is enforced here.
     */
    public String movementType() {
        return move.type();
    }

    public boolean soundActionEnabled() {
        return sound.enabled();
    }

    public String soundName() {
        return sound.sound();
    }

    public boolean particlesActionEnabled() {
        return particles.enabled();
    }

    /**
     * Returns particles.type(), so the accessor name and the component name differ.
     */
    public String particlesName() {
        return particles.type();
    }

    public int particleAmount() {
        return particles.amount();
    }

    public boolean redstoneActionEnabled() {
        return redstone.enabled();
    }

    public int redstonePower() {
        return redstone.power();
    }

    public int redstoneDuration() {
        return redstone.duration();
    }

    /**
     * Both strings are free-form: the codec accepts any text, and radius and delay take any int,
     * including negatives.
     */
    public record TriggerSettings(String type, int radius, int delay, String mode) {
        public static final Codec<TriggerSettings> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("type").forGetter(TriggerSettings::type),
            Codec.INT.fieldOf("radius").forGetter(TriggerSettings::radius),
            Codec.INT.fieldOf("delay").forGetter(TriggerSettings::delay),
            Codec.STRING.fieldOf("mode").forGetter(TriggerSettings::mode)
        ).apply(instance, TriggerSettings::new));
    }

    /**
     * Holds enabled plus the visibility value to apply. With defaults() both are false.
     */
    public record VisibilitySettings(boolean enabled, boolean visible) {
        public static final Codec<VisibilitySettings> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("enabled").forGetter(VisibilitySettings::enabled),
            Codec.BOOL.fieldOf("visible").forGetter(VisibilitySettings::visible)
        ).apply(instance, VisibilitySettings::new));
    }

    public record CollisionSettings(boolean enabled, boolean collision) {
        public static final Codec<CollisionSettings> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("enabled").forGetter(CollisionSettings::enabled),
            Codec.BOOL.fieldOf("collision").forGetter(CollisionSettings::collision)
        ).apply(instance, CollisionSettings::new));
    }

    /**
     * Holds enabled, duration and interval as plain ints; defaults() gives 100 and 5.
     */
    public record FlickerSettings(boolean enabled, int duration, int interval) {
        public static final Codec<FlickerSettings> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("enabled").forGetter(FlickerSettings::enabled),
            Codec.INT.fieldOf("duration").forGetter(FlickerSettings::duration),
            Codec.INT.fieldOf("interval").forGetter(FlickerSettings::interval)
        ).apply(instance, FlickerSettings::new));
    }

    /**
     * x, y and z form an integer offset with a duration and a type string. defaults() gives 0, 0,
     * 0, 40 and "Smooth".
     */
    public record MoveSettings(boolean enabled, int x, int y, int z, int duration, String type) {
        public static final Codec<MoveSettings> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("enabled").forGetter(MoveSettings::enabled),
            Codec.INT.fieldOf("x").forGetter(MoveSettings::x),
            Codec.INT.fieldOf("y").forGetter(MoveSettings::y),
            Codec.INT.fieldOf("z").forGetter(MoveSettings::z),
            Codec.INT.fieldOf("duration").forGetter(MoveSettings::duration),
            Codec.STRING.fieldOf("type").forGetter(MoveSettings::type)
        ).apply(instance, MoveSettings::new));
    }

    public record SoundSettings(boolean enabled, String sound) {
        public static final Codec<SoundSettings> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("enabled").forGetter(SoundSettings::enabled),
            Codec.STRING.fieldOf("sound").forGetter(SoundSettings::sound)
        ).apply(instance, SoundSettings::new));
    }

    /**
     * amount is an unbounded int; defaults() gives 20 with type "Smoke".
     */
    public record ParticleSettings(boolean enabled, String type, int amount) {
        public static final Codec<ParticleSettings> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("enabled").forGetter(ParticleSettings::enabled),
            Codec.STRING.fieldOf("type").forGetter(ParticleSettings::type),
            Codec.INT.fieldOf("amount").forGetter(ParticleSettings::amount)
        ).apply(instance, ParticleSettings::new));
    }

    /**
     * power is not clamped here, so any int round-trips through the codec; defaults() gives 15
     * with duration 20.
     */
    public record RedstoneSettings(boolean enabled, int power, int duration) {
        public static final Codec<RedstoneSettings> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("enabled").forGetter(RedstoneSettings::enabled),
            Codec.INT.fieldOf("power").forGetter(RedstoneSettings::power),
            Codec.INT.fieldOf("duration").forGetter(RedstoneSettings::duration)
        ).apply(instance, RedstoneSettings::new));
    }
}

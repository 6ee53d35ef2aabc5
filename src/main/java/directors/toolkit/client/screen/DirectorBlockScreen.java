/*
 * Builds a scrollable settings screen for one or more director blocks, starting from a
 * DirectorBlockSettings record. Each toggle, cycle button and number box writes into a field of
 * the screen, then sends the full set of fields as a SaveDirectorBlockPayload for every selected
 * position. Each widget has a fixed base Y in content space, and scrolling subtracts scrollOffset
 * from that Y and hides widgets that fall outside the window. The initializing flag stays set
 * while the widgets are built, so filling the boxes with their starting text sends no saves. The
 * Delete button sends a DeleteDirectorBlocksPayload for the same positions and closes the screen.
 */
package directors.toolkit.client.screen;

import directors.toolkit.data.DirectorBlockSettings;
import directors.toolkit.network.DeleteDirectorBlocksPayload;
import directors.toolkit.network.SaveDirectorBlockPayload;

import java.util.List;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;

public class DirectorBlockScreen extends class_437 {
    /**
     * Every selected position; the whole list goes into each save and delete payload, and its size
     * picks the single-block or multi-block heading.
     */
    private final List<class_2338> blockPositions;
    /**
     * First selected position, or the origin when the list is empty; it is used only for the
     * single-block header showing block name and coordinates.
     */
    private final class_2338 blockPos;

    private boolean visible;
    private boolean collision;
    /**
     * These defaults are replaced in the constructor; the string values must match the cases in
     * the cycle methods, or the next click resets them to the first option.
     */
    private String triggerType = "Always";
    private int triggerRadius = 5;
    private int triggerDelay = 0;
    private String triggerMode = "Repeat";

    private boolean visibilityActionEnabled = false;
    private boolean triggeredVisibility = false;
    private boolean collisionActionEnabled = false;
    private boolean triggeredCollision = false;

    private boolean flickerActionEnabled = false;
    private int flickerDuration = 100;
    private int flickerInterval = 5;

    private boolean moveActionEnabled = false;
    private int moveX = 0;
    private int moveY = 0;
    private int moveZ = 0;
    private int moveDuration = 40;
    private String movementType = "Smooth";

    private boolean soundActionEnabled = false;
    private String sound = "Cave";

    private boolean particlesActionEnabled = false;
    private String particles = "Smoke";
    private int particleAmount = 20;

    /**
     * Pixels the content is scrolled down; the scroll handler keeps it between 0 and
     * getMaxScroll().
     */
    private int scrollOffset = 0;

    private static final int SCROLL_AMOUNT = 24;
    /**
     * Total content height in pixels; with a 400-pixel-high window and the 20-pixel margin, the
     * maximum scroll is 785 - 380 = 405.
     */
    private static final int CONTENT_HEIGHT = 785;
    private static final int CONTENT_TOP = 0;
    private static final int CONTENT_BOTTOM_MARGIN = 20;

    /**
     * Column x positions are computed in init from the window width, and render reuses them, so
     * render depends on init having run.
     */
    private int leftX;
    private int rightX;

    private class_4185 visibilityButton;
    private class_4185 collisionButton;

    private class_4185 triggerTypeButton;
    private class_342 triggerRadiusBox;
    private class_342 triggerDelayBox;
    private class_4185 triggerModeButton;

    private class_4185 visibilityActionButton;
    private class_4185 triggeredVisibilityButton;
    private class_4185 collisionActionButton;
    private class_4185 triggeredCollisionButton;

    private class_4185 flickerActionButton;
    private class_342 flickerDurationBox;
    private class_342 flickerIntervalBox;

    private class_4185 moveActionButton;
    private class_342 moveXBox;
    private class_342 moveYBox;
    private class_342 moveZBox;
    private class_342 moveDurationBox;
    private class_4185 movementTypeButton;

    private class_4185 soundActionButton;
    private class_4185 soundButton;

    private class_4185 particlesActionButton;
    private class_4185 particleTypeButton;
    private class_342 particleAmountBox;

    private class_4185 deleteButton;
    private class_4185 closeButton;

    /**
     * True from construction until the end of init; saveSettings and the number-box listeners
     * check it to suppress network sends while widgets are being filled.
     */
    private boolean initializing = true;

    public DirectorBlockScreen(List<class_2338> blockPositions, DirectorBlockSettings settings) {
        super(class_2561.method_43470("Director Block"));
        // List.copyOf gives an unmodifiable list, so later changes to the caller's list cannot
        // change which blocks the payloads target.
        this.blockPositions = List.copyOf(blockPositions);
        // getFirst is only reached for a non-empty list; an empty selection falls back to the
        // origin so blockPos is never null.
        this.blockPos = this.blockPositions.isEmpty() ? class_2338.field_10980 : this.blockPositions.getFirst();
        this.visible = settings.visible();
        this.collision = settings.collision();
        this.triggerType = settings.triggerType();
        this.triggerRadius = settings.triggerRadius();
        this.triggerDelay = settings.triggerDelay();
        this.triggerMode = settings.triggerMode();
        this.visibilityActionEnabled = settings.visibilityActionEnabled();
        this.triggeredVisibility = settings.triggeredVisibility();
        this.collisionActionEnabled = settings.collisionActionEnabled();
        this.triggeredCollision = settings.triggeredCollision();
        this.flickerActionEnabled = settings.flickerActionEnabled();
        this.flickerDuration = settings.flickerDuration();
        this.flickerInterval = settings.flickerInterval();
        this.moveActionEnabled = settings.moveActionEnabled();
        this.moveX = settings.moveX();
        this.moveY = settings.moveY();
        this.moveZ = settings.moveZ();
        this.moveDuration = settings.moveDuration();
        this.movementType = settings.movementType();
        this.soundActionEnabled = settings.soundActionEnabled();
        // The record's soundName and particlesName map to the shorter sound and particles fields
        // used by the cycle methods and payload.
        this.sound = settings.soundName();
        this.particlesActionEnabled = settings.particlesActionEnabled();
        this.particles = settings.particlesName();
        this.particleAmount = settings.particleAmount();
    }

    @Override
    protected void method_25426() {
        // Set again because init can run more than once on the same screen, for example after a
        // resize, and setting each box's text below would otherwise send saves.
        this.initializing = true;

        int centerX = this.field_22789 / 2;
        int columnWidth = 200;
        int gap = 10;
        // Two 200-wide columns with a 10-pixel gap centred on the window; for a width of 640,
        // centerX is 320, leftX is 320 - 200 - 5 = 115 and rightX is 325.
        this.leftX = centerX - columnWidth - gap / 2;
        this.rightX = centerX + gap / 2;
        int buttonHeight = 20;

        int fullWidth = 200;
        int halfWidth = 95;
        int fieldWidth = 60;

        // Each toggle button flips its field, rebuilds its label from the new value, then saves;
        // the Y passed here is overwritten by updateWidgetPositions once scrolling applies.
        this.visibilityButton = class_4185.method_46430(getInitialVisibilityText(), button -> {
            this.visible = !this.visible;
            button.method_25355(getInitialVisibilityText());
            saveSettings();
        }).method_46434(leftX, 73, fullWidth, buttonHeight).method_46431();

        this.collisionButton = class_4185.method_46430(getInitialCollisionText(), button -> {
            this.collision = !this.collision;
            button.method_25355(getInitialCollisionText());
            saveSettings();
        }).method_46434(rightX, 73, fullWidth, buttonHeight).method_46431();

        // The trigger type gates the radius box, so enabled states are refreshed before saving.
        this.triggerTypeButton = class_4185.method_46430(getTriggerTypeText(), button -> {
            cycleTriggerType();
            button.method_25355(getTriggerTypeText());
            updateEnabledStates();
            saveSettings();
        }).method_46434(leftX, 138, fullWidth, buttonHeight).method_46431();

        // Number boxes sit 140 pixels into the column, to the right of the label and unit drawn in
        // render; the handler copies each parsed value into the matching field.
        this.triggerRadiusBox = createUnsignedNumberBox(
                leftX + 140,
                173,
                fieldWidth,
                triggerRadius,
                value -> triggerRadius = value
        );

        this.triggerDelayBox = createUnsignedNumberBox(
                leftX + 140,
                208,
                fieldWidth,
                triggerDelay,
                value -> triggerDelay = value
        );

        this.triggerModeButton = class_4185.method_46430(getTriggerModeText(), button -> {
            // Two-state toggle; any value other than "Repeat", including an unknown one, becomes
            // "Repeat".
            triggerMode = triggerMode.equals("Repeat") ? "One Shot" : "Repeat";
            button.method_25355(getTriggerModeText());
            saveSettings();
        }).method_46434(rightX, 138, fullWidth, buttonHeight).method_46431();

        // Action toggles also call updateEnabledStates because each one enables or disables the
        // widgets beneath it.
        this.visibilityActionButton = class_4185.method_46430(getVisibilityActionText(), button -> {
            visibilityActionEnabled = !visibilityActionEnabled;
            button.method_25355(getVisibilityActionText());
            updateEnabledStates();
            saveSettings();
        }).method_46434(leftX, 288, fullWidth, buttonHeight).method_46431();

        this.triggeredVisibilityButton = class_4185.method_46430(getTriggeredVisibilityText(), button -> {
            triggeredVisibility = !triggeredVisibility;
            button.method_25355(getTriggeredVisibilityText());
            saveSettings();
        }).method_46434(leftX, 318, fullWidth, buttonHeight).method_46431();

        this.collisionActionButton = class_4185.method_46430(getCollisionActionText(), button -> {
            collisionActionEnabled = !collisionActionEnabled;
            button.method_25355(getCollisionActionText());
            updateEnabledStates();
            saveSettings();
        }).method_46434(rightX, 288, fullWidth, buttonHeight).method_46431();

        this.triggeredCollisionButton = class_4185.method_46430(getTriggeredCollisionText(), button -> {
            triggeredCollision = !triggeredCollision;
            button.method_25355(getTriggeredCollisionText());
            saveSettings();
        }).method_46434(rightX, 318, fullWidth, buttonHeight).method_46431();

        this.flickerActionButton = class_4185.method_46430(getFlickerActionText(), button -> {
            flickerActionEnabled = !flickerActionEnabled;
            button.method_25355(getFlickerActionText());
            updateEnabledStates();
            saveSettings();
        }).method_46434(leftX, 378, fullWidth, buttonHeight).method_46431();

        this.flickerDurationBox = createUnsignedNumberBox(
                leftX + 140,
                413,
                fieldWidth,
                flickerDuration,
                value -> flickerDuration = value
        );

        this.flickerIntervalBox = createUnsignedNumberBox(
                leftX + 140,
                448,
                fieldWidth,
                flickerInterval,
                value -> flickerInterval = value
        );

        this.moveActionButton = class_4185.method_46430(getMoveActionText(), button -> {
            moveActionEnabled = !moveActionEnabled;
            button.method_25355(getMoveActionText());
            updateEnabledStates();
            saveSettings();
        }).method_46434(rightX, 378, fullWidth, buttonHeight).method_46431();

        // Move offsets use signed boxes so a leading minus can be typed; durations and amounts use
        // unsigned boxes.
        this.moveXBox = createSignedNumberBox(
                rightX + 140,
                413,
                fieldWidth,
                moveX,
                value -> moveX = value
        );

        this.moveYBox = createSignedNumberBox(
                rightX + 140,
                448,
                fieldWidth,
                moveY,
                value -> moveY = value
        );

        this.moveZBox = createSignedNumberBox(
                rightX + 140,
                483,
                fieldWidth,
                moveZ,
                value -> moveZ = value
        );

        this.moveDurationBox = createUnsignedNumberBox(
                rightX + 140,
                518,
                fieldWidth,
                moveDuration,
                value -> moveDuration = value
        );

        this.movementTypeButton = class_4185.method_46430(getMovementTypeText(), button -> {
            movementType = movementType.equals("Smooth") ? "Instant" : "Smooth";
            button.method_25355(getMovementTypeText());
            saveSettings();
        }).method_46434(rightX, 553, fullWidth, buttonHeight).method_46431();

        this.soundActionButton = class_4185.method_46430(getSoundActionText(), button -> {
            soundActionEnabled = !soundActionEnabled;
            button.method_25355(getSoundActionText());
            updateEnabledStates();
            saveSettings();
        }).method_46434(leftX, 608, fullWidth, buttonHeight).method_46431();

        this.soundButton = class_4185.method_46430(getSoundText(), button -> {
            cycleSound();
            button.method_25355(getSoundText());
            saveSettings();
        }).method_46434(leftX, 638, fullWidth, buttonHeight).method_46431();

        this.particlesActionButton = class_4185.method_46430(getParticlesActionText(), button -> {
            particlesActionEnabled = !particlesActionEnabled;
            button.method_25355(getParticlesActionText());
            updateEnabledStates();
            saveSettings();
        }).method_46434(rightX, 608, fullWidth, buttonHeight).method_46431();

        this.particleTypeButton = class_4185.method_46430(getParticlesText(), button -> {
            cycleParticles();
            button.method_25355(getParticlesText());
            saveSettings();
        }).method_46434(rightX, 638, fullWidth, buttonHeight).method_46431();

        this.particleAmountBox = createUnsignedNumberBox(
                rightX + 140,
                673,
                fieldWidth,
                particleAmount,
                value -> particleAmount = value
        );

        // Delete and Close form a centred pair of 95-wide buttons; with centerX 320, Delete starts
        // at 320 - 95 - 5 = 220 and Close at 325.
        this.deleteButton = class_4185.method_46430(class_2561.method_43470("Delete"), button -> deleteAndClose())
                .method_46434(centerX - halfWidth - gap / 2, 733, halfWidth, buttonHeight)
                .method_46431();

        this.closeButton = class_4185.method_46430(class_2561.method_43470("Close"), button -> method_25419())
                .method_46434(centerX + gap / 2, 733, halfWidth, buttonHeight)
                .method_46431();

        method_37063(visibilityButton);
        method_37063(collisionButton);

        method_37063(triggerTypeButton);
        method_37063(triggerRadiusBox);
        method_37063(triggerDelayBox);
        method_37063(triggerModeButton);

        method_37063(visibilityActionButton);
        method_37063(triggeredVisibilityButton);
        method_37063(collisionActionButton);
        method_37063(triggeredCollisionButton);

        method_37063(flickerActionButton);
        method_37063(flickerDurationBox);
        method_37063(flickerIntervalBox);

        method_37063(moveActionButton);
        method_37063(moveXBox);
        method_37063(moveYBox);
        method_37063(moveZBox);
        method_37063(moveDurationBox);
        method_37063(movementTypeButton);

        method_37063(soundActionButton);
        method_37063(soundButton);

        method_37063(particlesActionButton);
        method_37063(particleTypeButton);
        method_37063(particleAmountBox);

        method_37063(deleteButton);
        method_37063(closeButton);

        // Both updates dereference every widget field, so they must run after all widgets are
        // created; positions use the current scrollOffset, so a re-init keeps the scroll position.
        updateEnabledStates();
        updateWidgetPositions();
        // Cleared last, so only edits made after init is complete send saves.
        this.initializing = false;
    }

    private class_342 createUnsignedNumberBox(
            int x,
            int y,
            int width,
            int initialValue,
            NumberChangeHandler handler) {

        class_342 box = new class_342(field_22793, x, y, width, 20, class_2561.method_43473());

        // Eight characters of digits stay below the int limit, so accepted text parses without
        // overflow; the predicate rejects any edit that would add a non-digit.
        box.method_1880(8);
        box.method_1890(text -> text.matches("\\d*"));

        box.method_1863(text -> {
            // An emptied box leaves its field at the last number typed instead of sending a value.
            if (text.isEmpty()) {
                return;
            }

            try {
                int value = Integer.parseInt(text);
                handler.onChange(value);

                // The field is updated even during init, but no save is sent then.
                if (!initializing) {
                    saveSettings();
                }
            } catch (NumberFormatException ignored) {
            }
        });

        // Setting the starting text passes through the change listener installed above, which is
        // why that listener checks initializing.
        box.method_1852(Integer.toString(initialValue));

        return box;
    }

    private class_342 createSignedNumberBox(
            int x,
            int y,
            int width,
            int initialValue,
            NumberChangeHandler handler) {

        class_342 box = new class_342(field_22793, x, y, width, 20, class_2561.method_43473());

        box.method_1880(8);
        // Allows one optional leading minus followed by digits.
        box.method_1890(text -> text.matches("-?\\d*"));

        box.method_1863(text -> {
            // A lone "-" is a normal intermediate step while typing a negative number, so it is
            // ignored rather than parsed.
            if (text.isEmpty() || text.equals("-")) {
                return;
            }

            try {
                int value = Integer.parseInt(text);
                handler.onChange(value);

                if (!initializing) {
                    saveSettings();
                }
            } catch (NumberFormatException ignored) {
            }
        });

        box.method_1852(Integer.toString(initialValue));

        return box;
    }

    private void updateEnabledStates() {
        // Only the Proximity trigger enables the radius box; the delay box is never disabled here.
        boolean proximity = triggerType.equals("Proximity");

        setEnabled(triggerRadiusBox, proximity);

        setEnabled(triggeredVisibilityButton, visibilityActionEnabled);
        setEnabled(triggeredCollisionButton, collisionActionEnabled);

        setEnabled(flickerDurationBox, flickerActionEnabled);
        setEnabled(flickerIntervalBox, flickerActionEnabled);

        setEnabled(moveXBox, moveActionEnabled);
        setEnabled(moveYBox, moveActionEnabled);
        setEnabled(moveZBox, moveActionEnabled);
        setEnabled(moveDurationBox, moveActionEnabled);
        setEnabled(movementTypeButton, moveActionEnabled);

        setEnabled(soundButton, soundActionEnabled);

        setEnabled(particleTypeButton, particlesActionEnabled);
        setEnabled(particleAmountBox, particlesActionEnabled);
    }

    /**
     * Besides the shared active flag, edit boxes are also made non-editable, so a disabled box
     * cannot take typed input.
     */
    private void setEnabled(class_339 widget, boolean enabled) {
        widget.field_22763 = enabled;

        if (widget instanceof class_342 editBox) {
            editBox.method_1888(enabled);
        }
    }

    private void updateWidgetPositions() {
        setScrollingWidgetPosition(visibilityButton, 73);
        setScrollingWidgetPosition(collisionButton, 73);

        setScrollingWidgetPosition(triggerTypeButton, 138);
        setScrollingWidgetPosition(triggerRadiusBox, 173);
        setScrollingWidgetPosition(triggerDelayBox, 208);
        setScrollingWidgetPosition(triggerModeButton, 138);

        setScrollingWidgetPosition(visibilityActionButton, 288);
        setScrollingWidgetPosition(triggeredVisibilityButton, 318);
        setScrollingWidgetPosition(collisionActionButton, 288);
        setScrollingWidgetPosition(triggeredCollisionButton, 318);

        setScrollingWidgetPosition(flickerActionButton, 378);
        setScrollingWidgetPosition(flickerDurationBox, 413);
        setScrollingWidgetPosition(flickerIntervalBox, 448);

        setScrollingWidgetPosition(moveActionButton, 378);
        setScrollingWidgetPosition(moveXBox, 413);
        setScrollingWidgetPosition(moveYBox, 448);
        setScrollingWidgetPosition(moveZBox, 483);
        setScrollingWidgetPosition(moveDurationBox, 518);
        setScrollingWidgetPosition(movementTypeButton, 553);

        setScrollingWidgetPosition(soundActionButton, 608);
        setScrollingWidgetPosition(soundButton, 638);
        setScrollingWidgetPosition(particlesActionButton, 608);
        setScrollingWidgetPosition(particleTypeButton, 638);
        setScrollingWidgetPosition(particleAmountBox, 673);

        setScrollingWidgetPosition(deleteButton, 733);
        setScrollingWidgetPosition(closeButton, 733);
    }

    private void setScrollingWidgetPosition(class_339 widget, int baseY) {
        // For a window height of 400 and scrollOffset 100, particleAmountBox at base 673 lands at
        // 573, which is above the 380 limit, so it is hidden.
        int y = baseY - scrollOffset;
        widget.method_46419(y);
        widget.field_22764 = y >= 0 && y <= this.field_22790 - 20;
    }

    private int getMaxScroll() {
        // Clamped at zero so a tall window gives no scrolling; with a height of 900, 785 - 880 is
        // negative and becomes 0.
        return Math.max(0, CONTENT_HEIGHT - (this.field_22790 - CONTENT_BOTTOM_MARGIN));
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Each wheel event moves a fixed 24 pixels whatever its magnitude; a positive amount
        // scrolls the content back toward the top.
        if (verticalAmount > 0) {
            scrollOffset -= SCROLL_AMOUNT;
        } else if (verticalAmount < 0) {
            scrollOffset += SCROLL_AMOUNT;
        }

        // The lower bound is applied first; since getMaxScroll never goes below zero, the offset
        // ends up inside the valid range.
        if (scrollOffset < 0) {
            scrollOffset = 0;
        }

        int maxScroll = getMaxScroll();
        if (scrollOffset > maxScroll) {
            scrollOffset = maxScroll;
        }

        // Widgets are re-placed at once so their positions and visibility match the new offset.
        updateWidgetPositions();
        // Returning true reports the scroll event as handled.
        return true;
    }

    private class_2561 getInitialVisibilityText() {
        return class_2561.method_43470("Initial Visibility: " + (visible ? "ON" : "OFF"));
    }

    private class_2561 getInitialCollisionText() {
        return class_2561.method_43470("Initial Collision: " + (collision ? "ON" : "OFF"));
    }

    private class_2561 getTriggerTypeText() {
        return class_2561.method_43470("Trigger Type: " + triggerType);
    }

    private class_2561 getTriggerModeText() {
        return class_2561.method_43470("Trigger Mode: " + triggerMode);
    }

    private class_2561 getVisibilityActionText() {
        return class_2561.method_43470("Visibility Action: " + (visibilityActionEnabled ? "ON" : "OFF"));
    }

    private class_2561 getTriggeredVisibilityText() {
        return class_2561.method_43470("Set Visibility: " + (triggeredVisibility ? "ON" : "OFF"));
    }

    private class_2561 getCollisionActionText() {
        return class_2561.method_43470("Collision Action: " + (collisionActionEnabled ? "ON" : "OFF"));
    }

    private class_2561 getTriggeredCollisionText() {
        return class_2561.method_43470("Set Collision: " + (triggeredCollision ? "ON" : "OFF"));
    }

    private class_2561 getFlickerActionText() {
        return class_2561.method_43470("Flicker: " + (flickerActionEnabled ? "ON" : "OFF"));
    }

    private class_2561 getMoveActionText() {
        return class_2561.method_43470("Move: " + (moveActionEnabled ? "ON" : "OFF"));
    }

    private class_2561 getMovementTypeText() {
        return class_2561.method_43470("Movement: " + movementType);
    }

    private class_2561 getSoundActionText() {
        return class_2561.method_43470("Play Sound: " + (soundActionEnabled ? "ON" : "OFF"));
    }

    private class_2561 getSoundText() {
        return class_2561.method_43470("Sound: " + sound);
    }

    private class_2561 getParticlesActionText() {
        return class_2561.method_43470("Particles: " + (particlesActionEnabled ? "ON" : "OFF"));
    }

    private class_2561 getParticlesText() {
        return class_2561.method_43470("Particle: " + particles);
    }

    private void cycleTriggerType() {
        // The cycle runs Always, Proximity, Look At and back; any unrecognised value restarts at
        // Always.
        switch (triggerType) {
            case "Always" -> triggerType = "Proximity";
            case "Proximity" -> triggerType = "Look At";
            case "Look At" -> triggerType = "Always";
            default -> triggerType = "Always";
        }
    }

    private void cycleSound() {
        // The cycle runs Cave, Click, Bell, Thunder and back; an unknown name restarts at Cave.
        switch (sound) {
            case "Cave" -> sound = "Click";
            case "Click" -> sound = "Bell";
            case "Bell" -> sound = "Thunder";
            case "Thunder" -> sound = "Cave";
            default -> sound = "Cave";
        }
    }

    private void cycleParticles() {
        // The cycle runs Smoke, Portal, End Rod, Flame and back; an unknown name restarts at
        // Smoke.
        switch (particles) {
            case "Smoke" -> particles = "Portal";
            case "Portal" -> particles = "End Rod";
            case "End Rod" -> particles = "Flame";
            case "Flame" -> particles = "Smoke";
            default -> particles = "Smoke";
        }
    }

    /**
     * Sends the complete settings instead of only the changed value, so the server receives every
     * field on each change; the last three payload arguments are constants fixed in this screen.
     */
    private void saveSettings() {
        if (initializing) {
            return;
        }

        // Re-reading the boxes makes a button click also send the numbers currently shown in them.
        readCurrentNumberFields();

        ClientPlayNetworking.send(new SaveDirectorBlockPayload(
                blockPositions,
                visible,
                collision,
                triggerType,
                triggerRadius,
                triggerDelay,
                triggerMode,
                visibilityActionEnabled,
                triggeredVisibility,
                collisionActionEnabled,
                triggeredCollision,
                flickerActionEnabled,
                flickerDuration,
                flickerInterval,
                moveActionEnabled,
                moveX,
                moveY,
                moveZ,
                moveDuration,
                movementType,
                soundActionEnabled,
                sound,
                particlesActionEnabled,
                particles,
                particleAmount,
                false,
                0,
                0
        ));
    }

    private void deleteAndClose() {
        // The delete request is sent for the whole selection before the screen closes.
        ClientPlayNetworking.send(new DeleteDirectorBlocksPayload(blockPositions));
        method_25419();
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // The superclass draws first, so the text below is painted over it.
        super.method_25394(graphics, mouseX, mouseY, delta);

        int centerX = this.field_22789 / 2;

        // With an empty selection this shows "DIRECTOR SELECTION" and then "0 blocks selected".
        drawScrollingCenteredText(
                graphics,
                blockPositions.size() == 1 ? "DIRECTOR BLOCK" : "DIRECTOR SELECTION",
                centerX,
                8 - scrollOffset,
                0xFFFFFFFF
        );

        if (blockPositions.size() == 1) {
            // Without a loaded world the block-name line is skipped, while the coordinates line is
            // still drawn.
            if (field_22787 != null && field_22787.field_1687 != null) {
                class_2680 state = field_22787.field_1687.method_8320(blockPos);
                drawScrollingCenteredText(
                        graphics,
                        "Block: " + state.method_26204().method_9518().getString(),
                        centerX,
                        23 - scrollOffset,
                        0xFFCCCCCC
                );
            }

            drawScrollingCenteredText(
                    graphics,
                    "Position: " + blockPos.method_10263() + ", " + blockPos.method_10264() + ", "
                            + blockPos.method_10260(),
                    centerX,
                    36 - scrollOffset,
                    0xFFAAAAAA
            );
        } else {
            drawScrollingCenteredText(
                    graphics,
                    blockPositions.size() + " blocks selected",
                    centerX,
                    23 - scrollOffset,
                    0xFFCCCCCC
            );
        }

        drawScrollingText(graphics, "INITIAL STATE", leftX, 58 - scrollOffset, 0xFF55AAFF);

        drawScrollingText(graphics, "TRIGGER", leftX, 123 - scrollOffset, 0xFF55AAFF);
        // The radius label follows the box's active flag, which tracks whether the trigger is
        // Proximity.
        drawScrollingLabel(graphics, "Trigger Radius:", "blocks", leftX, 179 - scrollOffset, triggerRadiusBox.field_22763);
        // The delay label is always drawn enabled, matching its box, which is never disabled.
        drawScrollingLabel(graphics, "Delay:", "ticks", leftX, 214 - scrollOffset, true);

        drawScrollingText(graphics, "WHEN TRIGGERED", leftX, 268 - scrollOffset, 0xFF55AAFF);
        drawScrollingText(graphics, "Visibility", leftX, 308 - scrollOffset, visibilityActionEnabled ? 0xFFFFFFFF : 0xFF777777);
        drawScrollingText(graphics, "Collision", rightX, 308 - scrollOffset, collisionActionEnabled ? 0xFFFFFFFF : 0xFF777777);

        drawScrollingLabel(graphics, "Duration:", "ticks", leftX, 419 - scrollOffset, flickerActionEnabled);
        drawScrollingLabel(graphics, "Interval:", "ticks", leftX, 454 - scrollOffset, flickerActionEnabled);

        drawScrollingLabel(graphics, "X Offset:", "blocks", rightX, 419 - scrollOffset, moveActionEnabled);
        drawScrollingLabel(graphics, "Y Offset:", "blocks", rightX, 454 - scrollOffset, moveActionEnabled);
        drawScrollingLabel(graphics, "Z Offset:", "blocks", rightX, 489 - scrollOffset, moveActionEnabled);
        drawScrollingLabel(graphics, "Move Time:", "ticks", rightX, 524 - scrollOffset, moveActionEnabled);

        // An empty unit makes drawScrollingLabel draw only the label.
        drawScrollingLabel(graphics, "Amount:", "", rightX, 679 - scrollOffset, particlesActionEnabled);

        // The hint is drawn at a fixed spot near the bottom rather than scrolled, and stays until
        // the offset reaches the maximum.
        if (scrollOffset < getMaxScroll()) {
            graphics.method_25300(field_22793, "Scroll down for more", centerX, this.field_22790 - 14, 0xFF888888);
        }
    }

    private void drawScrollingCenteredText(class_332 graphics, String text, int centerX, int y, int color) {
        // Uses the same bounds as setScrollingWidgetPosition, so text and widgets appear and
        // disappear together.
        if (y < 0) return;
        if (y > this.field_22790 - 20) return;

        graphics.method_25300(field_22793, text, centerX, y, color);
    }

    private void drawScrollingLabel(class_332 graphics, String label, String unit, int x, int y, boolean enabled) {
        int mainColor = enabled ? 0xFFFFFFFF : 0xFF777777;
        int unitColor = enabled ? 0xFFAAAAAA : 0xFF666666;

        drawScrollingText(graphics, label, x, y, mainColor);

        if (!unit.isEmpty()) {
            // The unit sits 90 pixels right of the label, between the label and the box at +140.
            drawScrollingText(graphics, unit, x + 90, y, unitColor);
        }
    }

    private void drawScrollingText(class_332 graphics, String text, int x, int y, int color) {
        if (y < 0) return;
        if (y > this.field_22790 - 20) return;

        graphics.method_25303(field_22793, text, x, y, color);
    }

    @Override
    public boolean method_25421() {
        // Returning false keeps the game running while this screen is open.
        return false;
    }

    /**
     * Callback through which each number box writes its parsed value into the matching field.
     */
    private interface NumberChangeHandler {
        void onChange(int value);
    }

    /**
     * Each box is read only if it exists; a blank or unparseable box keeps the field's current
     * value.
     */
    private void readCurrentNumberFields() {
        if (triggerRadiusBox != null) {
            triggerRadius = readUnsigned(triggerRadiusBox, triggerRadius);
        }

        if (triggerDelayBox != null) {
            triggerDelay = readUnsigned(triggerDelayBox, triggerDelay);
        }

        if (flickerDurationBox != null) {
            flickerDuration = readUnsigned(flickerDurationBox, flickerDuration);
        }

        if (flickerIntervalBox != null) {
            flickerInterval = readUnsigned(flickerIntervalBox, flickerInterval);
        }

        if (moveXBox != null) {
            moveX = readSigned(moveXBox, moveX);
        }

        if (moveYBox != null) {
            moveY = readSigned(moveYBox, moveY);
        }

        if (moveZBox != null) {
            moveZ = readSigned(moveZBox, moveZ);
        }

        if (moveDurationBox != null) {
            moveDuration = readUnsigned(moveDurationBox, moveDuration);
        }

        if (particleAmountBox != null) {
            particleAmount = readUnsigned(particleAmountBox, particleAmount);
        }
    }

    private int readUnsigned(class_342 box, int fallback) {
        String value = box.method_1882();

        if (value.isBlank()) {
            return fallback;
        }

        try {
            // Negative results are clamped to zero, so an unsigned field cannot go below 0.
            return Math.max(0, Integer.parseInt(value));
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    private int readSigned(class_342 box, int fallback) {
        String value = box.method_1882();

        // Blank text or a lone minus keeps the previous value, matching the signed box's change
        // listener.
        if (value.isBlank() || value.equals("-")) {
            return fallback;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }
}

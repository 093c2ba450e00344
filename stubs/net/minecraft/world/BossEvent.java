// Stand-in for Minecraft's BossEvent (not the real game): a boss bar's name, progress, colour, style.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public abstract class BossEvent {
    public enum BossBarColor { BLUE, RED, GREEN, YELLOW, PURPLE, WHITE }
    /**
     * The game also has notched overlays (6, 10, 12, 20 notches); here only PROGRESS.
     */
    public enum BossBarOverlay { PROGRESS }
    private final UUID id;
    protected Component f_18840_;
    protected float f_146638_ = 1.0f;
    protected BossBarColor f_18842_;
    protected BossBarOverlay f_18843_;
    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) { this.id = id; this.f_18840_ = name; this.f_18842_ = color; this.f_18843_ = overlay; }
    public void m_6456_(Component name) { this.f_18840_ = name; }
    public float m_142717_() { return f_146638_; }
    public void m_142711_(float progress) { this.f_146638_ = progress; }
}

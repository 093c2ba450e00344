package com.example.goetyastrology.client;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side camera tremor.
 * <p>
 * A pure view effect: it offsets the rendered yaw, pitch and roll at
 * {@link ViewportEvent.ComputeCameraAngles} time rather than moving the player, so mouse look and
 * its input remain untouched.
 * </p>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class ClientTremor {
	/** Peak yaw swing, in degrees, at full strength. */
	private static final float YAW_SWING = 2.2f;
	private static final float PITCH_SWING = 1.7f;
	private static final float ROLL_SWING = 3.4f;

	private static int age;
	private static int span;
	private static float power;

	private ClientTremor() {
	}

	/** Starts (or tops up) a tremor of the given length and strength. */
	public static void shake(int ticks, float strength) {
		// Rejecting non-positive input means span is always above zero whenever age is, so the
		// divisions below are safe.
		if (ticks <= 0 || strength <= 0.0f) {
			return;
		}
		// Never dilute a stronger tremor that is still running.
		if (age > 0 && strength < power * ((float) age / span)) {
			return;
		}
		// A new shake restarts at full length and strength; it replaces the old one rather than
		// adding to it.
		age = ticks;
		span = ticks;
		power = strength;
	}

	public static boolean active() {
		return age > 0;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (event.phase != TickEvent.Phase.END || age <= 0) {
			return;
		}
		// Freeze the counter while the game is paused.
		if (Minecraft.m_91087_().m_91104_()) {
			return;
		}
		age--;
	}

	@SubscribeEvent
	public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
		if (age <= 0) {
			return;
		}
		float partial = (float) event.getPartialTick();
		// Reaches 0 on the last tick. With span 20: age 20 and partial 0 gives 0.95; age 1 and
		// partial 0 gives 0.
		float life = Mth.m_14036_((age - 1 + partial) / span, 0.0f, 1.0f);
		// Ease the shake out so it never ends on a jarring frame.
		float envelope = life * life;
		float strength = power * envelope;

		// Counts up from 0 when the shake starts, with the partial tick added so the waves run
		// smoothly between frames.
		float time = (span - age) + partial;
		event.setYaw(event.getYaw() + wave(time, 9.7f, 4.1f) * YAW_SWING * strength);
		event.setPitch(event.getPitch() + wave(time, 13.3f, 5.9f) * PITCH_SWING * strength);
		event.setRoll(event.getRoll() + wave(time, 7.1f, 11.9f) * ROLL_SWING * strength);
	}

	/**
	 * Blend of two sines, so a single axis trembles with some variety rather than one metronomic
	 * frequency. Weighted toward the fast term.
	 */
	private static float wave(float time, float fast, float slow) {
		return Mth.m_14031_(time * fast) * 0.7f + Mth.m_14031_(time * slow) * 0.3f;
	}
}

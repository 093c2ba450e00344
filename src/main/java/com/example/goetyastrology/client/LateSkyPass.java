package com.example.goetyastrology.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexSorting;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Defers sky draws while a shader pack is in use and replays them late in the frame, with the
 * matrices captured at submit time.
 * <ul>
 *   <li>Normally the queue is flushed right before the HUD renders.</li>
 *   <li>On frames that hide the HUD it is flushed at the end of the level stage instead.</li>
 * </ul>
 */
@Mod.EventBusSubscriber(modid = "goety_astrology", value = Dist.CLIENT)
public final class LateSkyPass {
	private record Deferred(Runnable draw, Matrix4f projection, Matrix4f modelView, VertexSorting sorting) {
	}

	private static final List<Deferred> QUEUE = new ArrayList<>();
	/**
	 * Once 64 draws are queued in a frame, further submissions are silently dropped.
	 */
	private static final int MAX_QUEUE = 64;

	private LateSkyPass() {
	}

	/** Whether draws should be queued for the late pass rather than submitted now. */
	public static boolean deferring() {
		return ShaderPackCompat.packInUse();
	}

	/** Queues a draw for the late pass, snapshotting world matrices and the current vertex sorting. */
	public static void submit(Runnable draw) {
		if (QUEUE.size() >= MAX_QUEUE) {
			return;
		}
		// Copies are stored because the live matrices change before the flush runs.
		QUEUE.add(new Deferred(
				draw,
				new Matrix4f(RenderSystem.getProjectionMatrix()),
				new Matrix4f(RenderSystem.getModelViewMatrix()),
				RenderSystem.getVertexSorting()));
	}

	/** Flushes right before the HUD renders. */
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onRenderGui(RenderGuiEvent.Pre event) {
		flush();
	}

	/** Flushes at the end of the level stage on frames where no HUD will draw. */
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void onRenderLevelStage(RenderLevelStageEvent event) {
		// On other frames the GUI pre-event does the flush. Every flush empties the queue, so if
		// both ran, the second would find nothing to replay.
		if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_LEVEL && !hudWillDraw()) {
			flush();
		}
	}

	@SubscribeEvent
	public static void onRenderTick(TickEvent.RenderTickEvent event) {
		if (event.phase == TickEvent.Phase.START) {
			// Draws that no flush consumed are discarded here, so they never replay a frame late
			// with stale matrices.
			QUEUE.clear();
		}
	}

	private static boolean hudWillDraw() {
		Minecraft minecraft = Minecraft.m_91087_();
		// If this disagrees with when the GUI event fires, draws are either flushed twice (the
		// second time finds an empty queue) or dropped at the next render tick.
		return !minecraft.f_91066_.f_92062_ || minecraft.f_91080_ != null;
	}

	private static void flush() {
		if (QUEUE.isEmpty()) {
			return;
		}
		// Captured before any state changes, so projection, sorting and fog come back as they
		// were.
		SavedState previous = SavedState.capture();
		RenderSystem.disableDepthTest();
		RenderSystem.depthMask(false);
		// Setting both fog distances to the maximum keeps fog off the replayed draws.
		RenderSystem.setShaderFogStart(Float.MAX_VALUE);
		RenderSystem.setShaderFogEnd(Float.MAX_VALUE);
		PoseStack modelView = RenderSystem.getModelViewStack();
		try {
			for (Deferred deferred : QUEUE) {
				RenderSystem.setProjectionMatrix(deferred.projection(), deferred.sorting());
				// Each draw gets its own push and pop, so one draw's model-view never leaks into
				// the next.
				modelView.m_85836_();
				modelView.m_166856_();
				modelView.m_252931_(deferred.modelView());
				RenderSystem.applyModelViewMatrix();
				try {
					deferred.draw().run();
				} finally {
					modelView.m_85849_();
					RenderSystem.applyModelViewMatrix();
					// Keep depth writes off even if the draw turned them back on.
					RenderSystem.depthMask(false);
				}
			}
		} finally {
			// Runs even if a draw throws, so a failed draw is neither replayed nor leaves depth
			// testing off.
			QUEUE.clear();
			previous.restore();
		}
	}

	private record SavedState(Matrix4f projection, VertexSorting sorting, float fogStart, float fogEnd) {
		static SavedState capture() {
			return new SavedState(
					new Matrix4f(RenderSystem.getProjectionMatrix()),
					RenderSystem.getVertexSorting(),
					RenderSystem.getShaderFogStart(),
					RenderSystem.getShaderFogEnd());
		}

		void restore() {
			// Blend, cull and depth are reset to fixed values, not to whatever they were before
			// the flush.
			RenderSystem.setProjectionMatrix(this.projection, this.sorting);
			RenderSystem.setShaderFogStart(this.fogStart);
			RenderSystem.setShaderFogEnd(this.fogEnd);
			RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
			RenderSystem.defaultBlendFunc();
			RenderSystem.disableBlend();
			RenderSystem.enableCull();
			RenderSystem.depthMask(true);
			RenderSystem.enableDepthTest();
		}
	}
}

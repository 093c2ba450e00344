/*
 * Registers the goety_astrology command tree when the command-registration event fires, and routes
 * each subcommand to a static handler that reads or changes state tied to the source's level:
 * eclipse, lunatic moon, celestial activity, taisui direction, the sightings log and the level
 * clock. Each handler takes its level and, where needed, its player from the command source,
 * returns 1 on success and 0 after sending an error message. The helpers status, nearbyTelescope
 * and name are shared by several handlers. Sky jump probes future times by moving the clock, then
 * keeps the time it finds or restores the old one.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.astrology.AstralTelescopeBlockEntity;
import com.example.goetyastrology.astrology.AstrologySightings;
import com.example.goetyastrology.astrology.CelestialBody;
import com.example.goetyastrology.astrology.StarChart;
import com.example.goetyastrology.celestial.CelestialActivity;
import com.example.goetyastrology.celestial.LunaticMoon;
import com.example.goetyastrology.celestial.LunaticMoonData;
import com.example.goetyastrology.eclipse.Eclipse;
import com.example.goetyastrology.eclipse.EclipseData;
import com.example.goetyastrology.taisui.TaisuiDirectionData;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.Arrays;
import java.util.Locale;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "goety_astrology")
public final class ModCommands {

	/**
	 * Days after today that sky jump scans, counted inclusively, so 61 days in all; the same
	 * number is shown in the no_window error.
	 */
	private static final int SEARCH_DAYS = 60;
	/**
	 * Time-of-day samples run from SEARCH_FROM to SEARCH_TO in SEARCH_STEP increments: 0, 200,
	 * ..., 23_800, which is 120 samples per day, and the last one stays below 24_000 so no sample
	 * spills into the next day.
	 */
	private static final long SEARCH_FROM = 0L;
	private static final long SEARCH_TO = 23_800L;
	private static final long SEARCH_STEP = 200L;

	/**
	 * Holds only static members, so it is never instantiated.
	 */
	private ModCommands() {
	}

	@SubscribeEvent
	public static void onRegisterCommands(RegisterCommandsEvent event) {
		CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
		// The requirement sits on the root node, so every subcommand below it inherits the same
		// check. Bare "sky" and bare "taisui direction" report state, while their child nodes act;
		// the four taisui leaves share forceTaisui and differ only in the Direction they pass.
		dispatcher.register(Commands.m_82127_("goety_astrology")
				.requires((source) -> source.m_6761_(2))
				.then(Commands.m_82127_("hardlich")
						.executes(ModCommands::giveHardLich))
				.then(Commands.m_82127_("eclipse")
						.then(Commands.m_82127_("start")
								.executes(ModCommands::startEclipse))
						.then(Commands.m_82127_("stop")
								.executes(ModCommands::stopEclipse))
						.then(Commands.m_82127_("status")
								.executes(ModCommands::eclipseStatus)))
				.then(Commands.m_82127_("lunaticmoon")
						.then(Commands.m_82127_("start")
								.executes(ModCommands::startLunaticMoon))
						.then(Commands.m_82127_("stop")
								.executes(ModCommands::stopLunaticMoon))
						.then(Commands.m_82127_("status")
								.executes(ModCommands::lunaticMoonStatus)))
				.then(Commands.m_82127_("celestial")
						.then(Commands.m_82127_("awaken")
								.executes(ModCommands::awakenCelestial))
						.then(Commands.m_82127_("quiet")
								.executes(ModCommands::quietCelestial))
						.then(Commands.m_82127_("status")
								.executes(ModCommands::celestialStatus)))
				.then(Commands.m_82127_("sky")
						.executes(ModCommands::skyReport)
						.then(Commands.m_82127_("jump")
								.then(Commands.m_82129_("body", StringArgumentType.word())
										.suggests(BODIES)
										.executes(ModCommands::skyJump)))
						.then(Commands.m_82127_("log")
								.then(Commands.m_82127_("fill")
										.executes(ModCommands::fillLog))
								.then(Commands.m_82127_("clear")
										.executes(ModCommands::clearLog))))
				.then(Commands.m_82127_("taisui")
						.then(Commands.m_82127_("direction")
								.executes(ModCommands::taisuiDirection)
								.then(Commands.m_82127_("north")
										.executes(c -> forceTaisui(c, Direction.NORTH)))
								.then(Commands.m_82127_("east")
										.executes(c -> forceTaisui(c, Direction.EAST)))
								.then(Commands.m_82127_("south")
										.executes(c -> forceTaisui(c, Direction.SOUTH)))
								.then(Commands.m_82127_("west")
										.executes(c -> forceTaisui(c, Direction.WEST))))));
	}

	/**
	 * Suggests the id of every CelestialBody, the same ids skyJump resolves with byId. Suggestions
	 * do not restrict input: any other word still parses and is rejected in skyJump with
	 * unknown_body. The field is initialized when the class loads, before onRegisterCommands can
	 * run.
	 */
	private static final SuggestionProvider<CommandSourceStack> BODIES =
			(c, b) -> SharedSuggestionProvider.m_82981_(
					Arrays.stream(CelestialBody.values()).map(CelestialBody::id), b);

	/** How far from a player a telescope block entity is searched (blocks, per axis). */
	private static final int TELESCOPE_SEARCH = 8;

	// --- /goety_astrology sky ------------------------------------------------------

	private static int skyReport(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		ServerLevel level = source.m_81372_();
		// The day and the readable flag feed only the header; every body is listed whether or not
		// the sky is readable.
		long day = StarChart.day(level);
		boolean readable = StarChart.skyIsReadable(level);

		source.m_288197_(() -> Component.m_237110_("command.goety_astrology.sky.header",
				day, Component.m_237115_(readable ? "command.goety_astrology.sky.readable"
						: "command.goety_astrology.sky.unreadable")), false);

		// One line per body, in enum declaration order; the uncharted tag is added only for bodies
		// whose charted() is false.
		for (CelestialBody body : CelestialBody.values()) {
			MutableComponent line = Component.m_237113_("  - ")
					.m_7220_(Component.m_237115_(body.nameKey()).m_130940_(ChatFormatting.AQUA))
					.m_7220_(Component.m_237113_(" "))
					.m_7220_(Component.m_237115_("command.goety_astrology.sky.tier."
							+ body.tier().name().toLowerCase(Locale.ROOT)).m_130940_(ChatFormatting.DARK_GRAY));
			if (!body.charted()) {
				line.m_7220_(Component.m_237113_(" "))
						.m_7220_(Component.m_237115_("command.goety_astrology.sky.uncharted")
								.m_130940_(ChatFormatting.DARK_GRAY));
			}
			line.m_7220_(Component.m_237113_(" "))
					.m_7220_(status(level, body, day));

			// A new line object is built on each iteration, so each lambda captures its own body's
			// text.
			source.m_288197_(() -> line, false);
		}
		return 1;
	}

	private static Component status(ServerLevel level, CelestialBody body, long day) {
		// Three outcomes: absent when the body is not risen on this day, below when
		// StarChart.direction returns null, otherwise a green azimuth/altitude pair.
		if (!body.isRisen(day)) {
			return Component.m_237115_("command.goety_astrology.sky.absent")
					.m_130940_(ChatFormatting.DARK_GRAY);
		}
		Vec3 dir = StarChart.direction(level, body, 0f);
		if (dir == null) {
			return Component.m_237115_("command.goety_astrology.sky.below")
					.m_130940_(ChatFormatting.GRAY);
		}
		// Azimuth measured clockwise from North (-Z), in degrees.
		long az = Math.round((Math.toDegrees(Math.atan2(dir.f_82479_, -dir.f_82481_)) + 360) % 360);
		// Treats dir as a unit vector, so the y component is the sine of the altitude; for
		// example, y=0.5 gives 30 degrees.
		long alt = Math.round(Math.toDegrees(Math.asin(dir.f_82480_)));
		return Component.m_237110_("command.goety_astrology.sky.pos", az, alt)
				.m_130940_(ChatFormatting.GREEN);
	}

	// --- /goety_astrology sky jump -------------------------------------------------

	private static int skyJump(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		String id = StringArgumentType.getString(ctx, "body");
		// byId yields null for any id it does not recognise, which is reported back with the raw
		// input.
		CelestialBody body = CelestialBody.byId(id);
		if (body == null) {
			source.m_81352_(Component.m_237110_("command.goety_astrology.sky.unknown_body", id));
			return 0;
		}

		ServerLevel level = source.m_81372_();
		long now = level.m_46468_();
		// Integer division gives the current day index; for example, now=50_100 gives day0=2,
		// whose first sample, 48_000, is skipped as not later than now.
		long day0 = now / 24000L;

		// The upper bound is inclusive; in the worst case 61 days times 120 samples, or 7_320
		// probes, are tried.
		for (long day = day0; day <= day0 + SEARCH_DAYS; day++) {
			// Whole days when the body is not risen are skipped without touching the clock.
			if (!body.isRisen(day)) {
				continue;
			}
			for (long t = SEARCH_FROM; t <= SEARCH_TO; t += SEARCH_STEP) {
				long candidate = day * 24000L + t;
				// Only times strictly after now count, so the jump always moves forward, and
				// repeating it finds the next window rather than the current one.
				if (candidate <= now) {
					continue;
				}
				// StarChart.direction reads the level's state, so the source level's clock is
				// moved to each candidate before probing it; the search therefore changes the
				// level as it goes.
				level.m_8615_(candidate);
				// The first candidate that yields a direction wins, which makes it the earliest
				// sampled time at or after the next 200-tick step.
				if (StarChart.direction(level, body, 0f) != null) {
					// Keep every dimension's clock in step.
					for (ServerLevel other : source.m_81377_().m_129785_()) {
						other.m_8615_(candidate);
					}
					source.m_288197_(() -> Component.m_237110_(
							"command.goety_astrology.sky.jumped",
							Component.m_237115_(body.nameKey()).m_130940_(ChatFormatting.AQUA),
							candidate / 24000L, candidate % 24000L), true);
					return 1;
				}
			}
		}
		// Probing left the source level at the last candidate tried, so its original time is put
		// back; the other levels were never changed on this path.
		level.m_8615_(now);
		source.m_81352_(Component.m_237110_("command.goety_astrology.sky.no_window",
				Component.m_237115_(body.nameKey()), SEARCH_DAYS));
		return 0;
	}

	// --- /goety_astrology sky log fill|clear ----------------------------------------

	private static int fillLog(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		ServerPlayer player = source.m_230896_();
		if (player == null) {
			source.m_81352_(Component.m_237115_("command.goety_astrology.player_only"));
			return 0;
		}
		// fill returns the count of bodies, which is echoed in the confirmation.
		int bodies = AstrologySightings.fill(player);
		// Passing false keeps quiet when no telescope is nearby: the player's log is still filled,
		// and the telescope is updated only as an extra step.
		AstralTelescopeBlockEntity scope = nearbyTelescope(source, false);
		if (scope != null) {
			scope.fillLog();
		}
		source.m_288197_(() -> Component.m_237110_(
				"command.goety_astrology.sky.log.filled", bodies), false);
		return 1;
	}

	private static int clearLog(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		ServerPlayer player = source.m_230896_();
		if (player == null) {
			source.m_81352_(Component.m_237115_("command.goety_astrology.player_only"));
			return 0;
		}
		// Clearing mirrors fillLog: the player's sightings first, then the nearest telescope's log
		// if one exists.
		AstrologySightings.clear(player);
		AstralTelescopeBlockEntity scope = nearbyTelescope(source, false);
		if (scope != null) {
			scope.clearLog();
		}
		source.m_288197_(() -> Component.m_237115_("command.goety_astrology.sky.log.cleared"), false);
		return 1;
	}

	/** The telescope within reach of the player issuing the command, if any. */
	@Nullable
	private static AstralTelescopeBlockEntity nearbyTelescope(CommandSourceStack source, boolean complainIfFar) {
		// complainIfFar also controls the player_only message; both callers here pass false and
		// have already checked for a player themselves.
		ServerPlayer player = source.m_230896_();
		if (player == null) {
			if (complainIfFar) {
				source.m_81352_(Component.m_237115_("command.goety_astrology.player_only"));
			}
			return null;
		}
		// Searches around the player in the player's own level, not the command source's level.
		ServerLevel level = (ServerLevel) player.m_9236_();
		BlockPos at = player.m_20183_();
		AstralTelescopeBlockEntity best = null;
		double bestDist = Double.MAX_VALUE;
		// Scans a cube 17 blocks on each side, 4_913 positions, centred on the player's block.
		for (BlockPos pos : BlockPos.m_121940_(
				at.m_7918_(-TELESCOPE_SEARCH, -TELESCOPE_SEARCH, -TELESCOPE_SEARCH),
				at.m_7918_(TELESCOPE_SEARCH, TELESCOPE_SEARCH, TELESCOPE_SEARCH))) {
			if (level.m_7702_(pos) instanceof AstralTelescopeBlockEntity scope) {
				double dist = at.m_123331_(pos);
				// Strict less-than keeps the first telescope found when two are equally far.
				if (dist < bestDist) {
					bestDist = dist;
					best = scope;
				}
			}
		}
		if (best == null && complainIfFar) {
			source.m_81352_(Component.m_237115_("command.goety_astrology.sky.log.no_telescope"));
		}
		return best;
	}

	// --- /goety_astrology taisui ----------------------------------------------------

	private static int taisuiDirection(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		ServerLevel level = source.m_81372_();
		// Reads the direction through the saved data for this level; current receives the level as
		// well.
		Direction dir = TaisuiDirectionData.get(level).current(level);
		source.m_288197_(() -> Component.m_237110_(
				"command.goety_astrology.taisui.direction", name(dir)), false);
		ServerPlayer player = source.m_230896_();
		if (player != null) {
			// The player is exposed when the direction returned by m_6350_ equals the current
			// taisui direction, and guarded otherwise.
			boolean exposed = player.m_6350_() == dir;
			source.m_288197_(() -> Component.m_237115_(exposed
					? "command.goety_astrology.taisui.exposed"
					: "command.goety_astrology.taisui.guarded")
					.m_130940_(exposed ? ChatFormatting.RED : ChatFormatting.GREEN), false);
		}
		return 1;
	}

	private static int forceTaisui(CommandContext<CommandSourceStack> ctx, Direction dir) {
		CommandSourceStack source = ctx.getSource();
		ServerLevel level = source.m_81372_();
		// Overrides the direction in this level's saved data; other levels are not touched.
		TaisuiDirectionData.get(level).force(level, dir);
		source.m_288197_(() -> Component.m_237110_(
				"command.goety_astrology.taisui.forced", name(dir)), true);
		return 1;
	}

	private static Component name(Direction dir) {
		// Builds one translation key per direction from the string m_7912_ returns.
		return Component.m_237115_("command.goety_astrology.direction." + dir.m_7912_());
	}

	// --- /goety_astrology celestial -------------------------------------------------

	private static int awakenCelestial(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		// awaken returns false when activity cannot be started here, reported as already awake;
		// the success message is sent only after the state change.
		if (!CelestialActivity.awaken(source.m_81372_())) {
			source.m_81352_(Component.m_237115_("command.goety_astrology.celestial.already"));
			return 0;
		}
		source.m_288197_(() -> Component.m_237115_("command.goety_astrology.celestial.awakened"), true);
		return 1;
	}

	private static int quietCelestial(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		// quiet returns false when nothing is awake, which is reported as not_awake.
		if (!CelestialActivity.quiet(source.m_81372_())) {
			source.m_81352_(Component.m_237115_("command.goety_astrology.celestial.not_awake"));
			return 0;
		}
		source.m_288197_(() -> Component.m_237115_("command.goety_astrology.celestial.quieted"), true);
		return 1;
	}

	private static int celestialStatus(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		Component msg = CelestialActivity.isAwake(source.m_81372_())
				? Component.m_237115_("command.goety_astrology.celestial.status.awake")
				: Component.m_237115_("command.goety_astrology.celestial.status.dormant");
		source.m_288197_(() -> msg, false);
		return 1;
	}

	// --- /goety_astrology eclipse ---------------------------------------------------

	private static int startEclipse(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		// Any false from Eclipse.start is reported as one generic failure, without a reason.
		if (!Eclipse.start(source.m_81372_())) {
			source.m_81352_(Component.m_237115_("command.goety_astrology.eclipse.failed"));
			return 0;
		}
		source.m_288197_(() -> Component.m_237115_("command.goety_astrology.eclipse.started"), true);
		return 1;
	}

	private static int stopEclipse(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		if (!Eclipse.stop(source.m_81372_())) {
			source.m_81352_(Component.m_237115_("command.goety_astrology.eclipse.not_running"));
			return 0;
		}
		source.m_288197_(() -> Component.m_237115_("command.goety_astrology.eclipse.stopped"), true);
		return 1;
	}

	private static int eclipseStatus(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		EclipseData data = EclipseData.get(source.m_81372_());
		Component msg = data.isActive()
				? Component.m_237110_("command.goety_astrology.eclipse.status.active", data.getTicksLeft() / 20)
				: Component.m_237115_("command.goety_astrology.eclipse.status.inactive");
		source.m_288197_(() -> msg, false);
		return 1;
	}

	// --- /goety_astrology lunaticmoon -----------------------------------------------

	private static int startLunaticMoon(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		// A false from LunaticMoon.start gives one generic failure message, as with the eclipse.
		if (!LunaticMoon.start(source.m_81372_())) {
			source.m_81352_(Component.m_237115_("command.goety_astrology.lunatic_moon.failed"));
			return 0;
		}
		source.m_288197_(() -> Component.m_237115_("command.goety_astrology.lunatic_moon.started"), true);
		return 1;
	}

	private static int stopLunaticMoon(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		if (!LunaticMoon.stop(source.m_81372_())) {
			source.m_81352_(Component.m_237115_("command.goety_astrology.lunatic_moon.not_running"));
			return 0;
		}
		source.m_288197_(() -> Component.m_237115_("command.goety_astrology.lunatic_moon.stopped"), true);
		return 1;
	}

	private static int lunaticMoonStatus(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		LunaticMoonData data = LunaticMoonData.get(source.m_81372_());
		Component msg = data.isActive()
				? Component.m_237110_("command.goety_astrology.lunatic_moon.status.active",
				data.getTicksLeft() / 20)
				: Component.m_237115_("command.goety_astrology.lunatic_moon.status.inactive");
		source.m_288197_(() -> msg, false);
		return 1;
	}

	// --- /goety_astrology hardlich --------------------------------------------------

	private static int giveHardLich(CommandContext<CommandSourceStack> ctx) {
		CommandSourceStack source = ctx.getSource();
		ServerPlayer player = source.m_230896_();
		if (player == null) {
			// Uses its own player_only key rather than the shared one used by the log commands.
			source.m_81352_(Component.m_237115_("command.goety_astrology.hardlich.player_only"));
			return 0;
		}
		ItemStack stack = new ItemStack(ModItems.LICH_SEVEN_CURSES.get());
		// When m_36054_ returns false, the stack that was not placed is passed to m_36176_
		// instead, so the player still gets the item.
		if (!player.m_150109_().m_36054_(stack)) {
			player.m_36176_(stack, false);
		}
		source.m_288197_(() -> Component.m_237110_(
				"command.goety_astrology.hardlich.granted", player.m_5446_()), true);
		return 1;
	}
}

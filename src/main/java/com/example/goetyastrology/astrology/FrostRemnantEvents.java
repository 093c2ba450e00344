package com.example.goetyastrology.astrology;

import com.example.goetyastrology.ModEntityTypes;
import com.example.goetyastrology.Veil;
import com.example.goetyastrology.WorldSeal;
import com.example.goetyastrology.eclipse.Eclipse;

import java.time.LocalDateTime;
import java.time.Month;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Spawns Frost Remnants during the event and guards items with the world seal. */
@Mod.EventBusSubscriber(modid = "goety_astrology")
public class FrostRemnantEvents {
    /** How often a spawn is considered, in ticks. */
    private static final int CHECK_INTERVAL = 200;
    /** The chance, every check made during the hour, that a remnant is tried near a player. */
    private static final float SPAWN_CHANCE = 0.08f;
    /** The closest a remnant is placed to the player. */
    private static final int MIN_DISTANCE = 24;
    /** The furthest out a remnant is placed from the player. */
    private static final int MAX_DISTANCE = 48;
    /** No fresh remnant while one already exists within this range of the player. */
    private static final double PRESENCE_RADIUS = 160.0;
    /** How many spots are tried for a place to stand a remnant on. */
    private static final int PLACEMENT_ATTEMPTS = 16;

    /**
     * A name must match the profile name exactly, case included.
     */
    private static final Set<String> FOUNDERS = Set.of(
            Veil.read(12, 48, 61, 37, 57, 46, 3, 3, 107),
            Veil.read(12, 48, 61, 37, 57, 46, 3, 16, 15)
    );
    /**
     * Kept in the persisted tag so that the grant is given only once per player.
     */
    private static final String GRANTED_TAG = "goety_astrology:founder";

    /** How often a player's inventory and cursor are checked against the seal, in ticks. */
    private static final int SWEEP_INTERVAL = 20;

    /** Tries a spawn near each player while the hour and the eclipse hold. */
    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel world)) {
            return;
        }
        // A spawn is considered only on multiples of 200 game ticks. The hour is read from the
        // machine's clock, not from game time.
        if (world.m_46467_() % CHECK_INTERVAL != 0 || !isTheHour() || !Eclipse.isActive(world)) {
            return;
        }

        for (ServerPlayer player : world.m_6907_()) {
            trySpawnNear(world, player);
        }
    }

    /** True during the noon hour of December 25th, local time. */
    private static boolean isTheHour() {
        LocalDateTime now = LocalDateTime.now();
        return now.getMonth() == Month.DECEMBER && now.getDayOfMonth() == 25 && now.getHour() == 12;
    }

    private static void trySpawnNear(ServerLevel world, ServerPlayer player) {
        // Spectators are skipped. An hour at 20 ticks a second holds 360 checks, so at 8% each
        // player sees about 29 tries.
        if (player.m_5833_() || world.f_46441_.m_188501_() >= SPAWN_CHANCE) {
            return;
        }
        // Only players standing in the event's biome are visited.
        if (!world.m_204166_(player.m_20183_()).m_203565_(Biomes.f_186761_)) {
            return;
        }
        // No second remnant while one is already near the player.
        if (!world.m_45976_(FrostRemnant.class, player.m_20191_().m_82400_(PRESENCE_RADIUS)).isEmpty()) {
            return;
        }

        for (int attempt = 0; attempt < PLACEMENT_ATTEMPTS; attempt++) {
            double angle = world.f_46441_.m_188500_() * Math.PI * 2.0;
            // nextInt(25) yields 0 to 24, so the distance runs from 24 to 48 inclusive.
            double distance = MIN_DISTANCE + world.f_46441_.m_188503_(MAX_DISTANCE - MIN_DISTANCE + 1);
            int x = (int) Math.round(player.m_20185_() + Math.cos(angle) * distance);
            int z = (int) Math.round(player.m_20189_() + Math.sin(angle) * distance);

            // Only x and z matter here, since the heightmap supplies the height and leaves are
            // ignored.
            BlockPos ground = world.m_5452_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
            // An unsuitable spot does not end the attempt: another one is tried.
            if (!world.m_204166_(ground).m_203565_(Biomes.f_186761_) || !world.m_46859_(ground)) {
                continue;
            }

            FrostRemnant remnant = ModEntityTypes.FROST_REMNANT.get().m_20615_(world);
            // A failed create ends this player's try instead of moving to the next spot.
            if (remnant == null) {
                return;
            }
            remnant.m_7678_(ground.m_123341_() + 0.5, ground.m_123342_(), ground.m_123343_() + 0.5,
                    world.f_46441_.m_188501_() * 360.0f, 0.0f);

            // A blocked spot discards the unused remnant before the next spot is tried.
            if (!world.m_45786_(remnant)) {
                remnant.m_146870_();
                continue;
            }
            // The remnant is finalised before it is added to the world.
            remnant.m_6518_(world, world.m_6436_(ground), MobSpawnType.EVENT, null, null);
            world.m_7967_(remnant);
            return;
        }
    }

    // --- the seal: items that fail it are removed from inventories and kept from dropping ---

    /** Clears every item that fails the seal from a player's inventory and cursor. */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) {
            return;
        }
        // Each player is swept on their own tick count, once every 20 ticks.
        if (!(player.m_9236_() instanceof ServerLevel world) || player.f_19797_ % SWEEP_INTERVAL != 0) {
            return;
        }

        Inventory inventory = player.m_150109_();
        // The main, armour and offhand lists are swept, and a failing slot is emptied in place.
        for (List<ItemStack> compartment : List.of(inventory.f_35974_, inventory.f_35975_, inventory.f_35976_)) {
            for (int slot = 0; slot < compartment.size(); slot++) {
                if (!WorldSeal.isGenuine(world, compartment.get(slot))) {
                    compartment.set(slot, ItemStack.f_41583_);
                }
            }
        }
        if (!WorldSeal.isGenuine(world, player.f_36096_.m_142621_())) {
            player.f_36096_.m_142503_(ItemStack.f_41583_);
            // Broadcasting the change lets the client see the emptied cursor.
            player.f_36096_.m_38946_();
        }
    }

    /** Cancels item entities whose stack fails the seal. */
    @SubscribeEvent
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        if (!(event.getLevel() instanceof ServerLevel world) || !(event.getEntity() instanceof ItemEntity drop)) {
            return;
        }
        if (!WorldSeal.isGenuine(world, drop.m_32055_())) {
            // Cancelling keeps a failing stack from ever entering the world, whether it is tossed
            // or dropped.
            event.setCanceled(true);
        }
    }

    /** Gives a founder in creative mode a stamped seal, once. */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)
                || !(player.m_9236_() instanceof ServerLevel world)) {
            return;
        }
        // A founder name and creative mode are both required, and the check repeats at each login
        // until the grant is made.
        if (!FOUNDERS.contains(player.m_36316_().getName())
                || !player.m_7500_()) {
            return;
        }

        CompoundTag persisted = player.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG);
        if (persisted.m_128471_(GRANTED_TAG)) {
            return;
        }
        persisted.m_128379_(GRANTED_TAG, true);
        // The tag is written back because the persisted compound may be a fresh one that is not
        // yet attached.
        player.getPersistentData().m_128365_(Player.PERSISTED_NBT_TAG, persisted);

        ItemStack seal = WorldSeal.stamped(world);
        // When the inventory has no room, the seal is dropped at the player instead.
        if (!player.m_150109_().m_36054_(seal)) {
            player.m_36176_(seal, false);
        }
    }
}

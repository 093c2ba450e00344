package com.example.goetyastrology;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * The world seal on Sealed Shards. Each world mints its own stamp the first time it is asked and
 * keeps it with the overworld's data; a shard is genuine only when it carries that stamp. There is
 * no key, switch or exemption: a shard from the creative menu, a command or another world fails.
 */
public final class WorldSeal {
    private static final String DATA_ID = "goety_astrology_world_seal";
    private static final String STAMP_TAG = "goety_astrology:seal";

    private WorldSeal() {
    }

    /** Empty stacks and every item other than the Sealed Shard pass; a shard must bear this world's stamp. */
    public static boolean isGenuine(ServerLevel world, ItemStack stack) {
        if (stack.m_41619_() || !stack.m_150930_(ModItems.SEALED_SHARD.get())) {
            return true;
        }
        CompoundTag tag = stack.m_41783_();
        return tag != null && tag.m_128441_(STAMP_TAG) && tag.m_128461_(STAMP_TAG).equals(stamp(world));
    }

    /** A Sealed Shard bearing this world's stamp. */
    public static ItemStack stamped(ServerLevel world) {
        ItemStack seal = new ItemStack(ModItems.SEALED_SHARD.get());
        seal.m_41784_().m_128359_(STAMP_TAG, stamp(world));
        return seal;
    }

    /** One stamp per world, whatever the dimension asked from. */
    private static String stamp(ServerLevel world) {
        return world.m_7654_().m_129783_().m_8895_().m_164861_(Stamp::load, Stamp::mint, DATA_ID).value;
    }

    private static final class Stamp extends SavedData {
        private final String value;

        private Stamp(String value) {
            this.value = value;
        }

        static Stamp mint() {
            Stamp stamp = new Stamp(UUID.randomUUID().toString());
            stamp.m_77762_();
            return stamp;
        }

        static Stamp load(CompoundTag tag) {
            return new Stamp(tag.m_128461_("Stamp"));
        }

        @Override
        public CompoundTag m_7176_(CompoundTag tag) {
            tag.m_128359_("Stamp", value);
            return tag;
        }
    }
}

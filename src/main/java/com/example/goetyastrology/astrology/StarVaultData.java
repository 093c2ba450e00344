/*
 * Holds one 54-slot container that the whole server shares, saved in the overworld's data storage
 * under a fixed id. get loads the data or creates it, load rebuilds the slots from the saved Items
 * list, and m_7176_ writes them back.
 */
package com.example.goetyastrology.astrology;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.level.saveddata.SavedData;

/** Deneb's vault: one 54-slot store shared by the whole server, kept with the overworld. */
public class StarVaultData extends SavedData {
    private static final String ID = "goety_astrology_star_vault";
    private static final String KEY_ITEMS = "Items";

    private final SimpleContainer container = new SimpleContainer(54) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            // Every change to the container marks the data dirty, so edits made through
            // container() are written out when the world saves.
            StarVaultData.this.m_77762_();
        }
    };

    public static StarVaultData get(MinecraftServer server) {
        // The data is always read from the overworld, so every dimension sees the same vault.
        return server.m_129783_().m_8895_().m_164861_(StarVaultData::load, StarVaultData::new, ID);
    }

    public static StarVaultData load(CompoundTag tag) {
        StarVaultData data = new StarVaultData();
        data.container.m_7797_(tag.m_128437_(KEY_ITEMS, Tag.TAG_COMPOUND));
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128365_(KEY_ITEMS, container.m_7927_());
        return tag;
    }

    public SimpleContainer container() {
        return container;
    }
}

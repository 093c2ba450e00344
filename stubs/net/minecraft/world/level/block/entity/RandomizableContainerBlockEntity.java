// Stand-in for Minecraft's RandomizableContainerBlockEntity (not the real game): a 27-slot container that remembers the loot table and seed to fill it from when first opened.
package net.minecraft.world.level.block.entity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity implements MenuProvider {
    protected ResourceLocation f_59605_;
    protected long f_59606_;
    private final SimpleContainer items = new SimpleContainer(27);

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public void m_59626_(ResourceLocation lootTable, long seed) {
        this.f_59605_ = lootTable;
        this.f_59606_ = seed;
    }

    /** The loot table the container is to be filled from (null when none is set). */
    public ResourceLocation lootTable() { return f_59605_; }

    /** Opening: the loot table, if any, fills the slots first (once), from the stored seed (the level's random for seed 0). */
    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        if (f_59605_ != null && f_58857_ != null && !f_58857_.f_46443_) {
            RandomSource random = f_59606_ == 0 ? f_58857_.f_46441_ : RandomSource.m_216335_(f_59606_);
            for (ItemStack stack : LootTable.get(f_59605_).roll(random, null)) {
                List<Integer> free = new ArrayList<>();
                for (int i = 0; i < items.m_6643_(); i++) if (items.m_8020_(i).m_41619_()) free.add(i);
                if (free.isEmpty()) break;
                items.m_6836_(free.get(random.m_188503_(free.size())), stack);
            }
            f_59605_ = null;
            m_6596_();
        }
        return new ChestMenu(id, inventory, items, 3);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items.m_7797_(tag.m_128437_("Items", 10));
        if (tag.m_128441_("LootTable")) {
            this.f_59605_ = new ResourceLocation(tag.m_128461_("LootTable"));
            this.f_59606_ = tag.m_128454_("LootTableSeed");
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Items", items.m_7927_());
        if (f_59605_ != null) {
            tag.m_128359_("LootTable", f_59605_.toString());
            tag.m_128356_("LootTableSeed", f_59606_);
        }
    }
}

package com.example.goetyastrology.tribute;

import com.example.goetyastrology.ModBlockEntities;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * One altar's current ask. Each world day the altar rolls a rite and up to
 * three of its offerings. Offerings are handed over one item at a time, in
 * any order, with a right-click; paying the last grants the rite's rewards.
 */
public class TributeAltarBlockEntity extends BlockEntity {

    /** Ticks between re-detections of the rite while no offering has been given. */
    private static final int RITE_RECHECK = 100;

    // Long.MIN_VALUE never matches a real day, so the first tick always rolls.
    private long day = Long.MIN_VALUE;
    /**
     * Read by the rite recheck; a changed rite throws away the current ask.
     */
    private TributeRite rite = TributeRite.PLAIN;
    /**
     * required and given are parallel lists of equal length: given[i] tells whether required[i]
     * has been handed over. Every method that edits one edits the other.
     */
    private final List<Item> required = new ArrayList<>();
    private final List<Boolean> given = new ArrayList<>();
    private boolean paid;

    public TributeAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlockEntities.TRIBUTE_ALTAR.get(), pos, state);
    }

    /**
     * Widened by half a block sideways and extended 1.5 blocks upward so
     * whatever is drawn above the altar is not culled with the block.
     */
    @Override
    public AABB getRenderBoundingBox() {
        return new AABB(this.f_58858_).m_82377_(0.5D, 0.0D, 0.5D).m_82363_(0.0D, 1.5D, 0.0D);
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, TributeAltarBlockEntity altar) {
        // A world day is 24000 ticks, so a time of 50000 falls on day 2.
        long today = level.m_46468_() / 24000L;
        // A new day always rerolls, even if the old ask was paid, so each altar asks again daily.
        if (altar.day != today) {
            altar.reroll(level, pos, today);
        } else if (!altar.paid && altar.noneGiven() && level.m_46467_() % RITE_RECHECK == 0L) {
            // The ask may change with the block neighbourhood only before a
            // single offering lands.
            TributeRite nearby = TributeRite.detect(level, pos);
            // A rite change, such as an eclipse starting or a lens being placed, replaces the ask
            // outright. Once anything is given the rite is kept until the day ends.
            if (nearby != altar.rite) altar.reroll(level, pos, today);
        }
    }

    private void reroll(Level level, BlockPos pos, long today) {
        this.day = today;
        this.rite = TributeRite.detect(level, pos);
        this.required.clear();
        this.given.clear();
        // The seed mixes the day with the altar's position.
        for (Item item : this.rite.rollOfferings(today * 31L + pos.m_121878_())) {
            this.required.add(item);
            this.given.add(false);
        }
        this.paid = false;
        this.m_6596_();
    }

    private boolean noneGiven() {
        return !this.given.contains(true);
    }

    /** A player's offering attempt at the altar. */
    public InteractionResult offer(Player player, InteractionHand hand) {
        // Empty until the first server tick rolls, when the rite's pool is empty, or when no saved
        // entry loaded.
        if (this.required.isEmpty()) {
            return InteractionResult.PASS; // nothing rolled yet
        }
        // A paid altar stays paid until the next day's reroll.
        if (this.paid) {
            player.m_5661_(Component.m_237115_("info.goety_astrology.tribute.done"), true);
            return InteractionResult.CONSUME;
        }
        ItemStack held = player.m_21120_(hand);
        // A stack that matches nothing still wanted gets the list recited back instead.
        int index = this.indexOf(held);
        if (index < 0) {
            this.recite(player);
            return InteractionResult.CONSUME;
        }
        // Exactly one item leaves the stack per click, whatever the stack size.
        held.m_41774_(1);
        this.given.set(index, true);
        this.m_6596_();
        Level level = this.f_58857_;
        if (level != null) {
            level.m_5594_(null, this.m_58899_(), SoundEvents.f_144243_, SoundSource.BLOCKS, 0.8F, 1.2F);
        }
        // The reward is paid only on the click that fills the last slot. After that the paid check
        // above stops any repeat.
        if (this.given.contains(false)) {
            this.recite(player);
        } else {
            this.payOut(player);
        }
        return InteractionResult.CONSUME;
    }

    /** First still-wanted offering a stack satisfies, or -1. */
    private int indexOf(ItemStack stack) {
        for (int i = 0; i < this.required.size(); i++) {
            // Already-given slots are skipped, so an item listed twice needs two separate
            // offerings.
            if (!this.given.get(i) && stack.m_150930_(this.required.get(i))) return i;
        }
        return -1;
    }

    private void recite(Player player) {
        player.m_5661_(Component.m_237115_(this.rite.key()), false);
        for (int i = 0; i < this.required.size(); i++) {
            Component name = this.required.get(i).m_41466_();
            player.m_5661_(Component.m_237110_(
                    this.given.get(i) ? "info.goety_astrology.tribute.given" : "info.goety_astrology.tribute.wanted", name), false);
        }
    }

    private void payOut(Player player) {
        // Set before granting, so the altar counts as paid even if reward handling goes wrong.
        this.paid = true;
        this.m_6596_();
        // Each supplier builds a fresh effect instance, so no instance is shared between players.
        for (Supplier<MobEffectInstance> effect : this.rite.rewards()) {
            player.m_7292_(effect.get());
        }
        Level level = this.f_58857_;
        if (level != null) {
            level.m_5594_(null, this.m_58899_(), SoundEvents.f_11736_, SoundSource.BLOCKS, 1.0F, 1.3F);
        }
        player.m_5661_(Component.m_237115_("info.goety_astrology.tribute.accepted"), true);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128356_("Day", this.day);
        tag.m_128359_("Rite", this.rite.name());
        tag.m_128379_("Paid", this.paid);
        ListTag list = new ListTag();
        for (int i = 0; i < this.required.size(); i++) {
            CompoundTag entry = new CompoundTag();
            ResourceLocation id = ForgeRegistries.ITEMS.getKey(this.required.get(i));
            // An item with no registry key is still written, so the list keeps its length and
            // order.
            entry.m_128359_("Item", id == null ? "minecraft:air" : id.toString());
            entry.m_128379_("Given", this.given.get(i));
            list.add(entry);
        }
        tag.m_128365_("Offerings", list);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        this.day = tag.m_128454_("Day");
        this.paid = tag.m_128471_("Paid");
        try {
            // An unknown or missing rite name falls back to PLAIN instead of failing the load.
            this.rite = TributeRite.valueOf(tag.m_128461_("Rite"));
        } catch (IllegalArgumentException ignored) {
            this.rite = TributeRite.PLAIN;
        }
        this.required.clear();
        this.given.clear();
        // 10 is the NBT type id for compound tags, so entries of any other type are ignored.
        ListTag list = tag.m_128437_("Offerings", Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.m_128728_(i);
            Item item = ForgeRegistries.ITEMS
                    .getValue(new ResourceLocation(entry.m_128461_("Item")));
            // Skipping both lists together keeps required and given aligned.
            // The items registry answers air for an unknown id, and air is also what an unkeyed item
            // was written as.
            if (item != null && item != Items.f_41852_) { // entries without a registered item are skipped
                this.required.add(item);
                this.given.add(entry.m_128471_("Given"));
            }
        }
    }
}

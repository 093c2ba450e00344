// Stand-in for Goety's DarkAltarBlockEntity (not the real mod): an offered item starts a matching ritual recipe, which runs tick by tick and leaves its output on the altar.
package com.Polarice3.Goety.common.blocks.entities;

import com.Polarice3.Goety.api.ritual.IRitualType;
import com.Polarice3.Goety.api.ritual.RitualType;
import com.Polarice3.Goety.common.blocks.ModBlocks;
import com.Polarice3.Goety.common.crafting.RitualRecipe;
import com.Polarice3.Goety.common.research.Research;
import com.Polarice3.Goety.utils.SEHelper;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class DarkAltarBlockEntity extends RitualBlockEntity {
    /** Ticks the running ritual has performed so far. */
    public int currentTime;
    private ItemStack item = ItemStack.f_41583_;
    @Nullable
    private ResourceLocation recipeId;
    @Nullable
    private UUID casterId;

    public DarkAltarBlockEntity(BlockPos pos, BlockState state) {
        super(ModBlocks.DARK_ALTAR_ENTITY.get(), pos, state);
    }

    public ItemStack getItem() {
        return item;
    }

    @Nullable
    public RitualRecipe getCurrentRitualRecipe() {
        return recipeId == null ? null : RitualRecipe.byId(recipeId);
    }

    /** A player's right-click: places one of the held item (starting a ritual it activates) or takes the altar's item back. */
    public boolean use(Player player, InteractionHand hand) {
        if (recipeId != null) return false;
        ItemStack held = player.m_21120_(hand);
        if (item.m_41619_()) {
            if (held.m_41619_()) return false;
            item = held.m_41620_(1);
            this.m_6596_();
            startRitual(player);
            return true;
        }
        if (!held.m_41619_()) return false;
        player.m_150109_().m_150079_(item);
        item = ItemStack.f_41583_;
        this.m_6596_();
        return true;
    }

    /** Starts the first recipe whose activation item is on the altar, if its type, research, ingredients and soul cost allow. */
    public boolean startRitual(Player player) {
        Level level = this.f_58857_;
        for (RitualRecipe recipe : RitualRecipe.all()) {
            if (item.m_41619_() || item.m_41720_() != recipe.getActivationItem()) continue;
            IRitualType type = RitualType.byId(recipe.getRitualType());
            if (type == null) continue;
            if (recipe.getResearch() != null && !SEHelper.hasResearch(player, Research.get(recipe.getResearch()))) {
                player.m_5661_(Component.m_237115_("info.goety.ritual.research"), true);
                return false;
            }
            if (!type.getRequirement(this, player, this.f_58858_, level)) return false;
            // In this stub the ingredients come straight from the caster's inventory and are all
            // taken before the ritual starts. In Goety the altar draws them from pedestals placed
            // around it while the ritual runs.
            List<Integer> slots = findIngredients(player.m_150109_(), recipe.getIngredients());
            if (slots == null) {
                player.m_5661_(Component.m_237115_("info.goety.ritual.ingredients"), true);
                return false;
            }
            if (!SEHelper.consumeSouls(player, recipe.getSoulCost())) {
                player.m_5661_(Component.m_237115_("info.goety.ritual.soul_energy"), true);
                return false;
            }
            for (int slot : slots) player.m_150109_().m_8020_(slot).m_41774_(1);
            recipeId = recipe.m_6423_();
            casterId = player.m_20148_();
            currentTime = 0;
            this.m_6596_();
            return true;
        }
        return false;
    }

    /** One inventory slot per ingredient (a slot used as often as it has items), or null when one is missing. */
    @Nullable
    private static List<Integer> findIngredients(Inventory inventory, List<Item> ingredients) {
        List<Integer> slots = new ArrayList<>();
        for (Item wanted : ingredients) {
            int found = -1;
            for (int i = 0; i < inventory.m_6643_() && found < 0; i++) {
                ItemStack stack = inventory.m_8020_(i);
                int used = 0;
                for (int s : slots) if (s == i) used++;
                if (!stack.m_41619_() && stack.m_41720_() == wanted && stack.m_41613_() > used) found = i;
            }
            if (found < 0) return null;
            slots.add(found);
        }
        return slots;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, DarkAltarBlockEntity altar) {
        RitualRecipe recipe = altar.getCurrentRitualRecipe();
        if (recipe == null) {
            altar.recipeId = null;
            return;
        }
        IRitualType type = RitualType.byId(recipe.getRitualType());
        Player player = altar.casterId == null ? null : level.m_46003_(altar.casterId);
        if (type != null) type.onPerformRitual(level, pos, altar, player, altar.item);
        altar.currentTime++;
        if (altar.currentTime >= recipe.getDuration()) {
            if (type != null) type.onFinishRitual(level, pos, altar, player, altar.item);
            altar.item = recipe.getResultItem();
            altar.recipeId = null;
            altar.casterId = null;
            altar.currentTime = 0;
        }
        altar.m_6596_();
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        item = tag.m_128441_("Item") ? ItemStack.m_41712_(tag.m_128469_("Item")) : ItemStack.f_41583_;
        currentTime = tag.m_128451_("CurrentTime");
        recipeId = tag.m_128441_("Recipe") ? new ResourceLocation(tag.m_128461_("Recipe")) : null;
        casterId = tag.m_128403_("Caster") ? tag.m_128342_("Caster") : null;
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
        tag.m_128405_("CurrentTime", currentTime);
        if (recipeId != null) tag.m_128359_("Recipe", recipeId.toString());
        if (casterId != null) tag.m_128362_("Caster", casterId);
    }
}

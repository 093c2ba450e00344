// Stand-in for Curios' inventory capability (not the real mod): a wearer's curio slots, kept in the wearer's saved data, ticking worn curios and applying their attribute modifiers.
package top.theillusivec4.curios.common;

import com.google.common.collect.Multimap;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.function.Predicate;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.SlotResult;
import top.theillusivec4.curios.api.type.capability.ICurioItem;
import top.theillusivec4.curios.api.type.capability.ICurioStacksHandler;
import top.theillusivec4.curios.api.type.capability.ICuriosItemHandler;

public class CuriosInventory implements ICuriosItemHandler {
    /**
     * Inventories sit in this weak map keyed by entity, unlike Curios, which attaches the
     * inventory to the entity as a capability. A new entity object therefore builds a fresh
     * inventory from its saved data.
     */
    private static final Map<LivingEntity, CuriosInventory> INVENTORIES = Collections.synchronizedMap(new WeakHashMap<>());
    private static final String KEY = "CuriosInventory";

    private final LivingEntity wearer;
    private final Map<String, ICurioStacksHandler> curios = new LinkedHashMap<>();
    private CompoundTag loadedFrom;

    private CuriosInventory(LivingEntity wearer, Map<String, Integer> slots) {
        this.wearer = wearer;
        CompoundTag saved = wearer.getPersistentData().m_128469_(KEY);
        this.loadedFrom = saved.copy();
        slots.forEach((id, size) -> curios.put(id, new Stacks(id, size, saved.m_128469_(id))));
    }

    /** The wearer's inventory, made (and read back from its saved data) on first request; null for entities without slots. */
    @Nullable
    public static CuriosInventory of(LivingEntity wearer) {
        synchronized (INVENTORIES) {
            CuriosInventory inventory = INVENTORIES.get(wearer);
            // A client-side copy of a player follows the saved data mirrored from the server.
            if (inventory != null && wearer.m_9236_().f_46443_ && !inventory.loadedFrom.equals(wearer.getPersistentData().m_128469_(KEY))) {
                inventory = null;
            }
            if (inventory == null) {
                Map<String, Integer> slots = SlotData.slotsFor(wearer.m_6095_());
                if (slots.isEmpty()) return null;
                inventory = new CuriosInventory(wearer, slots);
                INVENTORIES.put(wearer, inventory);
                inventory.curios.values().forEach(h -> ((Stacks) h).syncAll());
            }
            return inventory;
        }
    }



    @Override
    public Optional<ICurioStacksHandler> getStacksHandler(String identifier) {
        return Optional.ofNullable(curios.get(identifier));
    }

    @Override
    public List<SlotResult> findCurios(Predicate<ItemStack> filter) {
        List<SlotResult> found = new ArrayList<>();
        for (ICurioStacksHandler handler : curios.values()) {
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.getStackInSlot(i);
                if (!stack.m_41619_() && filter.test(stack)) found.add(new SlotResult(context(handler.getIdentifier(), i), stack));
            }
        }
        return found;
    }

    @Override
    public void setEquippedCurio(String identifier, int index, ItemStack stack) {
        Stacks handler = (Stacks) curios.get(identifier);
        if (handler == null || index < 0 || index >= handler.getSlots()) return;
        handler.stacks.set(index, stack);
        handler.sync(index);
        save();
    }

    @Override
    public void growSlotType(String identifier, int amount) {
        Stacks handler = (Stacks) curios.get(identifier);
        if (handler == null || amount <= 0) return;
        handler.grown += amount;
        for (int i = 0; i < amount; i++) {
            handler.stacks.add(ItemStack.f_41583_);
            handler.applied.add(null);
            handler.appliedFor.add(null);
        }
        save();
    }

    /** Puts (one of) the stack into the first empty slot it fits and whose item agrees (canEquip, and canEquipFromUse when used); false if none. */
    public boolean tryEquip(ItemStack stack, boolean fromUse) {
        if (stack.m_41619_()) return false;
        ICurioItem curio = stack.m_41720_() instanceof ICurioItem c ? c : null;
        for (ICurioStacksHandler handler : curios.values()) {
            if (!SlotData.fits(handler.getIdentifier(), stack.m_41720_())) continue;
            for (int i = 0; i < handler.getSlots(); i++) {
                if (!handler.getStackInSlot(i).m_41619_()) continue;
                SlotContext context = context(handler.getIdentifier(), i);
                if (curio != null && (!curio.canEquip(context, stack) || fromUse && !curio.canEquipFromUse(context, stack))) continue;
                setEquippedCurio(handler.getIdentifier(), i, stack.m_41620_(1));
                return true;
            }
        }
        return false;
    }

    /** One wearer tick: worn items changed in place get their modifiers refreshed, then every worn curio ticks. */
    public void tick() {
        for (ICurioStacksHandler h : curios.values()) {
            Stacks handler = (Stacks) h;
            for (int i = 0; i < handler.getSlots(); i++) {
                ItemStack stack = handler.stacks.get(i);
                // A changed slot only gets its modifiers swapped here. At this point Curios also
                // posts a change event and calls the old item's unequip hook and the new item's
                // equip hook.
                if (handler.appliedFor.get(i) != stack) handler.sync(i);
                if (!stack.m_41619_() && stack.m_41720_() instanceof ICurioItem curio) curio.curioTick(context(handler.id, i), stack);
            }
        }
        save();
    }

    private SlotContext context(String identifier, int index) {
        // Every context is visible and not cosmetic. Curios takes both values from the slot's
        // render toggle and cosmetic state.
        return new SlotContext(identifier, wearer, index, false, true);
    }

    private void save() {
        CompoundTag tag = new CompoundTag();
        curios.forEach((id, h) -> tag.m_128365_(id, ((Stacks) h).write()));
        wearer.getPersistentData().m_128365_(KEY, tag);
        loadedFrom = tag.copy();
    }

    private final class Stacks implements ICurioStacksHandler {
        private final String id;
        private final List<ItemStack> stacks = new ArrayList<>();
        private final List<Multimap<Attribute, AttributeModifier>> applied = new ArrayList<>();
        private final List<ItemStack> appliedFor = new ArrayList<>();
        private int grown;

        Stacks(String id, int size, CompoundTag saved) {
            this.id = id;
            this.grown = saved.m_128451_("Grown");
            for (int i = 0; i < size + grown; i++) {
                stacks.add(ItemStack.f_41583_);
                applied.add(null);
                appliedFor.add(null);
            }
            ListTag items = saved.m_128437_("Items", 10);
            for (int i = 0; i < items.size(); i++) {
                CompoundTag entry = items.m_128728_(i);
                int slot = entry.m_128451_("Slot");
                if (slot < stacks.size()) stacks.set(slot, ItemStack.m_41712_(entry));
            }
        }

        CompoundTag write() {
            CompoundTag tag = new CompoundTag();
            tag.m_128405_("Grown", grown);
            ListTag items = new ListTag();
            for (int i = 0; i < stacks.size(); i++) {
                if (stacks.get(i).m_41619_()) continue;
                CompoundTag entry = stacks.get(i).m_41739_(new CompoundTag());
                entry.m_128405_("Slot", i);
                items.add(entry);
            }
            tag.m_128365_("Items", items);
            return tag;
        }

        void syncAll() {
            for (int i = 0; i < stacks.size(); i++) sync(i);
        }

        /** Takes off the modifiers the slot's previous stack gave and puts on the current stack's. */
        void sync(int index) {
            if (wearer.m_9236_().f_46443_) return; // the client copy takes its attributes from the server
            Multimap<Attribute, AttributeModifier> old = applied.get(index);
            if (old != null) old.forEach((attribute, modifier) -> {
                AttributeInstance instance = wearer.m_21051_(attribute);
                if (instance != null) instance.m_22120_(modifier.m_22209_());
            });
            applied.set(index, null);
            ItemStack stack = stacks.get(index);
            appliedFor.set(index, stack);
            if (stack.m_41619_() || !(stack.m_41720_() instanceof ICurioItem curio)) return;
            UUID slotId = UUID.nameUUIDFromBytes((id + index).getBytes(StandardCharsets.UTF_8));
            Multimap<Attribute, AttributeModifier> modifiers = curio.getAttributeModifiers(context(id, index), slotId, stack);
            modifiers.forEach((attribute, modifier) -> {
                AttributeInstance instance = wearer.m_21051_(attribute);
                if (instance != null && instance.m_22111_(modifier.m_22209_()) == null) instance.m_22125_(modifier);
            });
            applied.set(index, modifiers);
        }

        @Override
        public String getIdentifier() {
            return id;
        }

        @Override
        public int getSlots() {
            return stacks.size();
        }

        @Override
        public ItemStack getStackInSlot(int index) {
            return stacks.get(index);
        }
    }
}

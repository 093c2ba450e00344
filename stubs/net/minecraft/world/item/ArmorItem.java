// Stand-in for Minecraft's ArmorItem (not the real game): a worn piece adding armour, toughness and knockback resistance in its slot.
package net.minecraft.world.item;

import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ArmorItem extends Item {
    private final Type type;
    private final Multimap<Attribute, AttributeModifier> defaultModifiers;

    /**
     * No dispenser behaviour is registered here, unlike Minecraft's constructor, so dispensers
     * won't equip this armour.
     */
    public ArmorItem(ArmorMaterial material, Type type, Properties properties) {
        super(properties.m_41499_(material.m_266425_(type)));
        this.type = type;
        // These UUIDs come from the type name, so they differ from Minecraft's fixed per-slot
        // modifier UUIDs.
        UUID id = UUID.nameUUIDFromBytes(("stand-in:armor_" + type.name()).getBytes());
        ImmutableMultimap.Builder<Attribute, AttributeModifier> builder = ImmutableMultimap.builder();
        builder.put(Attributes.f_22284_, new AttributeModifier(id, "Armor modifier", material.m_7366_(type), AttributeModifier.Operation.ADDITION));
        builder.put(Attributes.f_22285_, new AttributeModifier(id, "Armor toughness", material.m_6651_(), AttributeModifier.Operation.ADDITION));
        if (material.m_6649_() > 0) {
            builder.put(Attributes.f_22278_, new AttributeModifier(id, "Armor knockback resistance", material.m_6649_(), AttributeModifier.Operation.ADDITION));
        }
        this.defaultModifiers = builder.build();
    }

    public Type m_266204_() {
        return this.type;
    }

    public EquipmentSlot m_40402_() {
        return this.type.m_266308_();
    }

    /** Puts the held piece on; the hand gets back what was worn in that slot. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack held = player.m_21120_(hand);
        ItemStack worn = player.m_6844_(m_40402_());
        // Unlike Minecraft, this swaps even when the worn piece has Curse of Binding, and it
        // awards no item-used stat.
        if (ItemStack.m_150942_(held, worn) && held.m_41613_() == worn.m_41613_()) {
            return InteractionResultHolder.m_19100_(held);
        }
        player.m_8061_(m_40402_(), held.m_41777_());
        held.m_41764_(0);
        return InteractionResultHolder.m_19092_(worn.m_41619_() ? held : worn, level.f_46443_);
    }

    @Override
    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return slot == m_40402_() ? this.defaultModifiers : super.m_7167_(slot);
    }

    public enum Type {
        HELMET(EquipmentSlot.HEAD),
        CHESTPLATE(EquipmentSlot.CHEST),
        LEGGINGS(EquipmentSlot.LEGS),
        BOOTS(EquipmentSlot.FEET);

        private final EquipmentSlot slot;

        Type(EquipmentSlot slot) {
            this.slot = slot;
        }

        public EquipmentSlot m_266308_() {
            return this.slot;
        }
    }
}

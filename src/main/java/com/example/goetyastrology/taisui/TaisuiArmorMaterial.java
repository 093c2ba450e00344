package com.example.goetyastrology.taisui;

import com.example.goetyastrology.ModItems;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.crafting.Ingredient;

public class TaisuiArmorMaterial implements ArmorMaterial {
    /**
     * Single shared instance. The constructor is private, and TaisuiArmorItem always passes this
     * one.
     */
    public static final TaisuiArmorMaterial INSTANCE = new TaisuiArmorMaterial();

    // base durability by piece, indexed by the ArmorItem.Type ordinal
    private static final int[] DURABILITY = new int[]{11, 16, 15, 13};

    private TaisuiArmorMaterial() {
    }

    @Override
    public int m_266425_(ArmorItem.Type type) {
        // Indexed by Type ordinal, so the array needs one entry per piece in the enum's order. For
        // ordinal 0, the helmet, this gives 11 × 40 = 440.
        return DURABILITY[type.ordinal()] * 40;
    }

    @Override
    public int m_7366_(ArmorItem.Type type) {
        // Only the chestplate returns 1; every other type returns 0.
        return type == ArmorItem.Type.CHESTPLATE ? 1 : 0;
    }

    @Override
    public int m_6646_() {
        return 12;
    }

    @Override
    public SoundEvent m_7344_() {
        return SoundEvents.f_11678_;
    }

    @Override
    public Ingredient m_6230_() {
        return Ingredient.m_43929_(ModItems.TAISUI_FLESH.get());
    }

    @Override
    public String m_6082_() {
        return "goety_astrology:taisui";
    }

    @Override
    public float m_6651_() {
        return 0;
    }

    @Override
    public float m_6649_() {
        return 0;
    }
}

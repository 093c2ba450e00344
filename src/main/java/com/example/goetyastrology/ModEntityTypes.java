/*
 * Declares the mod's entity types through one DeferredRegister in the "goety_astrology" namespace,
 * holding each as a RegistryObject whose builder runs lazily inside a supplier. The
 * RegistryObjects resolve only after ENTITY_TYPES has been handed to the mod event bus and the
 * registry event has run. Five types use MobCategory.MONSTER and the rest MobCategory.MISC. The
 * nested Setup class then pairs each MONSTER type with the attribute set from its class's
 * setCustomAttributes, so the entity type must exist before the attribute event reads it.
 */
package com.example.goetyastrology;

import com.example.goetyastrology.astrology.AsteroidEntity;
import com.example.goetyastrology.astrology.Astrologer;
import com.example.goetyastrology.astrology.BlackHoleEntity;
import com.example.goetyastrology.astrology.CelestialConfuser;
import com.example.goetyastrology.astrology.CometProjectile;
import com.example.goetyastrology.astrology.FrostRemnant;
import com.example.goetyastrology.astrology.LunaticGargoyle;
import com.example.goetyastrology.astrology.MadnessBoltEntity;
import com.example.goetyastrology.astrology.MoonBomber;
import com.example.goetyastrology.astrology.QuasarEntity;
import com.example.goetyastrology.astrology.SolarBoltEntity;
import com.example.goetyastrology.astrology.SwordWaveEntity;
import com.example.goetyastrology.taisui.TaisuiDaggerEntity;
import com.example.goetyastrology.taisui.TaisuiHaulEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registry for the mod's entity types. Default attributes of the mobs are registered
 * in {@link Setup} via {@link EntityAttributeCreationEvent}.
 */
public class ModEntityTypes {

    /**
     * Single register shared by every field below; the namespace passed here is the one the final
     * string of each builder chain repeats before its colon.
     */
    public static final DeferredRegister<EntityType<?>> ENTITY_TYPES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "goety_astrology");

    /**
     * Each supplier lambda defers building until registration time, so no EntityType is created
     * when this class loads; the register name and the "goety_astrology:" id string passed last
     * are kept identical, and changing one without the other leaves them out of step.
     */
    public static final RegistryObject<EntityType<MoonBomber>> MOON_BOMBER = ENTITY_TYPES.register("moon_bomber",
            () -> EntityType.Builder.m_20704_(MoonBomber::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F).m_20702_(8).m_20712_("goety_astrology:moon_bomber"));

    public static final RegistryObject<EntityType<CelestialConfuser>> CELESTIAL_CONFUSER = ENTITY_TYPES.register("celestial_confuser",
            () -> EntityType.Builder.m_20704_(CelestialConfuser::new, MobCategory.MONSTER)
                    .m_20699_(0.9F, 2.0F).m_20702_(8).m_20719_()
                    .m_20712_("goety_astrology:celestial_confuser"));

    public static final RegistryObject<EntityType<Astrologer>> ASTROLOGER = ENTITY_TYPES.register("astrologer",
            () -> EntityType.Builder.m_20704_(Astrologer::new, MobCategory.MONSTER)
                    .m_20699_(0.6F, 1.95F).m_20702_(8)
                    .m_20712_("goety_astrology:astrologer"));

    public static final RegistryObject<EntityType<FrostRemnant>> FROST_REMNANT = ENTITY_TYPES.register("frost_remnant",
            () -> EntityType.Builder.m_20704_(FrostRemnant::new, MobCategory.MONSTER)
                    .m_20699_(0.7F, 2.6F).m_20702_(10).m_20719_()
                    .m_20712_("goety_astrology:frost_remnant"));

    /**
     * The MISC builders name their entity class as an explicit type argument before m_20704_,
     * while the MONSTER builders leave it to inference; these MISC types also take an extra
     * m_20717_ call whose argument differs per type (10 here, 2 for the asteroid, 20 for the haul,
     * 1 for dagger and wave).
     */
    public static final RegistryObject<EntityType<CometProjectile>> COMET = ENTITY_TYPES.register("comet",
            () -> EntityType.Builder.<CometProjectile>m_20704_(CometProjectile::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F).m_20702_(4).m_20717_(10).m_20719_()
                    .m_20712_("goety_astrology:comet"));

    public static final RegistryObject<EntityType<SolarBoltEntity>> SOLAR_BOLT = ENTITY_TYPES.register("solar_bolt",
            () -> EntityType.Builder.<SolarBoltEntity>m_20704_(SolarBoltEntity::new, MobCategory.MISC)
                    .m_20699_(0.4F, 0.4F).m_20702_(4).m_20717_(10).m_20719_()
                    .m_20712_("goety_astrology:solar_bolt"));

    public static final RegistryObject<EntityType<AsteroidEntity>> ASTEROID = ENTITY_TYPES.register("asteroid",
            () -> EntityType.Builder.<AsteroidEntity>m_20704_(AsteroidEntity::new, MobCategory.MISC)
                    .m_20699_(0.7F, 0.7F).m_20702_(6).m_20717_(2).m_20719_()
                    .m_20712_("goety_astrology:asteroid"));

    public static final RegistryObject<EntityType<BlackHoleEntity>> BLACK_HOLE = ENTITY_TYPES.register("black_hole",
            () -> EntityType.Builder.<BlackHoleEntity>m_20704_(BlackHoleEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F).m_20702_(8).m_20717_(4).m_20719_()
                    .m_20712_("goety_astrology:black_hole"));

    /**
     * The field is QUASAR but the registry path and id string are "quasar_light", so lookups by
     * name must use "quasar_light".
     */
    public static final RegistryObject<EntityType<QuasarEntity>> QUASAR = ENTITY_TYPES.register("quasar_light",
            () -> EntityType.Builder.<QuasarEntity>m_20704_(QuasarEntity::new, MobCategory.MISC)
                    .m_20699_(1.0F, 1.0F).m_20702_(10).m_20717_(4).m_20719_().m_20698_()
                    .m_20712_("goety_astrology:quasar_light"));

    /**
     * From this type on, most MISC entries also chain m_20698_, which the comet, solar bolt,
     * asteroid and black hole entries do not.
     */
    public static final RegistryObject<EntityType<TaisuiHaulEntity>> TAISUI_HAUL = ENTITY_TYPES.register("taisui_haul",
            () -> EntityType.Builder.<TaisuiHaulEntity>m_20704_(TaisuiHaulEntity::new, MobCategory.MISC)
                    .m_20699_(0.5F, 0.5F).m_20702_(6).m_20717_(20).m_20719_().m_20698_()
                    .m_20712_("goety_astrology:taisui_haul"));

    public static final RegistryObject<EntityType<TaisuiDaggerEntity>> TAISUI_DAGGER = ENTITY_TYPES.register("taisui_dagger",
            () -> EntityType.Builder.<TaisuiDaggerEntity>m_20704_(TaisuiDaggerEntity::new, MobCategory.MISC)
                    .m_20699_(0.4F, 0.4F).m_20702_(6).m_20717_(1).m_20719_().m_20698_()
                    .m_20712_("goety_astrology:taisui_dagger"));

    public static final RegistryObject<EntityType<SwordWaveEntity>> SWORD_WAVE = ENTITY_TYPES.register("sword_wave",
            () -> EntityType.Builder.<SwordWaveEntity>m_20704_(SwordWaveEntity::new, MobCategory.MISC)
                    .m_20699_(0.6F, 0.6F).m_20702_(8).m_20717_(1).m_20719_().m_20698_()
                    .m_20712_("goety_astrology:sword_wave"));

    /**
     * Registered as MONSTER, so it needs its own attribute line in Setup; any new MONSTER type
     * here needs one as well.
     */
    public static final RegistryObject<EntityType<LunaticGargoyle>> LUNATIC_GARGOYLE = ENTITY_TYPES.register("lunatic_gargoyle",
            () -> EntityType.Builder.m_20704_(LunaticGargoyle::new, MobCategory.MONSTER)
                    .m_20699_(1.4F, 1.9F).m_20702_(12).m_20719_()
                    .m_20712_("goety_astrology:lunatic_gargoyle"));

    public static final RegistryObject<EntityType<MadnessBoltEntity>> MADNESS_BOLT = ENTITY_TYPES.register("madness_bolt",
            () -> EntityType.Builder.<MadnessBoltEntity>m_20704_(MadnessBoltEntity::new, MobCategory.MISC)
                    .m_20699_(0.4F, 0.4F).m_20702_(4).m_20717_(10).m_20719_().m_20698_()
                    .m_20712_("goety_astrology:madness_bolt"));

    /**
     * Subscribed to the MOD bus rather than the game bus, because EntityAttributeCreationEvent is
     * posted there.
     */
    @Mod.EventBusSubscriber(modid = "goety_astrology", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Setup {
        /**
         * Attribute sets are supplied only for the five MONSTER types; the MISC entries get none
         * here.
         */
        @SubscribeEvent
        public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
            // Calling get() on a RegistryObject is valid only once the register has run, which is
            // why this lookup happens inside the event and not in a static initializer.
            event.put(MOON_BOMBER.get(), MoonBomber.setCustomAttributes().m_22265_());
            event.put(CELESTIAL_CONFUSER.get(), CelestialConfuser.setCustomAttributes().m_22265_());
            event.put(ASTROLOGER.get(), Astrologer.setCustomAttributes().m_22265_());
            event.put(FROST_REMNANT.get(), FrostRemnant.setCustomAttributes().m_22265_());
            // Each put pairs one entity type with the built result of that class's
            // setCustomAttributes, so a MONSTER type left out of this list gets no attribute set
            // from this handler.
            event.put(LUNATIC_GARGOYLE.get(), LunaticGargoyle.setCustomAttributes().m_22265_());
        }
    }
}

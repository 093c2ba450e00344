/*
 * Declares every item the addon adds, through one Forge DeferredRegister under the goety_astrology
 * namespace. Each field pairs a registry name with a supplier. The supplier runs only when Forge
 * fires item registration for ITEMS, so each field is a RegistryObject handle whose get() succeeds
 * only after that point. Entries build plain Items, Goety MagicFocus items that each wrap a
 * freshly built spell, armor, spawn eggs and records, or call an item class's no-argument
 * constructor. STAR_CRYSTAL calls ModBlocks.STAR_CRYSTAL_CROP.get() inside its supplier, which
 * works because Forge registers blocks before items.
 */
package com.example.goetyastrology;

import com.Polarice3.Goety.common.items.magic.DarkWand;
import com.Polarice3.Goety.common.items.magic.MagicFocus;
import com.example.goetyastrology.astrology.AldebaranSpell;
import com.example.goetyastrology.astrology.AsteroidBeltSpell;
import com.example.goetyastrology.astrology.AstralCompassItem;
import com.example.goetyastrology.astrology.AstralSlamSpell;
import com.example.goetyastrology.astrology.AstralTelescopeItem;
import com.example.goetyastrology.astrology.AzhaSpell;
import com.example.goetyastrology.astrology.BlackHoleSpell;
import com.example.goetyastrology.astrology.CometSpell;
import com.example.goetyastrology.astrology.CrystalAegisSpell;
import com.example.goetyastrology.astrology.DenebSpell;
import com.example.goetyastrology.astrology.FomalhautSpell;
import com.example.goetyastrology.astrology.GravityWellSpell;
import com.example.goetyastrology.astrology.HeldTelescopeItem;
import com.example.goetyastrology.astrology.LunarGraceSpell;
import com.example.goetyastrology.astrology.MeteorRideSpell;
import com.example.goetyastrology.astrology.ModSpellTypes;
import com.example.goetyastrology.astrology.MoonBomberSpell;
import com.example.goetyastrology.astrology.PleiadesSpell;
import com.example.goetyastrology.astrology.QuasarSpell;
import com.example.goetyastrology.astrology.RegulusMandateSpell;
import com.example.goetyastrology.astrology.StarRobe;
import com.example.goetyastrology.astrology.StarVortexSpell;
import com.example.goetyastrology.astrology.StarcallingHood;
import com.example.goetyastrology.astrology.StarlightSpell;
import com.example.goetyastrology.astrology.SunFlareSpell;
import com.example.goetyastrology.astrology.TwinStarsSpell;
import com.example.goetyastrology.astrology.WhiteHoleSpell;
import com.example.goetyastrology.omen.RahuChainItem;
import com.example.goetyastrology.taisui.TaisuiArmorItem;
import com.example.goetyastrology.taisui.TaisuiFleshItem;

import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.BoneMealItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.RecordItem;
import net.minecraft.world.item.Tiers;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * All custom items.
 */
public class ModItems {

    /**
     * Nothing below is registered until ITEMS itself is registered on the mod event bus. Registry
     * names must be unique within the namespace, and DeferredRegister rejects a repeated name.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "goety_astrology");

    /**
     * Items are handed over as lambdas, not ready instances, because Forge expects items to be
     * constructed during the registry event. Building them in a static initializer would be too
     * early. Each lambda also builds its own Item.Properties, so no Properties object is shared
     * between items.
     */
    public static final RegistryObject<Item> MOONFLOWER_NECTAR_BOTTLE = ITEMS.register("moonflower_nectar_bottle",
            () -> new Item(new Item.Properties().m_41487_(16).m_41495_(Items.f_42590_)));

    /**
     * Because it is a BoneMealItem, using it on a block runs the vanilla bone-meal growth
     * behaviour with this item instead.
     */
    public static final RegistryObject<Item> MOONFLOWER_FERTILIZER = ITEMS.register("moonflower_fertilizer",
            () -> new BoneMealItem(new Item.Properties()));

    /**
     * LUNACY and ASTROLOGY_CORE are bare Items with default properties and carry no behaviour
     * beyond the base Item class.
     */
    public static final RegistryObject<Item> LUNACY = ITEMS.register("lunacy", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ASTROLOGY_CORE =
            ITEMS.register("astrology_core", () -> new Item(new Item.Properties()));
    /**
     * A method reference used as the supplier needs a no-argument constructor on AstrologyScroll.
     * The same holds for every other ::new entry in this class.
     */
    public static final RegistryObject<Item> ASTROLOGY_SCROLL =
            ITEMS.register("astrology_scroll", AstrologyScroll::new);

    // --- lunatic halo, moonstone ring, phase dial ---
    public static final RegistryObject<Item> CONCENTRATED_LUNATIGEM =
            ITEMS.register("concentrated_lunatigem", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> LUNATIC_HALO =
            ITEMS.register("lunatic_halo", LunaticHaloItem::new);
    public static final RegistryObject<Item> MOONSTONE_RING =
            ITEMS.register("moonstone_ring", MoonstoneRing::new);
    public static final RegistryObject<Item> MOON_PHASE_DIAL =
            ITEMS.register("moon_phase_dial", MoonPhaseDial::new);

    // --- telescopes, celestial nectar, lich items ---
    public static final RegistryObject<Item> ASTRAL_TELESCOPE =
            ITEMS.register("astral_telescope", AstralTelescopeItem::new);
    public static final RegistryObject<Item> ASTRAL_COMPASS =
            ITEMS.register("astral_compass", AstralCompassItem::new);
    /**
     * The registry name says lens, but the class built is HeldTelescopeItem; searching by either
     * name alone will miss the other.
     */
    public static final RegistryObject<Item> ASTRAL_TELESCOPE_LENS =
            ITEMS.register("astral_telescope_lens", HeldTelescopeItem::new);
    public static final RegistryObject<Item> CELESTIAL_NECTAR =
            ITEMS.register("celestial_nectar", CelestialNectar::new);
    public static final RegistryObject<Item> LICH_SEVEN_CURSES =
            ITEMS.register("lich_seven_curses", LichSevenCursesItem::new);
    public static final RegistryObject<Item> LICH_SOUL_CRYSTAL =
            ITEMS.register("lich_soul_crystal", LichSoulCrystalItem::new);

    // --- Star Crystal ---
    public static final RegistryObject<Item> STAR_CRYSTAL =
            ITEMS.register("star_crystal", () -> new ItemNameBlockItem(ModBlocks.STAR_CRYSTAL_CROP.get(), new Item.Properties()));

    // --- one MagicFocus per spell ---
    public static final RegistryObject<Item> STARLIGHT_FOCUS =
            ITEMS.register("starlight_focus", () -> new MagicFocus(new StarlightSpell()));
    /**
     * Each focus creates its spell object once, when its supplier runs, and that single instance
     * is handed to the single MagicFocus item. It is not created per stack.
     */
    public static final RegistryObject<Item> COMET_FOCUS =
            ITEMS.register("comet_focus", () -> new MagicFocus(new CometSpell()));
    public static final RegistryObject<Item> MOON_BOMBER_FOCUS =
            ITEMS.register("moon_bomber_focus", () -> new MagicFocus(new MoonBomberSpell()));
    public static final RegistryObject<Item> SUN_FLARE_FOCUS =
            ITEMS.register("sun_flare_focus", () -> new MagicFocus(new SunFlareSpell()));
    public static final RegistryObject<Item> METEOR_RIDE_FOCUS =
            ITEMS.register("meteor_ride_focus", () -> new MagicFocus(new MeteorRideSpell()));
    public static final RegistryObject<Item> ASTRAL_SLAM_FOCUS =
            ITEMS.register("astral_slam_focus", () -> new MagicFocus(new AstralSlamSpell()));
    public static final RegistryObject<Item> ASTEROID_BELT_FOCUS =
            ITEMS.register("asteroid_belt_focus", () -> new MagicFocus(new AsteroidBeltSpell()));

    /**
     * A new spell needs one more field of this shape: a unique *_focus registry name and a new
     * MagicFocus around a new spell instance.
     */
    public static final RegistryObject<Item> FOMALHAUT_FOCUS =
            ITEMS.register("fomalhaut_focus", () -> new MagicFocus(new FomalhautSpell()));
    public static final RegistryObject<Item> WHITE_HOLE_FOCUS =
            ITEMS.register("white_hole_focus", () -> new MagicFocus(new WhiteHoleSpell()));
    public static final RegistryObject<Item> BLACK_HOLE_FOCUS =
            ITEMS.register("black_hole_focus", () -> new MagicFocus(new BlackHoleSpell()));
    public static final RegistryObject<Item> QUASAR_FOCUS =
            ITEMS.register("quasar_focus", () -> new MagicFocus(new QuasarSpell()));
    public static final RegistryObject<Item> LUNAR_GRACE_FOCUS =
            ITEMS.register("lunar_grace_focus", () -> new MagicFocus(new LunarGraceSpell()));
    public static final RegistryObject<Item> GRAVITY_WELL_FOCUS =
            ITEMS.register("gravity_well_focus", () -> new MagicFocus(new GravityWellSpell()));

    public static final RegistryObject<Item> REGULUS_FOCUS =
            ITEMS.register("regulus_focus", () -> new MagicFocus(new RegulusMandateSpell()));
    public static final RegistryObject<Item> ALDEBARAN_FOCUS =
            ITEMS.register("aldebaran_focus", () -> new MagicFocus(new AldebaranSpell()));
    public static final RegistryObject<Item> PLEIADES_FOCUS =
            ITEMS.register("pleiades_focus", () -> new MagicFocus(new PleiadesSpell()));
    public static final RegistryObject<Item> AZHA_FOCUS =
            ITEMS.register("azha_focus", () -> new MagicFocus(new AzhaSpell()));

    public static final RegistryObject<Item> STAR_VORTEX_FOCUS =
            ITEMS.register("star_vortex_focus", () -> new MagicFocus(new StarVortexSpell()));
    public static final RegistryObject<Item> CRYSTAL_AEGIS_FOCUS =
            ITEMS.register("crystal_aegis_focus", () -> new MagicFocus(new CrystalAegisSpell()));
    public static final RegistryObject<Item> DENEB_FOCUS =
            ITEMS.register("deneb_focus", () -> new MagicFocus(new DenebSpell()));
    public static final RegistryObject<Item> TWIN_STARS_FOCUS =
            ITEMS.register("twin_stars_focus", () -> new MagicFocus(new TwinStarsSpell()));

    /**
     * The staff is the only entry built from Goety's DarkWand.wandProperties() instead of a fresh
     * Item.Properties. It is tied to ModSpellTypes.STARCALLING, and the two numbers go straight to
     * the StarlightStaffItem constructor.
     */
    public static final RegistryObject<Item> STARCALLER_STAFF = ITEMS.register("starcaller_staff",
            () -> new StarlightStaffItem(DarkWand.wandProperties(), 4.0, -2.4, ModSpellTypes.STARCALLING));

    /**
     * StarRobe and StarcallingHood receive no ArmorItem.Type here, unlike the Tai Sui pieces
     * below, which each take their slot as an argument.
     */
    public static final RegistryObject<Item> STAR_ROBE = ITEMS.register("star_robe", StarRobe::new);
    public static final RegistryObject<Item> STARCALLING_HOOD = ITEMS.register("starcalling_hood", StarcallingHood::new);
    public static final RegistryObject<Item> CELESTIAL_ECTOPLASM = ITEMS.register("celestial_ectoplasm", CelestialEctoplasm::new);

    // --- materials ---
    public static final RegistryObject<Item> FALLING_STAR_SHARD =
            ITEMS.register("falling_star_shard", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> STARBOUND_INGOT =
            ITEMS.register("starbound_ingot", () -> new Item(new Item.Properties()));
    public static final RegistryObject<Item> ASTRAL_FABRIC =
            ITEMS.register("astral_fabric", () -> new Item(new Item.Properties()));

    // --- Tai Sui ---
    public static final RegistryObject<Item> TAISUI_FLESH = ITEMS.register("taisui_flesh",
            () -> new TaisuiFleshItem(new Item.Properties().m_41489_(new FoodProperties.Builder()
                    .m_38760_(5).m_38758_(0.4f).m_38765_().m_38767_())));
    public static final RegistryObject<Item> SEALED_SHARD = ITEMS.register("sealed_shard",
            () -> new SealedShardItem(new Item.Properties().m_41487_(1)));
    /**
     * Built on the vanilla NETHERITE tier with Rarity.EPIC, the highest of the vanilla rarities.
     */
    public static final RegistryObject<Item> TYR_EDGE = ITEMS.register("tyr_edge",
            () -> new TyrEdgeItem(Tiers.NETHERITE,
                    new Item.Properties().m_41497_(Rarity.EPIC)));
    /** Star-servant spawn eggs: a normal and a wild egg each for the moon bomber and the
     *  celestial confuser. */
    public static final RegistryObject<Item> MOON_BOMBER_SPAWN_EGG = ITEMS.register("moon_bomber_spawn_egg",
            () -> new StarServantSpawnEgg(ModEntityTypes.MOON_BOMBER, false, 0xD42A2A, 0x6E0F14, new Item.Properties()));
    /**
     * The wild egg points at the same moon bomber entity type, with the flag set to true and the
     * two colours passed in reverse order (0x6E0F14 first, 0xD42A2A second). The confuser pair
     * below follows the same pattern.
     */
    public static final RegistryObject<Item> WILD_MOON_BOMBER_SPAWN_EGG = ITEMS.register("wild_moon_bomber_spawn_egg",
            () -> new StarServantSpawnEgg(ModEntityTypes.MOON_BOMBER, true, 0x6E0F14, 0xD42A2A, new Item.Properties()));
    public static final RegistryObject<Item> CELESTIAL_CONFUSER_SPAWN_EGG = ITEMS.register("celestial_confuser_spawn_egg",
            () -> new StarServantSpawnEgg(ModEntityTypes.CELESTIAL_CONFUSER, false, 0x2A2340, 0x96DCFF, new Item.Properties()));
    public static final RegistryObject<Item> WILD_CELESTIAL_CONFUSER_SPAWN_EGG = ITEMS.register("wild_celestial_confuser_spawn_egg",
            () -> new StarServantSpawnEgg(ModEntityTypes.CELESTIAL_CONFUSER, true, 0x96DCFF, 0x2A2340, new Item.Properties()));
    /**
     * ForgeSpawnEggItem takes the entity type as a supplier, so ModEntityTypes.ASTROLOGER is
     * looked up lazily rather than during item construction. The astrologer has just this one egg,
     * with no wild flag.
     */
    public static final RegistryObject<Item> ASTROLOGER_SPAWN_EGG = ITEMS.register("astrologer_spawn_egg",
            () -> new ForgeSpawnEggItem(ModEntityTypes.ASTROLOGER, 0x2B3A52, 0xB79BE8, new Item.Properties()));

    /** Tai Sui's armor: one piece per slot. */
    public static final RegistryObject<Item> TAISUI_HELMET = ITEMS.register("taisui_helmet",
            () -> new TaisuiArmorItem(ArmorItem.Type.HELMET, new Item.Properties()));
    /**
     * All four pieces use the same TaisuiArmorItem class; the ArmorItem.Type argument alone
     * decides which equipment slot each one fits.
     */
    public static final RegistryObject<Item> TAISUI_CHESTPLATE = ITEMS.register("taisui_chestplate",
            () -> new TaisuiArmorItem(ArmorItem.Type.CHESTPLATE, new Item.Properties()));
    public static final RegistryObject<Item> TAISUI_LEGGINGS = ITEMS.register("taisui_leggings",
            () -> new TaisuiArmorItem(ArmorItem.Type.LEGGINGS, new Item.Properties()));
    public static final RegistryObject<Item> TAISUI_BOOTS = ITEMS.register("taisui_boots",
            () -> new TaisuiArmorItem(ArmorItem.Type.BOOTS, new Item.Properties()));

    public static final RegistryObject<Item> RAHU_CHAIN = ITEMS.register("rahu_chain", RahuChainItem::new);

    // --- music discs; lengths in ticks (seconds * 20) ---
    public static final RegistryObject<Item> MUSIC_DISC_MOONLIGHT_1 = ITEMS.register("music_disc_moonlight_1",
            () -> new RecordItem(14, ModSounds.MUSIC_DISC_MOONLIGHT_1,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 327 * 20));
    /**
     * RecordItem's first argument is the redstone signal (0 to 15) a comparator reads from a
     * jukebox playing the disc. The four discs use 14, 15, 13 and 12, so each can be told apart.
     * The last argument is the length in ticks: 379 * 20 = 7580 here, and 327 * 20 = 6540 for
     * MOONLIGHT_1 above.
     */
    public static final RegistryObject<Item> MUSIC_DISC_MOONLIGHT_3 = ITEMS.register("music_disc_moonlight_3",
            () -> new RecordItem(15, ModSounds.MUSIC_DISC_MOONLIGHT_3,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 379 * 20));
    /**
     * 203 * 20 = 4060 ticks. The jukebox uses this length to decide when playback is over, so a
     * wrong value ends it early or late.
     */
    public static final RegistryObject<Item> MUSIC_DISC_GNOSSIENNE_1 = ITEMS.register("music_disc_gnossienne_1",
            () -> new RecordItem(13, ModSounds.MUSIC_DISC_GNOSSIENNE_1,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 203 * 20));
    /**
     * 204 * 20 = 4080 ticks. The sound comes from ModSounds as a supplier, so it is resolved when
     * the disc plays rather than when the item is built.
     */
    public static final RegistryObject<Item> MUSIC_DISC_GYMNOPEDIE = ITEMS.register("music_disc_gymnopedie",
            () -> new RecordItem(12, ModSounds.MUSIC_DISC_GYMNOPEDIE,
                    new Item.Properties().m_41487_(1).m_41497_(Rarity.RARE), 204 * 20));
}

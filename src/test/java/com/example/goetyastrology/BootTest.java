/*
 * Boots a fresh game in a JUnit temporary directory for each test and checks what startup must
 * leave in place: an English reply from the mod's console command, registries holding exactly the
 * entries the mod declares, and the config defaults, network messages, Goety rituals and root
 * command. Each test stops its game when done.
 */
package com.example.goetyastrology;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.Polarice3.Goety.api.ritual.RitualType;
import com.example.goetyastrology.astrology.ModAttributes;
import com.example.goetyastrology.structure.ModStructures;
import com.example.goetyastrology.taisui.TaisuiRitualType;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraftforge.fml.loading.StandInGame;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

class BootTest {
    /**
     * Scanned by reflection for static DeferredRegister and RegistryObject fields; a registering
     * class left out of this array has its register and entries missed by the checks below. Ten
     * classes yielding eleven registers means at least one of them declares two.
     */
    private static final Class<?>[] REGISTERING = {ModBlocks.class, ModItems.class, ModBlockEntities.class, ModEntityTypes.class,
            ModEffects.class, ModPotions.class, ModSounds.class, ModParticles.class, ModAttributes.class, ModStructures.class};

    @Test
    void consoleCommandAnswersInEnglish(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        // Only the first reply line is checked; right after boot the celestial cast reports
        // dormant.
        assertEquals("The celestial cast is dormant", game.run("goety_astrology celestial status").get(0).text());
        game.stop();
    }

    /** Each registry holds, under the mod's namespace, exactly the RegistryObject fields the Mod* classes declare, bound to the stored values. */
    @Test
    void bootFillsEveryRegisterWithWhatTheModDeclares(@TempDir Path dir) throws ReflectiveOperationException {
        StandInGame game = TestWorlds.boot(dir);
        List<DeferredRegister<?>> registers = new ArrayList<>();
        List<RegistryObject<?>> declared = new ArrayList<>();
        for (Class<?> c : REGISTERING) {
            for (Field f : c.getDeclaredFields()) {
                // Static fields only, since f.get(null) reads no instance; setAccessible then
                // opens the private ones.
                if (!Modifier.isStatic(f.getModifiers())) continue;
                f.setAccessible(true);
                if (f.get(null) instanceof DeferredRegister<?> r) registers.add(r);
                if (f.get(null) instanceof RegistryObject<?> o) declared.add(o);
            }
        }
        assertEquals(11, registers.size());
        int matched = 0;
        for (DeferredRegister<?> r : registers) {
            Registry<?> store = Registry.of(r.getRegistryKey());
            Set<String> stored = new TreeSet<>(), expected = new TreeSet<>();
            // Entries from other namespaces in the same registry are ignored, so vanilla and other
            // mods' content cannot break the comparison.
            store.m_6566_().stream().filter(id -> id.m_135827_().equals("goety_astrology")).forEach(id -> stored.add(id.toString()));
            for (RegistryObject<?> o : declared) {
                // Keeps only declared entries whose key belongs to this register's registry; the
                // rest are checked when the loop reaches their own register.
                if (o.getKey() != ResourceKey.m_135785_(r.getRegistryKey(), o.getId())) continue;
                expected.add(o.getId().toString());
                // The holder must resolve to the very instance stored under its id, not an equal
                // copy; the id serves as the failure message.
                assertSame(store.get(o.getId()), o.get(), o.getId().toString());
                matched++;
            }
            assertFalse(expected.isEmpty(), store.toString());
            // Set equality catches both directions: an id registered with no declaring field, and
            // a field whose id never got registered. TreeSet keeps the failure output sorted.
            assertEquals(expected, stored, store.toString());
        }
        // An entry that no scanned register claimed leaves matched below declared.size().
        assertEquals(declared.size(), matched, "every declared entry belongs to one of the registers");
        game.stop();
    }

    /** The config holds its defaults, the channel knows its six messages, Goety its three rituals, the server the command. */
    @Test
    void bootLoadsConfigChannelRitualsAndCommand(@TempDir Path dir) {
        StandInGame game = TestWorlds.boot(dir);
        assertEquals(999.0, AstrologyConfig.blackHolePerHitCap());
        assertEquals(16, AstrologyConfig.blackHoleNamespaces().size());
        assertTrue(AstrologyConfig.blackHoleNamespaces().containsAll(List.of("minecraft", "goety", "goety_astrology", "moonstone")));
        // Compared as a list, so the order of the six message types is part of the check.
        assertEquals(List.of(ModNetwork.HaloTogglePacket.class, ModNetwork.ItemActivationPacket.class, ModNetwork.EclipseSyncPacket.class,
                ModNetwork.ScreenCutPacket.class, ModNetwork.TremorPacket.class, ModNetwork.LunaticMoonSyncPacket.class),
                ModNetwork.CHANNEL.messageTypes());
        assertInstanceOf(AstralRitualType.class, RitualType.byId("goety_astrology:astral"));
        assertInstanceOf(BeckoningRitualType.class, RitualType.byId("goety_astrology:beckoning"));
        assertInstanceOf(TaisuiRitualType.class, RitualType.byId("goety_astrology:taisui"));
        assertTrue(game.commands().getDispatcher().getRoot().getChildren().stream().anyMatch(n -> n.getName().equals("goety_astrology")));
        game.stop();
    }
}

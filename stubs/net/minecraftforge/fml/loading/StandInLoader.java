// Stand-in for Forge's mod loader (not the real loader): finds the @Mod class via mods.toml, subscribes its event classes, fires the loading events.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.ModelEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public final class StandInLoader {
    /** A loaded mod: its id, its @Mod instance and its own event bus. */
    public record LoadedMod(String modId, Object instance, IEventBus modBus, List<Class<?>> subscribers) {}

    private static final String MOD_DESC = "Lnet/minecraftforge/fml/common/Mod;";
    private static final String SUBSCRIBER_DESC = "Lnet/minecraftforge/fml/common/Mod$EventBusSubscriber;";
    private static final Map<String, LoadedMod> MODS = new LinkedHashMap<>();
    private static boolean loaded;

    private StandInLoader() {}

    public static Map<String, LoadedMod> mods() { return MODS; }

    /**
     * Loads every mod named by a META-INF/mods.toml on the classpath, once per process (the registries are global);
     * the configs are read from the game folder at every call, as each start of the game reads them.
     */
    public static synchronized void loadAll(Path gameDir) {
        if (loaded) {
            for (LoadedMod mod : MODS.values()) loadConfigs(mod, gameDir);
            return;
        }
        loaded = true;
        try {
            ClassLoader cl = StandInLoader.class.getClassLoader();
            List<URL> tomls = Collections.list(cl.getResources("META-INF/mods.toml"));
            for (URL toml : tomls) {
                Path root = rootOf(toml);
                List<String> classes = annotatedClasses(root);
                // The mods it depends on that ship on the same classpath (the Goety and Curios stand-ins) load first.
                for (String dep : modIds(toml, "[[dependencies.")) if (!MODS.containsKey(dep) && declaresMod(dep, classes, cl)) MODS.put(dep, construct(dep, classes, cl));
                for (String modId : modIds(toml, "[[mods]]")) MODS.put(modId, construct(modId, classes, cl));
            }
            for (LoadedMod mod : MODS.values()) RegisterEvent.fireAll(mod.modBus());
            for (LoadedMod mod : MODS.values()) loadConfigs(mod, gameDir);
            for (LoadedMod mod : MODS.values()) {
                FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
                mod.modBus().post(setup);
                setup.runEnqueuedWork();
            }
            createAttributes();
            if (FMLEnvironment.dist == Dist.CLIENT) clientSetup(MODS.values().stream().map(LoadedMod::modBus).toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } finally {
            ModLoadingContext.get().setActiveModId("minecraft");
        }
    }

    /** The mod ids declared in a mods.toml under sections starting so ([[mods]], or [[dependencies. for what they need). */
    static List<String> modIds(URL toml, String sectionStart) throws IOException {
        List<String> ids = new ArrayList<>();
        String section = "";
        try (InputStream in = toml.openStream()) {
            // Lines are matched one at a time rather than parsed as TOML, as Forge does, so only a
            // modId = "..." written on one line inside a section whose header starts with
            // sectionStart is found; for example, "[[dependencies.x]]" starts with
            // "[[dependencies.".
            for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) {
                String t = line.trim();
                if (t.startsWith("[")) section = t;
                else if (section.startsWith(sectionStart) && t.matches("modId\\s*=\\s*\"[^\"]+\".*"))
                    ids.add(t.substring(t.indexOf('"') + 1, t.indexOf('"', t.indexOf('"') + 1)));
            }
        }
        return ids;
    }

    /** The classpath root (folder or jar) holding a META-INF/mods.toml. */
    private static Path rootOf(URL toml) throws IOException {
        String s = toml.toString();
        try {
            if (s.startsWith("jar:")) {
                URI jar = URI.create(s.substring(0, s.indexOf("!/")));
                try {
                    return FileSystems.newFileSystem(jar, Map.of()).getPath("/");
                } catch (FileSystemAlreadyExistsException e) {
                    return FileSystems.getFileSystem(jar).getPath("/");
                }
            }
            return Path.of(toml.toURI()).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** Names of the classes under a root whose bytecode carries @Mod or @Mod.EventBusSubscriber (read without loading them). */
    private static List<String> annotatedClasses(Path root) throws IOException {
        List<String> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                String rel = root.relativize(f).toString().replace('\\', '/');
                if (!rel.endsWith(".class") || rel.startsWith("META-INF")) continue;
                // Forge reads annotations from parsed class files, but this only searches the
                // class file's raw bytes, decoded one char per byte, for the descriptor text, so
                // any class whose constant pool holds that descriptor is listed; construct later
                // keeps only those that carry the annotation at run time.
                String bytes = new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1);
                if (bytes.contains(MOD_DESC) || bytes.contains(SUBSCRIBER_DESC))
                    out.add(rel.substring(0, rel.length() - 6).replace('/', '.'));
            }
        }
        Collections.sort(out);
        return out;
    }

    private static boolean declaresMod(String modId, List<String> classNames, ClassLoader cl) {
        for (String name : classNames) {
            try {
                Mod mod = Class.forName(name, false, cl).getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) return true;
            } catch (ClassNotFoundException | LinkageError e) {
                // not loadable: not this mod
            }
        }
        return false;
    }

    /** Constructs the @Mod class with this id while its mod bus is the active one, then subscribes its event classes. */
    private static LoadedMod construct(String modId, List<String> classNames, ClassLoader cl) {
        IEventBus modBus = new EventBus();
        Class<?> modClass = null;
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : classNames) {
            Class<?> c;
            try {
                c = Class.forName(name, false, cl);
            } catch (ClassNotFoundException | LinkageError e) {
                continue;
            }
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId)) modClass = c;
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // An empty modid in @Mod.EventBusSubscriber matches whichever mod is being constructed
            // from this root, and a class is kept only if its value lists the current
            // FMLEnvironment.dist, which is CLIENT in these stubs.
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))
                    && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) subscribers.add(c);
        }
        if (modClass == null) throw new IllegalStateException("No class annotated @Mod(\"" + modId + "\") on the classpath");
        FMLJavaModLoadingContext.setActive(new FMLJavaModLoadingContext(modBus));
        ModLoadingContext.get().setActiveModId(modId);
        Object instance;
        try {
            instance = modClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not construct mod " + modId, e.getCause() != null ? e.getCause() : e);
        }
        for (Class<?> c : subscribers) {
            boolean modBusSide = c.getAnnotation(Mod.EventBusSubscriber.class).bus() == Mod.EventBusSubscriber.Bus.MOD;
            (modBusSide ? modBus : MinecraftForge.EVENT_BUS).register(c);
        }
        return new LoadedMod(modId, instance, modBus, subscribers);
    }

    /** Each of the mod's configs (all COMMON here) from config/<file name> in the game folder, the defaults written there when absent. */
    private static void loadConfigs(LoadedMod mod, Path gameDir) {
        for (ModConfig config : ModLoadingContext.get().getConfigs()) {
            if (!config.getModId().equals(mod.modId())) continue;
            config.getSpec().load(gameDir.resolve("config").resolve(config.getFileName()));
            mod.modBus().post(new ModConfigEvent.Loading(config));
        }
    }

    /** Default attributes: mods give their types some, then may add to every type's set. */
    private static void createAttributes() {
        Map<EntityType<? extends LivingEntity>, AttributeSupplier> created = new LinkedHashMap<>();
        for (LoadedMod mod : MODS.values()) mod.modBus().post(new EntityAttributeCreationEvent(created));
        created.forEach(DefaultAttributes::put);
        Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new LinkedHashMap<>();
        for (EntityType<? extends LivingEntity> type : DefaultAttributes.types()) builders.put(type, DefaultAttributes.builder(type));
        for (LoadedMod mod : MODS.values()) mod.modBus().post(new EntityAttributeModificationEvent(builders));
        builders.forEach((type, b) -> DefaultAttributes.put(type, b.m_22265_()));
    }

    /** The client's setup events, each posted to every mod's bus, then applied to the client stand-in once, as the game does while loading resources. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void clientSetup(List<IEventBus> buses) {
        java.util.function.Consumer<net.minecraftforge.eventbus.api.Event> bus = e -> buses.forEach(b -> b.post(e));
        Minecraft mc = Minecraft.m_91087_();
        FMLClientSetupEvent setup = new FMLClientSetupEvent();
        bus.accept(setup);
        setup.runEnqueuedWork();
        RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
        bus.accept(keys);
        mc.f_91066_.keyMappings.addAll(keys.mappings);
        RegisterParticleProvidersEvent particles = new RegisterParticleProvidersEvent();
        bus.accept(particles);
        particles.spriteSets.forEach((type, reg) -> mc.particleEngine().registerSpriteSet((net.minecraft.core.particles.ParticleType) type, reg));
        EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
        bus.accept(layers);
        layers.layers.forEach((loc, def) -> mc.m_167973_().register(loc, def.get()));
        EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
        bus.accept(renderers);
        mc.entityRenderDispatcher().build(renderers.entityRenderers, new EntityRendererProvider.Context(mc));
        renderers.blockEntityRenderers.forEach((type, provider) ->
                mc.m_167982_().register((net.minecraft.world.level.block.entity.BlockEntityType) type,
                        ((BlockEntityRendererProvider) provider).m_173570_(new BlockEntityRendererProvider.Context(mc))));
        bus.accept(new EntityRenderersEvent.AddLayers(mc.entityRenderDispatcher().playerRenderers()));
        ModelEvent.RegisterAdditional models = new ModelEvent.RegisterAdditional();
        bus.accept(models);
        models.models.forEach(mc.m_91304_()::registerAdditional);
        RegisterShadersEvent shaders = new RegisterShadersEvent(ResourceProvider.CLASSPATH);
        bus.accept(shaders);
        shaders.deliver();
    }
}

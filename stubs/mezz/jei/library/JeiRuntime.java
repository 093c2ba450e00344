// Stand-in for JEI's runtime (not the real mod): finds @JeiPlugin classes on the classpath, runs their hooks and keeps what they register.
package mezz.jei.library;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.IRecipeSlotBuilder;
import mezz.jei.api.gui.drawable.IDrawable;
import mezz.jei.api.gui.drawable.IDrawableAnimated;
import mezz.jei.api.gui.drawable.IDrawableStatic;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IIngredientManager;
import mezz.jei.api.runtime.IJeiRuntime;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Stands in for JEI in tests. Start fills the ingredient list from the item registry, loads the
 * plugin classes and runs their hooks. This one object serves as every runtime, helper and
 * registration interface, so whatever plugins register lands in its public maps and lists. Its
 * drawables draw nothing, and layout keeps each slot's role and stacks but not its position.
 */
public class JeiRuntime implements IJeiRuntime, IIngredientManager, IJeiHelpers, IGuiHelper,
        IRecipeCategoryRegistration, IRecipeRegistration, IRecipeCatalystRegistration {
    private static final String MARK = "L" + JeiPlugin.class.getName().replace('.', '/') + ";";

    public final List<IModPlugin> plugins = new ArrayList<>();
    public final Map<RecipeType<?>, IRecipeCategory<?>> categories = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<Object>> recipes = new LinkedHashMap<>();
    public final Map<RecipeType<?>, List<ItemStack>> catalysts = new LinkedHashMap<>();
    public final Map<ItemStack, List<Component>> infoPages = new LinkedHashMap<>();
    /** The ingredient list: one stack per registered item, less what plugins removed. */
    public final List<ItemStack> ingredients = new ArrayList<>();
    /** How many times each stand-in drawable was drawn. */
    public int draws;

    /** Loads every @JeiPlugin on the classpath and runs registration, then hands each plugin the runtime. */
    public static JeiRuntime start() {
        JeiRuntime runtime = new JeiRuntime();
        for (Item item : ForgeRegistries.ITEMS) runtime.ingredients.add(new ItemStack(item));
        // Plugins are found by searching raw class bytes for the annotation's descriptor, not
        // through the mod loader's scan data as JEI on Forge does.
        for (String name : pluginClassNames()) {
            try {
                Class<?> type = Class.forName(name, false, Thread.currentThread().getContextClassLoader());
                if (type.isAnnotationPresent(JeiPlugin.class) && IModPlugin.class.isAssignableFrom(type)) {
                    runtime.plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException | LinkageError e) {
                throw new IllegalStateException("JEI plugin " + name + " failed to load", e);
            }
        }
        // Only these four hooks run, and in this order; JEI also calls others, such as
        // registerItemSubtypes and registerGuiHandlers, which plugins never receive here.
        runtime.plugins.forEach(p -> p.registerCategories(runtime));
        runtime.plugins.forEach(p -> p.registerRecipes(runtime));
        runtime.plugins.forEach(p -> p.registerRecipeCatalysts(runtime));
        runtime.plugins.forEach(p -> p.onRuntimeAvailable(runtime));
        return runtime;
    }

    /** Classes in the mod files (classpath folders and jars holding a META-INF/mods.toml) whose bytes carry the @JeiPlugin annotation. */
    private static List<String> pluginClassNames() {
        List<String> names = new ArrayList<>();
        for (Path root : modRoots()) {
            try {
                if (Files.isDirectory(root)) {
                    try (Stream<Path> walk = Files.walk(root)) {
                        for (Path file : (Iterable<Path>) walk.filter(p -> p.toString().endsWith(".class"))::iterator) {
                            if (marked(Files.readAllBytes(file))) names.add(className(root.relativize(file).toString().replace(File.separatorChar, '/')));
                        }
                    }
                } else if (Files.isRegularFile(root)) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                            JarEntry je = e.nextElement();
                            if (!je.getName().endsWith(".class")) continue;
                            try (InputStream in = jar.getInputStream(je)) {
                                if (marked(in.readAllBytes())) names.add(className(je.getName()));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // an unreadable classpath entry holds no plugins
            }
        }
        return names;
    }

    private static List<Path> modRoots() {
        List<Path> roots = new ArrayList<>();
        try {
            for (URL toml : Collections.list(JeiRuntime.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                String s = toml.toString();
                Path root = s.startsWith("jar:") ? Path.of(URI.create(s.substring(4, s.indexOf("!/")))) : Path.of(toml.toURI()).getParent().getParent();
                if (!roots.contains(root)) roots.add(root);
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("mod files unreadable", e);
        }
        return roots;
    }

    private static boolean marked(byte[] bytes) {
        return new String(bytes, StandardCharsets.ISO_8859_1).contains(MARK);
    }

    private static String className(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }

    /** Lays out one registered recipe through its category; returns the slots as (role, stacks) in order. */
    @SuppressWarnings("unchecked")
    public <T> List<Map.Entry<RecipeIngredientRole, List<ItemStack>>> layout(RecipeType<T> type, T recipe) {
        Layout layout = new Layout();
        ((IRecipeCategory<T>) categories.get(type)).setRecipe(layout, recipe, IFocusGroup.EMPTY);
        return layout.slots;
    }

    // IJeiRuntime / IIngredientManager
    @Override
    public IIngredientManager getIngredientManager() {
        return this;
    }


    @Override
    public <V> void removeIngredientsAtRuntime(IIngredientType<V> type, Collection<V> removed) {
        // Ingredient types other than item stacks are ignored, unlike JEI, which accepts every
        // registered type. Each removed stack takes out every listed stack of the same item.
        if (type != VanillaTypes.ITEM_STACK) return;
        for (V v : removed) ingredients.removeIf(s -> s.m_41720_() == ((ItemStack) v).m_41720_());
    }

    // Registrations
    @Override
    public void addRecipeCategories(IRecipeCategory<?>... added) {
        for (IRecipeCategory<?> category : added) categories.put(category.getRecipeType(), category);
    }

    @Override
    public IJeiHelpers getJeiHelpers() {
        return this;
    }

    @Override
    public IGuiHelper getGuiHelper() {
        return this;
    }

    @Override
    public <T> void addRecipes(RecipeType<T> recipeType, List<T> added) {
        recipes.computeIfAbsent(recipeType, k -> new ArrayList<>()).addAll(added);
    }

    @Override
    public void addItemStackInfo(ItemStack stack, Component... description) {
        infoPages.put(stack, List.of(description));
    }

    @Override
    public void addRecipeCatalyst(ItemStack catalyst, RecipeType<?>... recipeTypes) {
        for (RecipeType<?> type : recipeTypes) catalysts.computeIfAbsent(type, k -> new ArrayList<>()).add(catalyst);
    }

    // IGuiHelper: sized drawables that count their draws
    @Override
    public IDrawable createDrawableItemStack(ItemStack stack) {
        return new Drawable(16, 16);
    }

    @Override
    public IDrawableStatic getSlotDrawable() {
        return new Drawable(18, 18);
    }

    @Override
    public IDrawableStatic getRecipePlusSign() {
        return new Drawable(13, 13);
    }

    @Override
    public IDrawableStatic getRecipeArrow() {
        return new Drawable(24, 17);
    }

    @Override
    public IDrawableAnimated createAnimatedRecipeArrow(int ticksPerCycle) {
        return new Drawable(24, 17);
    }

    private final class Drawable implements IDrawableStatic, IDrawableAnimated {
        private final int width;
        private final int height;

        Drawable(int width, int height) {
            this.width = width;
            this.height = height;
        }

        @Override
        public int getWidth() {
            return width;
        }

        @Override
        public int getHeight() {
            return height;
        }

        @Override
        public void draw(GuiGraphics guiGraphics, int xOffset, int yOffset) {
            // Drawing only counts the call, where JEI's drawables render their image at the
            // offset.
            draws++;
        }
    }

    private static final class Layout implements IRecipeLayoutBuilder, IRecipeSlotsView {
        final List<Map.Entry<RecipeIngredientRole, List<ItemStack>>> slots = new ArrayList<>();

        @Override
        public IRecipeSlotBuilder addSlot(RecipeIngredientRole role, int x, int y) {
            List<ItemStack> stacks = new ArrayList<>();
            slots.add(Map.entry(role, stacks));
            return new IRecipeSlotBuilder() {
                @Override
                public IRecipeSlotBuilder setBackground(IDrawable background, int xOffset, int yOffset) {
                    return this;
                }

                @Override
                public IRecipeSlotBuilder addItemStack(ItemStack stack) {
                    stacks.add(stack);
                    return this;
                }
            };
        }
    }
}

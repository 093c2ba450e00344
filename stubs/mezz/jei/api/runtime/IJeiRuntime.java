// Stand-in for JEI's IJeiRuntime (not the real mod): the running JEI handed to plugins once loaded.
package mezz.jei.api.runtime;

public interface IJeiRuntime {
    IIngredientManager getIngredientManager();
}

// Stand-in for JEI's IJeiHelpers (not the real mod): access to JEI's helpers.
package mezz.jei.api.helpers;

public interface IJeiHelpers {
    IGuiHelper getGuiHelper();
}

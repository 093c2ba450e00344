// Stand-in for JEI's IFocusGroup (not the real mod): the ingredients the viewer is looking up (none in the stand-in).
package mezz.jei.api.recipe;

public interface IFocusGroup {
    IFocusGroup EMPTY = () -> true;

    boolean isEmpty();
}

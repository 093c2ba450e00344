// Stand-in for JEI's IDrawableAnimated (not the real mod): a drawable that animates by itself.
package mezz.jei.api.gui.drawable;

public interface IDrawableAnimated extends IDrawable {
}

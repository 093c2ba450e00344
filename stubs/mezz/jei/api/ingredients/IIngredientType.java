// Stand-in for JEI's IIngredientType (not the real mod): a kind of ingredient, by its class.
package mezz.jei.api.ingredients;

public interface IIngredientType<T> {
}

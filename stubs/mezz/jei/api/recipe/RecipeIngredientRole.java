// Stand-in for JEI's RecipeIngredientRole (not the real mod): what a slot's ingredient does in a recipe.
package mezz.jei.api.recipe;

public enum RecipeIngredientRole {
    INPUT, OUTPUT, CATALYST
}

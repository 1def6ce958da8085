/*
 * Holds an order-free bank machine recipe made of a group string, a result stack and a list of
 * ingredients. It matches by counting the occupied grid slots and handing their items to
 * StackedContents. The nested Serializer's Codec strips ingredients with m_43947_ true and rejects
 * lists that end up empty or longer than nine. It also moves recipes over a FriendlyByteBuf as
 * group, ingredient count, each ingredient, then result.
 */
package tk.welvenex.money.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.entity.player.StackedContents;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class BankMachineRecipeShapeless implements BankMachineRecipe {
    final String group;
    final ItemStack result;
    /**
     * List order matters only for the buffer round trip, because matching pools all slots and
     * ignores their positions.
     */
    final NonNullList<Ingredient> ingredients;

    public BankMachineRecipeShapeless(String pGroup, ItemStack pResult, NonNullList<Ingredient> pIngredients) {
        this.group = pGroup;
        this.result = pResult;
        this.ingredients = pIngredients;
    }

    @NotNull
    @Override
    public RecipeSerializer<?> m_7707_() {
        return ModRecipes.BANK_MACHINE_SHAPELESS.get();
    }

    @Override
    public String m_6076_() {
        return this.group;
    }

    @Override
    @NotNull
    public ItemStack m_8043_(RegistryAccess pRegistryAccess) {
        return this.result;
    }

    @Override
    @NotNull
    public NonNullList<Ingredient> m_7527_() {
        return this.ingredients;
    }


    @Override
    public boolean m_5818_(@NotNull CraftingContainer pContainer, @NotNull Level pLevel) {
        StackedContents stackedcontents = new StackedContents();
        int filledSlots = 0;

        // Each slot whose stack is not m_41619_ counts once and is added to stackedcontents with
        // amount 1, whatever its stack size.
        for (int slot = 0; slot < pContainer.m_6643_(); ++slot) {
            ItemStack itemstack = pContainer.m_8020_(slot);
            if (!itemstack.m_41619_()) {
                ++filledSlots;
                stackedcontents.m_36468_(itemstack, 1);
            }
        }

        // The count check runs first and short-circuits. With two ingredients and three occupied
        // slots the result is false without consulting stackedcontents, and only when the counts
        // agree does m_36475_ decide.
        return (filledSlots == this.ingredients.size()) && stackedcontents.m_36475_(this, null);
    }

    @Override
    @NotNull
    public ItemStack m_5874_(CraftingContainer pContainer, RegistryAccess pRegistryAccess) {
        return this.result.m_41777_();
    }

    @Override
    public boolean m_8004_(int pWidth, int pHeight) {
        // Only the slot total matters, not the shape. Four ingredients fit a 2 by 2 grid (4 >= 4),
        // while five need a larger grid such as 3 by 3 (9 >= 5).
        return pWidth * pHeight >= this.ingredients.size();
    }

    @Override
    public boolean isShapeless() {
        return true;
    }


    public static class Serializer implements RecipeSerializer<BankMachineRecipeShapeless> {
        public static final Serializer INSTANCE = new BankMachineRecipeShapeless.Serializer();
        private static final Codec<BankMachineRecipeShapeless> CODEC = RecordCodecBuilder.create((instance) -> instance.group(ExtraCodecs.m_295827_(Codec.STRING, "group", "").forGetter((recipe) -> recipe.group), ItemStack.f_302323_.fieldOf("result").forGetter((recipe) -> recipe.result), Ingredient.f_290991_.listOf().fieldOf("ingredients").flatXmap((list) -> {
            // Ingredients with m_43947_ true are dropped before counting, so a list of ten with
            // two such entries leaves eight and passes. Encoding sends the list back through
            // DataResult::success unchanged.
            Ingredient[] ingredientArray = list.stream().filter((ingredient) -> !ingredient.m_43947_()).toArray(Ingredient[]::new);
            if (ingredientArray.length == 0) {
                return DataResult.error(() -> "No ingredients for shapeless recipe");
            } else {
                return ingredientArray.length > 9 ? DataResult.error(() -> "Too many ingredients for shapeless recipe") : DataResult.success(NonNullList.m_122783_(Ingredient.f_43901_, ingredientArray));
            }
        }, DataResult::success).forGetter((recipe) -> recipe.ingredients)).apply(instance, BankMachineRecipeShapeless::new));

        @NotNull
        @Override
        public Codec<BankMachineRecipeShapeless> m_292673_() {
            return CODEC;
        }

        @NotNull
        @Override
        public BankMachineRecipeShapeless m_8005_(@NotNull FriendlyByteBuf pBuffer) {
            String group = pBuffer.m_130277_();
            // The count prefix sizes the list up front, and replaceAll then reads one ingredient
            // per index in list order, mirroring the loop in m_6178_.
            int ingredientCount = pBuffer.m_130242_();
            NonNullList<Ingredient> ingredients = NonNullList.m_122780_(ingredientCount, Ingredient.f_43901_);

            ingredients.replaceAll((ignored) -> Ingredient.m_43940_(pBuffer));

            ItemStack result = pBuffer.m_130267_();
            return new BankMachineRecipeShapeless(group, result, ingredients);
        }

        @Override
        public void m_6178_(FriendlyByteBuf pBuffer, BankMachineRecipeShapeless pRecipe) {
            pBuffer.m_130070_(pRecipe.group);
            // The size is written before the ingredients so m_8005_ knows how many to read, and
            // the result comes last on both sides.
            pBuffer.m_130130_(pRecipe.ingredients.size());

            for (Ingredient ingredient : pRecipe.ingredients) {
                ingredient.m_43923_(pBuffer);
            }

            pBuffer.m_130055_(pRecipe.result);
        }
    }
}

/*
 * Holds a fixed-shape bank machine recipe made of a ShapedRecipePattern, a result stack, a group
 * string and a notification flag, all set once in the constructor and only read afterwards. The
 * recipe hands the grid-size check, the ingredient list and the container match to the pattern.
 * The nested Serializer converts the same four values through a Codec and through a
 * FriendlyByteBuf, and the buffer read and write must keep the same field order.
 */
package tk.welvenex.money.recipe;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.ShapedRecipePattern;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.NotNull;

public class BankMachineRecipeShaped implements BankMachineRecipe {
    final ShapedRecipePattern pattern;
    final ItemStack result;
    final String group;
    final boolean showNotification;

    public BankMachineRecipeShaped(String pGroup, ShapedRecipePattern pPattern, ItemStack pResult, boolean pShowNotification) {
        this.group = pGroup;
        this.pattern = pPattern;
        this.result = pResult;
        this.showNotification = pShowNotification;
    }

    /**
     * Passes true for showNotification, the same fallback the codec uses for show_notification.
     */
    public BankMachineRecipeShaped(String pGroup, ShapedRecipePattern pPattern, ItemStack pResult) {
        this(pGroup, pPattern, pResult, true);
    }

    @NotNull
    @Override
    public RecipeSerializer<?> m_7707_() {
        // Looks up the serializer held by ModRecipes.BANK_MACHINE_SHAPED on each call instead of
        // storing it.
        return ModRecipes.BANK_MACHINE_SHAPED.get();
    }

    @Override
    public String m_6076_() {
        return this.group;
    }

    @Override
    @NotNull
    public ItemStack m_8043_(@NotNull RegistryAccess pRegistryAccess) {
        return this.result;
    }

    @Override
    @NotNull
    public NonNullList<Ingredient> m_7527_() {
        return this.pattern.f_303265_();
    }

    @Override
    public boolean m_271738_() {
        return this.showNotification;
    }

    @Override
    public boolean m_8004_(int pWidth, int pHeight) {
        // Both dimensions must reach the pattern's. A pattern 2 wide and 3 tall fits a 3 by 3
        // grid, because 3 >= 2 and 3 >= 3. It does not fit a 3 by 2 grid, where 2 >= 3 fails.
        return pWidth >= this.pattern.f_303446_() && pHeight >= this.pattern.f_302375_();
    }

    @Override
    public boolean m_5818_(@NotNull CraftingContainer pContainer, @NotNull Level pLevel) {
        return this.pattern.m_304908_(pContainer);
    }

    @Override
    @NotNull
    public ItemStack m_5874_(CraftingContainer pContainer, RegistryAccess pRegistryAccess) {
        // Goes through m_8043_ and applies m_41777_ to its answer instead of returning the stored
        // result field.
        return this.m_8043_(pRegistryAccess).m_41777_();
    }

    public int getWidth() {
        return this.pattern.f_303446_();
    }

    public int getHeight() {
        return this.pattern.f_302375_();
    }

    @Override
    public boolean m_142505_() {
        NonNullList<Ingredient> ingredients = this.m_7527_();
        // True when the ingredient list is empty, or when an ingredient with m_43947_ false has a
        // zero-length m_43908_ array. Ingredients with m_43947_ true are filtered out first and
        // can never make this true.
        return ingredients.isEmpty() || ingredients.stream().filter((ingredient) -> !ingredient.m_43947_()).anyMatch((ingredient) -> ingredient.m_43908_().length == 0);
    }

    @Override
    public boolean isShapeless() {
        return false;
    }

    public static class Serializer implements RecipeSerializer<BankMachineRecipeShaped> {
        public static final Serializer INSTANCE = new Serializer();
        /**
         * Field order must follow the constructor's parameters (group, pattern, result,
         * showNotification), since apply passes them to BankMachineRecipeShaped::new. Group and
         * show_notification go through ExtraCodecs.m_295827_ with fallback values, while result is
         * a required field.
         */
        public static final Codec<BankMachineRecipeShaped> CODEC = RecordCodecBuilder.create((instance) -> instance.group(ExtraCodecs.m_295827_(Codec.STRING, "group", "").forGetter((recipe) -> recipe.group), ShapedRecipePattern.f_302908_.forGetter((recipe) -> recipe.pattern), ItemStack.f_302323_.fieldOf("result").forGetter((recipe) -> recipe.result), ExtraCodecs.m_295827_(Codec.BOOL, "show_notification", true).forGetter((recipe) -> recipe.showNotification)).apply(instance, BankMachineRecipeShaped::new));

        @Override
        public Codec<BankMachineRecipeShaped> m_292673_() {
            return CODEC;
        }

        @Override
        public BankMachineRecipeShaped m_8005_(FriendlyByteBuf pBuffer) {
            // Reads in the order m_6178_ writes: group, pattern, result, then the flag. Changing
            // one side without the other misreads every later field.
            String group = pBuffer.m_130277_();
            ShapedRecipePattern pattern = ShapedRecipePattern.m_306640_(pBuffer);
            ItemStack result = pBuffer.m_130267_();
            boolean showNotification = pBuffer.readBoolean();
            return new BankMachineRecipeShaped(group, pattern, result, showNotification);
        }

        @Override
        public void m_6178_(FriendlyByteBuf pBuffer, BankMachineRecipeShaped pRecipe) {
            pBuffer.m_130070_(pRecipe.group);
            pRecipe.pattern.m_307574_(pBuffer);
            pBuffer.m_130055_(pRecipe.result);
            pBuffer.writeBoolean(pRecipe.showNotification);
        }
    }
}

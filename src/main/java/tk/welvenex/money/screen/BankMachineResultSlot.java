/*
 * Serves as a result slot tied to a crafting grid and a player. m_5857_ refuses every stack, and
 * each removal path adds to removeCount. m_5845_ passes that tally to the taken stack and resets
 * it to zero, so it never carries over between takes. On take, m_142406_ runs m_5845_, asks the
 * recipe manager for BANK_MACHINE_RECIPE remainders, and walks the craft slots by index, putting
 * each remainder back in the grid or onto the player.
 */
package tk.welvenex.money.screen;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.RecipeCraftingHolder;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;

import org.jetbrains.annotations.NotNull;

import tk.welvenex.money.recipe.ModRecipes;

public class BankMachineResultSlot extends Slot {
    private final CraftingContainer craftSlots;
    private final Player player;
    private int removeCount;


    public BankMachineResultSlot(Player pPlayer, CraftingContainer pCraftingContainer, Container pContainer, int pSlot, int pXPosition, int pYPosition) {
        super(pContainer, pSlot, pXPosition, pYPosition);
        this.player = pPlayer;
        this.craftSlots = pCraftingContainer;
    }

    @Override
    public boolean m_5857_(@NotNull ItemStack pStack) {
        return false;
    }

    @Override
    @NotNull
    public ItemStack m_6201_(int pAmount) {
        if (this.m_6657_()) {
            // Counts only what the slot holds: asking for 64 from a stack of 3 adds 3, and nothing
            // is added when m_6657_ is false.
            this.removeCount += Math.min(pAmount, this.m_7993_().m_41613_());
        }

        return super.m_6201_(pAmount);
    }

    @Override
    protected void m_7169_(@NotNull ItemStack pStack, int pAmount) {
        this.removeCount += pAmount;
        this.m_5845_(pStack);
    }

    @Override
    protected void m_6405_(int pAmount) {
        this.removeCount += pAmount;
    }

    @Override
    protected void m_5845_(@NotNull ItemStack pStack) {
        if (this.removeCount > 0) {
            pStack.m_41678_(this.player.m_9236_(), this.player, this.removeCount);
        }
        // Runs on every take, even when removeCount is zero, but only when the backing container
        // implements RecipeCraftingHolder.
        if (this.f_40218_ instanceof RecipeCraftingHolder craftingHolder) {
            craftingHolder.m_58395_(this.player, this.craftSlots.m_7086_());
        }

        this.removeCount = 0;
    }

    @Override
    public void m_142406_(@NotNull Player pPlayer, @NotNull ItemStack pStack) {
        this.m_5845_(pStack);
        NonNullList<ItemStack> remainders = pPlayer.m_9236_().m_7465_().m_44069_(ModRecipes.BANK_MACHINE_RECIPE.get(), this.craftSlots, pPlayer.m_9236_());
        for(int i = 0; i < remainders.size(); ++i) {
            ItemStack itemstack = this.craftSlots.m_8020_(i);
            ItemStack remainder = remainders.get(i);
            if (!itemstack.m_41619_()) {
                // The slot is re-read after m_7407_, so the remainder checks below see its state
                // after that call and not the stack captured before it.
                this.craftSlots.m_7407_(i, 1);
                itemstack = this.craftSlots.m_8020_(i);
            }

            if (!remainder.m_41619_()) {
                if (itemstack.m_41619_()) {
                    this.craftSlots.m_6836_(i, remainder);
                } else if (ItemStack.m_150942_(itemstack, remainder)) {
                    // When m_150942_ accepts the pair, the remainder is given the slot's count
                    // through m_41769_ and then replaces the slot's stack.
                    remainder.m_41769_(itemstack.m_41613_());
                    this.craftSlots.m_6836_(i, remainder);
                } else if (!this.player.m_150109_().m_36054_(remainder)) {
                    this.player.m_36176_(remainder, false);
                }
            }
        }
    }

    @Override
    public boolean m_305540_() {
        return true;
    }
}

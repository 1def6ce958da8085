/*
 * Draws the bank machine menu on the client. It sets a width flag and a label offset on init and
 * paints the container texture as the background. Rendering, ticking, slot checks and clicks are
 * all passed on to AbstractContainerScreen.
 */
package tk.welvenex.money.screen;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.Slot;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.jetbrains.annotations.NotNull;

@OnlyIn(Dist.CLIENT)
public class BankMachineScreen extends AbstractContainerScreen<BankMachineMenu> {
    /**
     * The texture path sits in the bubusteinmoneymod namespace and is bound in m_7286_, which
     * draws it from its top-left corner at the screen's size.
     */
    private static final ResourceLocation BANK_MACHINE_LOCATION = new ResourceLocation("bubusteinmoneymod", "textures/container/bank_machine.png");
    private boolean widthTooNarrow;

    public BankMachineScreen(BankMachineMenu pMenu, Inventory pPlayerInventory, Component pTitle) {
        super(pMenu, pPlayerInventory, pTitle);
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Windows narrower than 379 pixels are flagged as too narrow.
        this.widthTooNarrow = this.f_96543_ < 379;
        // Set after super.m_7856_ returns, so f_97728_ holds 29 whatever that call left there.
        this.f_97728_ = 29;
    }

    @Override
    public void m_181908_() {

        super.m_181908_();
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // m_280273_ runs before super.m_88315_, so the superclass's drawing and then m_280072_
        // paint over it.
        m_280273_(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        super.m_88315_(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        this.m_280072_(pGuiGraphics, pMouseX, pMouseY);
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        RenderSystem.setShader(GameRenderer::m_172817_);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, BANK_MACHINE_LOCATION);
        // The vertical position is half the leftover height. With f_96544_ 240 and f_97727_ 166,
        // top is (240 - 166) / 2 = 37, and integer division drops any half pixel.
        int top = (this.f_96544_ - this.f_97727_) / 2;
        // The horizontal position comes from f_97735_, while the vertical one is the top computed
        // above rather than a field.
        pGuiGraphics.m_280218_(BANK_MACHINE_LOCATION, this.f_97735_, top, 0, 0, this.f_97726_, this.f_97727_);

    }

    @Override
    protected boolean m_6774_(int pLeft, int pTop, int pGuiWidth, int pGuiHeight, double pMouseX, double pMouseY) {
        // The usual bounds check, so slots stay usable on narrow windows too.
        return super.m_6774_(pLeft, pTop, pGuiWidth, pGuiHeight, pMouseX, pMouseY);
    }

    @Override
    protected void m_6597_(@NotNull Slot pSlot, int pSlotId, int pMouseButton, @NotNull ClickType pType) {
        super.m_6597_(pSlot, pSlotId, pMouseButton, pType);

    }

}

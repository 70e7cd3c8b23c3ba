/*
 * Rewrites the screen argument of Gui.setScreen before the method body runs, replacing the title
 * screen with NokkMainMenu.
 */
package is.dorrono.client.mixin;

import is.dorrono.client.gui.NokkMainMenu;
import is.dorrono.client.module.Modules;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(Gui.class)
public class GuiMixin {

    @ModifyVariable(method = "setScreen", at = @At("HEAD"), argsOnly = true)
    private Screen nokk$mainMenu(Screen screen) {
        // If the module is null it counts as enabled. Only an existing, disabled module passes the
        // screen through untouched.
        if (Modules.NOKK_MENU != null && !Modules.NOKK_MENU.isEnabled()) return screen;
        // This is an exact class match, so subclasses of TitleScreen are not replaced.
        if (screen != null && screen.getClass() == TitleScreen.class) return new NokkMainMenu();
        // A null screen with no level loaded also opens the menu, instead of leaving nothing on
        // screen.
        if (screen == null && Minecraft.getInstance().level == null) return new NokkMainMenu();
        return screen;
    }
}

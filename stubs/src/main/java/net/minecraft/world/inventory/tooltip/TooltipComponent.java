// Stand-in for Minecraft's TooltipComponent: data for a tooltip picture.
package net.minecraft.world.inventory.tooltip;

public interface TooltipComponent {}

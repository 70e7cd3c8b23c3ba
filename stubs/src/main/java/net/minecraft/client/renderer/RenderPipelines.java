// Stand-in for Minecraft's RenderPipelines: only the name of the textured GUI pipeline.
package net.minecraft.client.renderer;

public final class RenderPipelines {
    private RenderPipelines() {}

    public static final String GUI_TEXTURED = "gui_textured";
}

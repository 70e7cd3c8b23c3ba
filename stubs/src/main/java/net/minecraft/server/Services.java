// Stand-in for Minecraft's Services: the account services the client uses.
package net.minecraft.server;

import com.mojang.authlib.minecraft.MinecraftSessionService;

public record Services(MinecraftSessionService sessionService) {}

// Stand-in for Minecraft's StructurePlaceSettings (not the real game): how a template is placed; the stand-in places templates untransformed.
package net.minecraft.world.level.levelgen.structure.templatesystem;

public class StructurePlaceSettings {
}

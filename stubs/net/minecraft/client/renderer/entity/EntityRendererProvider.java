// Stand-in for Minecraft's EntityRendererProvider (not the real game): a factory of entity renderers from the client's parts.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.world.entity.Entity;

@FunctionalInterface
public interface EntityRendererProvider<T extends Entity> {
    EntityRenderer<T> m_174010_(Context context);

    /**
     * This Context offers only three of Minecraft's getters: model layers, the block renderer and
     * the item renderer.
     */
    class Context {
        private final Minecraft minecraft;

        public Context(Minecraft minecraft) {
            this.minecraft = minecraft;
        }

        public ModelPart m_174023_(ModelLayerLocation layer) {
            return minecraft.m_167973_().m_171103_(layer);
        }

        public BlockRenderDispatcher m_234597_() {
            return minecraft.blockRenderer();
        }

        public ItemRenderer m_174025_() {
            return minecraft.m_91291_();
        }
    }
}

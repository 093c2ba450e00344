package com.example.goetyastrology;

import com.example.goetyastrology.client.SealedShardRenderer;

import java.util.function.Consumer;

import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.Item;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * The Sealed Shard. Its hits are the charged true cut in ModEvents.onShardAttack; in hand it is
 * drawn by {@link SealedShardRenderer}.
 */
public class SealedShardItem extends Item {
    public SealedShardItem(Item.Properties properties) {
        super(properties);
    }

    @Override
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
        consumer.accept(new IClientItemExtensions() {
            private BlockEntityWithoutLevelRenderer renderer;

            @Override
            public BlockEntityWithoutLevelRenderer getCustomRenderer() {
                // Built on first request, once the client exists, then reused.
                if (renderer == null) {
                    renderer = new SealedShardRenderer();
                }
                return renderer;
            }
        });
    }
}

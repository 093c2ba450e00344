package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.Astrologer;

import net.minecraft.client.model.IllagerModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.resources.ResourceLocation;

/**
 * The Astrologer uses the illager body as it is; its layer is the plain illager mesh
 * ({@link IllagerModel#m_170689_}), registered under this mod's own key.
 */
public class AstrologerModel extends IllagerModel<Astrologer> {
    public static final ModelLayerLocation MODEL_LAYER =
            new ModelLayerLocation(new ResourceLocation("goety_astrology", "astrologer"), "main");

    public AstrologerModel(ModelPart root) {
        super(root);
    }
}

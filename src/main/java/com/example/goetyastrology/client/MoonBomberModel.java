package com.example.goetyastrology.client;

import com.example.goetyastrology.astrology.MoonBomber;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.util.Mth;

/**
 * The plain humanoid mesh (baked from a vanilla layer by the renderer) with both arms held out in
 * front, bobbing a little, as if carrying the bomb it is.
 */
public class MoonBomberModel extends HumanoidModel<MoonBomber> {
    public MoonBomberModel(ModelPart root) {
        super(root);
    }

    @Override
    public void m_6973_(MoonBomber entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        super.m_6973_(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        // Arms forward (about -85 degrees), with a slow out-of-phase bob on top of the walk.
        float bob = Mth.m_14031_(ageInTicks * 0.09f) * 0.05f;
        this.f_102811_.f_104203_ = -1.5f + bob;
        this.f_102812_.f_104203_ = -1.5f - bob;
        // Slightly inward, as if cradling something.
        this.f_102811_.f_104204_ = -0.1f;
        this.f_102812_.f_104204_ = 0.1f;
    }
}

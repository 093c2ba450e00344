// Stand-in for Forge's RegisterShadersEvent (not the real loader): collects loaded core shaders with the callbacks that receive them.
package net.minecraftforge.client.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    public record Registered(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
    }

    private final ResourceProvider resources;
    public final List<Registered> shaders = new ArrayList<>();

    public RegisterShadersEvent(ResourceProvider resources) {
        this.resources = resources;
    }

    public ResourceProvider getResourceProvider() {
        return resources;
    }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        shaders.add(new Registered(shader, onLoaded));
    }

    /** Hands every registered shader to its callback, as the game does once loading ends. */
    public void deliver() {
        for (Registered r : shaders) r.onLoaded().accept(r.shader());
    }
}

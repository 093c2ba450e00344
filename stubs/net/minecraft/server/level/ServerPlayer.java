// Stand-in for Minecraft's ServerPlayer (not the real game): the server side of a connected player, with game mode and dimension travel.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    private GameType gameMode = GameType.SURVIVAL;
    private int containerCounter;
    /** Boss bars this player was added to. */
    final java.util.Set<ServerBossEvent> bossBars = new java.util.LinkedHashSet<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, level.m_220360_(), 0.0f, profile);
        this.f_8924_ = server;
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }
    public GameType gameMode() { return gameMode; }
    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        m_150110_().f_35937_ = mode == GameType.CREATIVE;
        m_150110_().f_35936_ = m_150110_().f_35934_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        if (!m_150110_().f_35936_) m_150110_().f_35935_ = false;
        return true;
    }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }

    /** Player action: a right-click with the item in this hand, as the game's item use does (refused while the item cools down). */
    public InteractionResult useItem(InteractionHand hand) {
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem click = new net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem(this, hand);
        if (MinecraftForge.EVENT_BUS.post(click)) return click.getCancellationResult();
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(m_9236_(), this, hand);
        if (result.m_19095_() != stack) m_21008_(hand, result.m_19095_());
        return result.m_19089_();
    }

    /** Player action: a right-click on a block face with the item in this hand: the block's use first (unless sneaking with something in hand), then the item's (not while it cools down). */
    public InteractionResult useItemOn(net.minecraft.core.BlockPos pos, net.minecraft.core.Direction face, InteractionHand hand) {
        net.minecraft.world.phys.BlockHitResult hit = new net.minecraft.world.phys.BlockHitResult(net.minecraft.world.phys.Vec3.m_82512_(pos), face, pos, false);
        net.minecraft.world.level.block.state.BlockState state = m_9236_().m_8055_(pos);
        if (!m_6144_() || (m_21205_().m_41619_() && m_21206_().m_41619_())) {
            InteractionResult used = state.m_60734_().m_6227_(state, m_9236_(), pos, this, hand, hit);
            if (used != InteractionResult.PASS) return used;
        }
        ItemStack stack = m_21120_(hand);
        if (stack.m_41619_() || m_36335_().m_41519_(stack.m_41720_())) return InteractionResult.PASS;
        return stack.m_41720_().m_6225_(new net.minecraft.world.item.context.UseOnContext(this, hand, hit));
    }

    /** Player action: breaks the block at pos as the game does: the block hears who breaks it, then turns to air (its removal drops what it holds); out of creative its loot table drops. */
    public boolean breakBlock(net.minecraft.core.BlockPos pos) {
        net.minecraft.world.level.block.state.BlockState state = m_9236_().m_8055_(pos);
        if (state.m_60795_()) return false;
        state.m_60734_().m_5707_(m_9236_(), pos, state, this);
        if (!m_9236_().m_7731_(pos, net.minecraft.world.level.block.Blocks.f_50016_.m_49966_(), 3)) return false;
        if (!m_7500_()) net.minecraft.world.level.block.Block.dropResources(state, m_9236_(), pos);
        return true;
    }

    /** The boss bars on this player's screen: those it was added to that are visible. */
    public java.util.List<ServerBossEvent> shownBossBars() { return bossBars.stream().filter(ServerBossEvent::m_8323_).toList(); }

    /** Opens a menu from the provider; the player's container menu becomes it. */
    public java.util.OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) return java.util.OptionalInt.empty();
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) return java.util.OptionalInt.empty();
        f_36096_ = menu;
        return java.util.OptionalInt.of(containerCounter);
    }

    /** Moves to a spot, in another level if given one (the player leaves the old level's list). */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        Level old = m_9236_();
        m_7678_(x, y, z, yRot, xRot);
        if (level != old) {
            setLevel(level);
            level.m_7967_(this);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this));
        }
    }

    /** Dying as the game does: the death message of what killed the player goes to every player's chat. */
    @Override
    public void m_6667_(net.minecraft.world.damagesource.DamageSource source) {
        boolean wasDead = f_20890_;
        super.m_6667_(source);
        if (wasDead || !f_20890_) return;
        net.minecraft.network.chat.Component message = source.m_6157_(this);
        for (ServerPlayer p : f_8924_.m_6846_().m_11314_()) p.m_213846_(message);
    }


    /** The drop key: throws one (or all) of the selected stack unless its item refuses to be dropped. */
    public boolean dropSelected(boolean all) {
        ItemStack selected = m_150109_().m_36056_();
        if (selected.m_41619_() || !selected.m_41720_().onDroppedByPlayer(selected, this)) return false;
        return m_36176_(m_150109_().m_7407_(m_150109_().f_35977_, all ? selected.m_41613_() : 1), false) != null;
    }

    @Override protected void m_7380_(CompoundTag tag) { super.m_7380_(tag); tag.m_128405_("playerGameType", gameMode.ordinal()); }
    @Override protected void m_7378_(CompoundTag tag) { super.m_7378_(tag); if (tag.m_128441_("playerGameType")) m_143403_(GameType.values()[tag.m_128451_("playerGameType")]); }
}

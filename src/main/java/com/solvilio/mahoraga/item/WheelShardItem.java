/*
 * A right-click on the server assembles a wheel from shards anywhere in the inventory. It refuses
 * when the player already has a wheel or holds fewer than NEEDED shards, naming how many are still
 * missing. Otherwise it removes the shards slot by slot, grants the wheel, syncs the wheel state
 * to the client, then plays sound and spiral particles and sets a cooldown.
 */
package com.solvilio.mahoraga.item;

import com.solvilio.mahoraga.player.PlayerWheel;
import com.solvilio.mahoraga.player.WheelEvents;
import com.solvilio.mahoraga.registry.MSounds;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/**
 * Fragment of the wheel. With {@link #NEEDED} shards in the inventory,
 * right-click to assemble the whole wheel; the shards are consumed outside
 * creative mode.
 */
public class WheelShardItem extends Item {

    private static final int NEEDED = 20;

    public WheelShardItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player user, InteractionHand hand) {
        ItemStack stack = user.m_21120_(hand);
        // The client does nothing, and the server makes every decision.
        if (level.f_46443_) return InteractionResultHolder.m_19090_(stack);

        if (PlayerWheel.has(user)) {
            user.m_5661_(Component.m_237115_("message.mahoraga.wheel_already"), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        int have = countShards(user);
        if (have < NEEDED) {
            // Reports the shortfall; for example, 13 shards held gives 7.
            user.m_5661_(Component.m_237110_(
                    "message.mahoraga.wheel_need", NEEDED - have), true);
            return InteractionResultHolder.m_19100_(stack);
        }
        // Shards are taken before the grant, and the sync follows the grant so the client receives
        // the updated state.
        consumeShards(user, NEEDED);
        PlayerWheel.grant(user);
        WheelEvents.sync(user, PlayerWheel.read(user));
        level.m_5594_(null, user.m_20183_(), MSounds.ADAPT.get(),
                SoundSource.PLAYERS, 2.0F, 0.8F);
        // A narrowing spiral of particles rising around the player.
        if (level instanceof ServerLevel server) {
            for (int i = 0; i < 90; i++) {
                // Three full turns over 90 steps. The radius shrinks from 1.9 to about 0.48 and
                // the height climbs about 2 blocks.
                double a = i / 90.0 * Math.PI * 6.0;
                double r = 1.9 - i * 0.016;
                server.m_8767_(ParticleTypes.f_123810_,
                        user.m_20185_() + Math.cos(a) * r, user.m_20186_() + 0.3 + i * 0.022,
                        user.m_20189_() + Math.sin(a) * r, 1, 0.0, 0.05, 0.0, 0.0);
            }
        }
        // Unlike the refusals, this message passes false instead of true.
        user.m_5661_(Component.m_237115_("message.mahoraga.wheel_gained"), false);
        user.m_36335_().m_41524_(this, 40);
        return InteractionResultHolder.m_19096_(stack);
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip,
                                TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.mahoraga.wheel_shard.desc").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237110_("item.mahoraga.wheel_shard.assemble", NEEDED)
                .m_130940_(ChatFormatting.GOLD));
    }

    /**
     * Sums stack sizes across every slot whose item is a WheelShardItem, regardless of which hand
     * triggered the use.
     */
    private static int countShards(Player user) {
        Inventory inv = user.m_150109_();
        int n = 0;
        for (int i = 0; i < inv.m_6643_(); i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_41720_() instanceof WheelShardItem) n += s.m_41613_();
        }
        return n;
    }

    private static void consumeShards(Player user, int amount) {
        // In creative mode nothing is removed, although the wheel is still granted.
        if (user.m_150110_().f_35937_) return;
        Inventory inv = user.m_150109_();
        int left = amount;
        // Takes from each shard stack in slot order until the amount is met; for example, stacks
        // of 16 and 8 give up 16 and then 4. The earlier count check ensures the loop reaches
        // zero.
        for (int i = 0; i < inv.m_6643_() && left > 0; i++) {
            ItemStack s = inv.m_8020_(i);
            if (s.m_41720_() instanceof WheelShardItem) {
                int taken = Math.min(left, s.m_41613_());
                s.m_41774_(taken);
                left -= taken;
            }
        }
    }
}

package com.solvilio.mahoraga.item;

import com.solvilio.mahoraga.client.ClientInput;
import com.solvilio.mahoraga.registry.MSounds;
import com.solvilio.mahoraga.ritual.TenShadows;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;

/**
 * Using the talisman grants the Ten Shadows technique to a player who does
 * not have it yet; the talisman is consumed outside creative mode.
 */
public class DivineTalismanItem extends Item {

    public DivineTalismanItem(Properties props) {
        super(props);
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);

        // Refused with the stack unchanged. The message is sent only from the server side, which
        // holds the technique in its persisted data, so it is not shown twice.
        if (TenShadows.has(player)) {
            if (!level.f_46443_) {
                player.m_5661_(Component.m_237115_("message.mahoraga.already_learned"), true);
            }
            return InteractionResultHolder.m_19100_(stack);
        }

        // The client plays the visuals and the server grants the technique. Use runs on both
        // sides.
        if (level.f_46443_) {
            // A ring of particles rising around the player.
            for (int i = 0; i < 60; i++) {
                // 60 particles spaced 6° apart on a ring of radius 1.4. Each one sits 0.02 higher
                // than the last, so the top one is 1.38 above the start.
                double a = i / 60.0 * Math.PI * 2.0;
                level.m_7106_(ParticleTypes.f_235898_,
                        player.m_20185_() + Math.cos(a) * 1.4, player.m_20186_() + 0.2 + i * 0.02,
                        player.m_20189_() + Math.sin(a) * 1.4, 0.0, 0.08, 0.0);
            }
            // ClientInput is reached only on the physical client.
            DistExecutor.unsafeRunWhenOn(
                    Dist.CLIENT,
                    () -> ClientInput::announceTechnique);
        } else {
            TenShadows.grant(player);
            level.m_5594_(null, player.m_20183_(), MSounds.ADAPT.get(),
                    SoundSource.PLAYERS, 1.5F, 0.7F);
            // The talisman is not consumed in creative mode.
            if (!player.m_150110_().f_35937_) {
                stack.m_41774_(1);
            }
        }

        // A 40-tick cooldown is set on both sides.
        player.m_36335_().m_41524_(this, 40);
        return InteractionResultHolder.m_19092_(stack, level.f_46443_);
    }

    // Always rendered with the enchantment glint.
    @Override
    public boolean m_5812_(ItemStack stack) {
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_("item.mahoraga.divine_talisman.desc").m_130940_(ChatFormatting.DARK_PURPLE));
        tooltip.add(Component.m_237115_("item.mahoraga.divine_talisman.ritual").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("item.mahoraga.divine_talisman.warn").m_130940_(ChatFormatting.DARK_RED));
    }
}

package com.solvilio.mahoraga.client.ritual;

import com.solvilio.mahoraga.ritual.RitualEntity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.EntityLeaveLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Ritual entities present in the client level, tracked by reference.
 *
 * <p>Joining and leaving the level is all the bookkeeping needed, because the
 * effect is a handful of numbers computed from whatever is here.
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "mahoraga", value = Dist.CLIENT)
public final class ClientRituals {

  /**
   * Weakly held, so entities dropped without a leave event do not linger.
   */
  private static final Set<RitualEntity> ACTIVE =
      Collections.newSetFromMap(new WeakHashMap<>());

  @SubscribeEvent
  public static void onJoin(EntityJoinLevelEvent event) {
    // Only client-level joins count. In single player the same handler also sees the server's
    // level, and those entities must stay out.
    if (event.getLevel().m_5776_() && event.getEntity() instanceof RitualEntity ritual) {
      ACTIVE.add(ritual);
    }
  }

  @SubscribeEvent
  public static void onLeave(EntityLeaveLevelEvent event) {
    // Same client-only guard as on join, so only what was added is removed.
    if (event.getLevel().m_5776_() && event.getEntity() instanceof RitualEntity ritual) {
      ACTIVE.remove(ritual);
    }
  }

  public static void clear() {
    ACTIVE.clear();
  }

  /**
   * The strength the local player is inside a ritual, from 0 to 1.
   *
   * <p>The strongest in range rather than a sum, so two cast back to back do
   * not push the world past what a single ritual would. Full strength within
   * 7 blocks, fading linearly to nothing at 28.
   */
  public static float veil(float partialTick) {
    LocalPlayer player = Minecraft.m_91087_().f_91074_;
    // With no player there is nothing to darken. An empty set skips the walk.
    if (player == null || ACTIVE.isEmpty()) {
      return 0.0F;
    }
    float strongest = 0.0F;
    for (RitualEntity ritual : ACTIVE) {
      // Dead rituals can remain here until their leave event or collection, so they are skipped.
      if (!ritual.m_6084_()) {
        continue;
      }
      double distance = Math.sqrt(player.m_20280_(ritual));
      // Beyond 28 blocks a ritual adds nothing. At 17.5 blocks the falloff is 1 - 10.5/21 = 0.5.
      if (distance > RitualEntity.VEIL_RADIUS) {
        continue;
      }
      float falloff = distance <= RitualEntity.RADIUS
          ? 1.0F
          : 1.0F - (float) ((distance - RitualEntity.RADIUS) / (RitualEntity.VEIL_RADIUS - RitualEntity.RADIUS));
      strongest = Math.max(strongest, ritual.veil(partialTick) * Mth.m_14036_(falloff, 0.0F, 1.0F));
    }
    // Clamped again because nothing here bounds ritual.veil.
    return Mth.m_14036_(strongest, 0.0F, 1.0F);
  }

  private ClientRituals() {
  }
}

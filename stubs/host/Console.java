// The stand-in host's game console: loads the mod, puts one survival player at the origin, and reads commands from stdin.
package host;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraftforge.registries.ForgeRegistries;

public final class Console {
    private Console() {}

    public static void main(String[] args) throws Exception {
        Host.newWorld();
        System.out.println("Mahoraga console: mods " + Loader.MOD_IDS + " loaded; player " + Host.player().m_19879_() + " at 0 0 0. Type commands, one a line.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.print("> " + line + "\n" + run(line));
            System.out.flush();
        }
    }

    /** Runs one command and returns what the player saw and heard. */
    public static String run(String line) {
        StringBuilder out = new StringBuilder();
        try {
            command(line.split("\\s+"), out);
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            out.append("error: ").append(e.getMessage() == null ? e.toString() : e.getMessage()).append('\n');
        }
        Log.flush(out);
        return out.toString();
    }

    private static void command(String[] a, StringBuilder out) {
        ServerPlayer player = Host.player();
        switch (a[0]) {
            case "give" -> {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[1]));
                if (item == null || ForgeRegistries.ITEMS.getKey(item).equals(new ResourceLocation("air"))) throw new IllegalArgumentException("unknown item " + a[1]);
                ItemStack stack = new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                // Vanilla's give command drops whatever does not fit as an item on the ground;
                // here the leftover just stays in the stack and is only reported.
                player.m_150109_().m_36054_(stack);
                out.append("gave ").append(a.length > 2 ? a[2] : "1").append(' ').append(a[1]).append(stack.m_41619_() ? "" : " (" + stack.m_41613_() + " did not fit)").append('\n');
            }
            case "slot" -> {
                int slot = Integer.parseInt(a[1]);
                if (slot < 0 || slot > 8) throw new IllegalArgumentException("slot must be 0-8");
                player.m_150109_().f_35977_ = slot;
                out.append("holding ").append(player.m_21205_()).append('\n');
            }
            case "use" -> use(player, out);
            case "tooltip" -> {
                ItemStack held = player.m_21205_();
                List<Component> lines = new ArrayList<>();
                held.m_41720_().m_7373_(held, Minecraft.m_91087_().f_91073_, lines, TooltipFlag.f_256752_);
                for (Component c : lines) {
                    out.append("  ").append(c.getString());
                    if (c instanceof MutableComponent m && m.style() != null) out.append("  [").append(m.style()).append(']');
                    out.append('\n');
                }
            }
            case "key" -> {
                KeyMapping key = Host.client().key(a[1]);
                if (key == null) throw new IllegalArgumentException("no key mapping " + a[1]);
                key.click();
                out.append("pressed ").append(a[1]).append('\n');
            }
            case "summon" -> {
                EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1]));
                if (type == null || !type.m_20654_()) throw new IllegalArgumentException("cannot summon " + a[1]);
                Entity e = summon(type, (ServerLevel) player.m_9236_(), a.length > 4 ? d(a[2]) : player.m_20185_(),
                        a.length > 4 ? d(a[3]) : player.m_20186_(), a.length > 4 ? d(a[4]) : player.m_20189_());
                out.append("summoned ").append(a[1]).append(" id ").append(e.m_19879_()).append('\n');
            }
            case "tp" -> {
                player.m_7678_(d(a[1]), d(a[2]), d(a[3]), a.length > 4 ? Float.parseFloat(a[4]) : player.m_146908_(), player.m_146909_());
                player.f_20883_ = player.f_20885_ = player.m_146908_();
                out.append("at ").append(player.m_20182_()).append(" yaw ").append(player.m_146908_()).append('\n');
            }
            case "hurt" -> {
                LivingEntity target = living(a[1]);
                DamageSource source = a.length > 3 ? sourceFrom(entity(a[3])) : target.m_269291_().m_269264_();
                boolean hit = target.m_6469_(source, Float.parseFloat(a[2]));
                out.append(hit ? "hit" : "no effect").append(String.format(Locale.ROOT, ", health %.2f/%.2f", target.m_21223_(), target.m_21233_())).append('\n');
            }
            case "kill" -> {
                LivingEntity target = living(a[1]);
                target.m_6469_(target.m_269291_().m_287172_(), Float.MAX_VALUE);
                out.append(String.format(Locale.ROOT, "health %.2f", target.m_21223_())).append('\n');
            }
            case "tick" -> Host.tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "render" -> Host.client().render(0.0F).print(out);
            case "list" -> list(out);
            case "data" -> out.append(entity(a[1]).m_20240_(new CompoundTag())).append('\n');
            case "gamemode" -> {
                if (!a[1].equals("creative") && !a[1].equals("survival")) throw new IllegalArgumentException("survival or creative");
                // Vanilla's game mode change sets every ability flag (flying, invulnerability,
                // building) and sends them to the client; this sets only this one flag and copies
                // it straight to the local player.
                player.m_150110_().f_35937_ = a[1].equals("creative");
                if (Minecraft.m_91087_().f_91074_ != null) Minecraft.m_91087_().f_91074_.m_150110_().f_35937_ = player.m_150110_().f_35937_;
                out.append("game mode ").append(a[1]).append('\n');
            }
            case "relog" -> World.relog();
            case "respawn" -> World.respawn();
            case "dimension" -> World.changeDimension(new ResourceLocation(a[1]));
            case "join" -> out.append("joined: ").append(a[1]).append(" id ").append(World.join(a[1]).m_19879_()).append('\n');
            case "save" -> out.append("saved and reloaded ").append(World.saveAndReload()).append(" entities\n");
            case "loot" -> out.append("loot: ").append(World.loot(new ResourceLocation(a[1]))).append('\n');
            case "tab" -> {
                Registry<CreativeModeTab> tabs = Host.registry(Registries.f_279569_);
                tabs.entries().forEach((id, tab) -> out.append(tab.m_40786_().getString()).append(" (").append(id).append("): ").append(tab.m_261235_()).append('\n'));
            }
            default -> throw new IllegalArgumentException("unknown command " + a[0]);
        }
    }

    /** Right-click: the client uses the item first, then the server, as the game does; cooldowns stop both. */
    public static void use(ServerPlayer player, StringBuilder out) {
        Player local = Minecraft.m_91087_().f_91074_;
        ItemStack held = player.m_21205_();
        if (held.m_41619_()) throw new IllegalArgumentException("nothing in hand");
        Item item = held.m_41720_();
        if (local.m_36335_().m_41519_(item)) {
            out.append("on cooldown\n");
            return;
        }
        var client = item.m_7203_(local.m_9236_(), local, InteractionHand.MAIN_HAND);
        out.append("client: ").append(client.m_19089_()).append('\n');
        if (player.m_36335_().m_41519_(item)) {
            out.append("server: on cooldown\n");
            return;
        }
        var server = item.m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        out.append("server: ").append(server.m_19089_()).append(", holding ").append(player.m_21205_()).append('\n');
    }

    public static Entity summon(EntityType<?> type, ServerLevel level, double x, double y, double z) {
        Entity e = type.m_20615_(level);
        if (e == null) throw new IllegalArgumentException("cannot create " + type);
        e.m_7678_(x, y, z, 0.0F, 0.0F);
        if (e instanceof Mob mob) mob.m_6518_(level, level.m_6436_(e.m_20183_()), MobSpawnType.COMMAND, null, null);
        level.m_7967_(e);
        return e;
    }

    /** From a player, a player attack with the held item; from a mob, a mob attack; else generic. */
    public static DamageSource sourceFrom(Entity attacker) {
        if (attacker instanceof Player p) return p.m_269291_().m_269075_(p);
        if (attacker instanceof LivingEntity l) return l.m_269291_().m_269333_(l);
        return attacker.m_269291_().m_269264_();
    }

    private static double d(String s) { return Double.parseDouble(s); }

    public static Entity entity(String id) {
        Entity e = Host.server().entity(Integer.parseInt(id));
        if (e == null) throw new IllegalArgumentException("no entity " + id);
        return e;
    }

    private static LivingEntity living(String id) {
        if (entity(id) instanceof LivingEntity l) return l;
        throw new IllegalArgumentException("entity " + id + " is not living");
    }

    private static void list(StringBuilder out) {
        for (ServerLevel level : Host.server().m_129785_()) {
            for (Entity e : level.allEntities()) {
                out.append(String.format(Locale.ROOT, "%d %s %s in %s at %.2f %.2f %.2f yaw %.1f", e.m_19879_(), e.m_6095_(),
                        e instanceof Player p ? p.name() : "", level.m_46472_().location(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_()));
                if (e instanceof LivingEntity l) out.append(String.format(Locale.ROOT, " health %.2f/%.2f", l.m_21223_(), l.m_21233_()));
                if (e instanceof Mob m && m.m_5448_() != null) out.append(" target ").append(m.m_5448_().m_19879_());
                if (e.m_20202_() != null) out.append(" riding ").append(e.m_20202_().m_19879_());
                if (e instanceof LivingEntity l && !l.m_21221_().isEmpty()) out.append(" effects ").append(l.m_21221_().values());
                out.append(' ').append(named(e)).append('\n');
            }
        }
    }

    /** The synced values, named by the fields that hold their accessors. */
    private static String named(Entity e) {
        Map<String, String> ids = new HashMap<>();
        for (Class<?> c = e.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != EntityDataAccessor.class) continue;
                try {
                    f.setAccessible(true);
                    ids.put("#" + ((EntityDataAccessor<?>) f.get(null)).id() + "=", f.getName() + "=");
                } catch (ReflectiveOperationException ignored) {
                    // unreadable: shown by number
                }
            }
        }
        String data = e.m_20088_().toString();
        for (Map.Entry<String, String> id : ids.entrySet()) data = data.replace(id.getKey(), id.getValue());
        return data;
    }
}

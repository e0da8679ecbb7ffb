// Part of the stand-in host: Minecraft's vanilla content, the loaded mod, and a world with one survival player.
package host;


import com.google.gson.JsonObject;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryManager;

public final class Host {
    /** The vanilla mobs a player needs to act on: a pig and a zombie, which stand and wait. */
    public static class Pig extends PathfinderMob {
        public Pig(EntityType<? extends Pig> type, Level level) { super(type, level); }
    }

    public static class Zombie extends Monster {
        public Zombie(EntityType<? extends Zombie> type, Level level) { super(type, level); }
    }

    public static EntityType<Player> PLAYER;
    private static boolean loaded;
    private static MinecraftServer server;
    private static Client client;

    private Host() {}

    public static MinecraftServer server() { return server; }
    public static Client client() { return client; }
    public static ServerPlayer player() { return server.localPlayer(); }

    /** Vanilla content and the mod, once per process. */
    public static void load() {
        if (loaded) return;
        loaded = true;
        // Vanilla registers every item, entity type and particle type; only the two items, four
        // entity types and eight particle types named below exist here, so a lookup of any other
        // vanilla id finds nothing.
        ForgeRegistries.ITEMS.register(new ResourceLocation("air"), Items.f_41852_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("iron_sword"), Items.f_42383_);
        PLAYER = vanilla("player", EntityType.Builder.<Player>m_20704_((t, l) -> null, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20702_(32).m_20698_());
        EntityType<Pig> pig = vanilla("pig", EntityType.Builder.m_20704_(Pig::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F).m_20702_(10));
        EntityType<Zombie> zombie = vanilla("zombie", EntityType.Builder.m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20702_(8));
        EntityType<ArmorStand> stand = vanilla("armor_stand", EntityType.Builder.m_20704_(ArmorStand::new, MobCategory.MISC).m_20699_(0.5F, 1.975F).m_20702_(10));
        DefaultAttributes.put(PLAYER, Player.m_36340_().m_22265_());
        DefaultAttributes.put(pig, Mob.m_21552_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.25).m_22265_());
        DefaultAttributes.put(zombie, Monster.m_33035_().m_22268_(Attributes.f_22277_, 35.0).m_22268_(Attributes.f_22279_, 0.23)
                .m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0).m_22265_());
        DefaultAttributes.put(stand, LivingEntity.createLivingAttributes().m_22265_());
        particle("block", ParticleTypes.f_123794_);
        particle("cloud", ParticleTypes.f_123759_);
        particle("crit", ParticleTypes.f_123745_);
        particle("enchant", ParticleTypes.f_123810_);
        particle("explosion", ParticleTypes.f_123812_);
        particle("explosion_emitter", ParticleTypes.f_123813_);
        particle("sculk_soul", ParticleTypes.f_235898_);
        particle("sonic_boom", ParticleTypes.f_235902_);
        try {
            Loader.load();
            net.minecraftforge.common.loot.LootModifierManager.load();
        } catch (Exception e) {
            throw new IllegalStateException("The mod failed to load", e);
        }
    }

    private static <T extends Entity> EntityType<T> vanilla(String name, EntityType.Builder<T> builder) {
        EntityType<T> type = builder.m_20712_(name);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation(name), type);
        return type;
    }

    private static void particle(String name, ParticleType<?> type) {
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(name), type);
    }

    /** The data a server loads: vanilla's damage types and every damage_type file on the classpath. */
    private static RegistryAccess loadData() {
        RegistryAccess access = new RegistryAccess();
        Registry<DamageType> damage = new Registry<>(Registries.f_268580_);
        String[][] vanilla = {{"generic", "generic"}, {"generic_kill", "genericKill"}, {"mob_attack", "mob"}, {"player_attack", "player"},
                {"thrown", "thrown"}, {"indirect_magic", "indirectMagic"}, {"out_of_world", "outOfWorld"}};
        // Vanilla defines many more damage types, such as fall or in_fire; only these seven exist
        // here, and every one gets exhaustion 0.1.
        for (String[] v : vanilla) damage.register(new ResourceLocation(v[0]), new DamageType(v[1], 0.1F));
        for (String path : Resources.paths("data/")) {
            String[] parts = path.split("/", 4);
            if (parts.length < 4 || !parts[2].equals("damage_type") || !path.endsWith(".json")) continue;
            JsonObject json = Resources.json(path).getAsJsonObject();
            String id = parts[3].substring(0, parts[3].length() - 5);
            // A vanilla damage_type file may also set scaling, effects and a death message type;
            // only message_id and exhaustion are read here, and the rest of the file is ignored.
            damage.register(new ResourceLocation(parts[1], id), new DamageType(json.get("message_id").getAsString(), json.get("exhaustion").getAsFloat()));
        }
        access.add(damage);
        return access;
    }

    /** A new world: a server, its overworld and nether, one survival player at the origin, and the client that plays it. */
    public static void newWorld() {
        load();
        if (client != null) client.logOut();
        Log.clear();
        server = new MinecraftServer(loadData());
        ServerPlayer player = new ServerPlayer(PLAYER, server, server.m_129783_(), "Player");
        player.m_7678_(0, 0, 0, 0, 0);
        server.m_129783_().m_7967_(player);
        server.players().add(player);
        server.setLocalPlayer(player);
        client = new Client(server);
        logIn(player);
    }

    /** The client joins: channels agree on their versions, then the server says the player is in. */
    static void logIn(ServerPlayer player) {
        for (SimpleChannel channel : NetworkRegistry.channels()) {
            if (!channel.accepts(channel.version())) throw new IllegalStateException("Channel " + channel.name() + " refused version " + channel.version());
        }
        client.join(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        server.updateTracking();
    }

    /** n game ticks: the server, then the client. */
    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            client.tick();
        }
    }

    public static ServerLevel overworld() { return server.m_129783_(); }

    @SuppressWarnings("unchecked")
    public static <T> Registry<T> registry(net.minecraft.resources.ResourceKey<? extends Registry<T>> key) {
        return RegistryManager.get(key);
    }
}

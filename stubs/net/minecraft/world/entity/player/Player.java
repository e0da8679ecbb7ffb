// Stand-in for Minecraft's Player: inventory, abilities, cooldowns, game mode, messages.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemCooldowns;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    /** Forge: the sub-compound of persistent data that survives death. */
    public static final String PERSISTED_NBT_TAG = "PlayerPersisted";

    private final String name;
    private Inventory inventory = new Inventory();
    private final Abilities abilities = new Abilities();
    private final ItemCooldowns cooldowns = new ItemCooldowns();

    protected Player(EntityType<? extends Player> type, Level level, String name) {
        super(type, level);
        this.name = name;
    }

    public static AttributeSupplier.Builder m_36340_() {
        return LivingEntity.createLivingAttributes().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1);
    }

    public String name() { return name; }
    public Inventory m_150109_() { return inventory; }
    public void shareInventory(Inventory inventory) { this.inventory = inventory; }
    public Abilities m_150110_() { return abilities; }
    public ItemCooldowns m_36335_() { return cooldowns; }

    /**
     * Minecraft's Player leaves isCreative to its subclasses, which read the game mode; here the
     * instabuild ability flag decides.
     */
    public boolean m_7500_() { return abilities.f_35937_; }

    @Override public ItemStack m_21205_() { return inventory.m_36056_(); }
    @Override public Component m_5446_() { return Component.m_237113_(name); }

    /** displayClientMessage: chat, or the action bar above the hotbar. */
    public void m_5661_(Component message, boolean actionBar) {
    }

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        cooldowns.m_41518_();
        super.m_8119_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Creative players take only the damage that bypasses invulnerability. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // Minecraft tests the invulnerable ability rather than instabuild here, and scales damage
        // by difficulty; this stub scales nothing.
        return (!m_7500_() || source.m_269533_(DamageTypeTags.f_268738_)) && super.m_6469_(source, amount);
    }

    /** Players have no death animation here: they lie dead until they respawn. */
    @Override
    protected void m_6153_() {
        ++this.f_20919_;
    }

    @Override public String toString() { return name; }
}

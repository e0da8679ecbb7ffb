// Stand-in for Minecraft's Items: the vanilla items a player needs to act.
package net.minecraft.world.item;

public final class Items {
    public static final Item f_41852_ = new Item(new Item.Properties());
    public static final Item f_42383_ = new Item(new Item.Properties().m_41487_(1));

    private Items() {}
}

// Stand-in for Minecraft's Inventory: 36 slots and the selected hotbar slot.
package net.minecraft.world.entity.player;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final ItemStack[] items = new ItemStack[36];
    public int f_35977_;

    public Inventory() {
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    public int m_6643_() { return items.length; }

    public ItemStack m_8020_(int slot) {
        if (items[slot].m_41619_()) items[slot] = ItemStack.f_41583_;
        return items[slot];
    }

    public ItemStack m_36056_() { return m_8020_(f_35977_); }

    /** add: into the first free slots, a full stack each; false if it does not all fit. */
    public boolean m_36054_(ItemStack stack) {
        int left = stack.m_41613_();
        for (int i = 0; i < items.length && left > 0; i++) {
            if (!m_8020_(i).m_41619_()) continue;
            int n = Math.min(left, stack.m_41720_().m_41459_());
            items[i] = new ItemStack(stack.m_41720_(), n);
            left -= n;
        }
        stack.m_41764_(left);
        return left == 0;
    }
}

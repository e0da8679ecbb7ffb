/*
 * Registers one creative tab, main, on a deferred register built from a vanilla registry key in
 * the mahoraga namespace. The tab takes its title from itemGroup.mahoraga and a new talisman stack
 * as its icon, and it lists the talisman and then the shard. Both lambdas call MItems get(), so
 * they must not run before the items are registered.
 */
package com.solvilio.mahoraga.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/** Creative mode tab registry. */
public final class MTabs {
    private MTabs() {
    }

    public static final DeferredRegister<CreativeModeTab> TABS =
            DeferredRegister.create(Registries.f_279569_, "mahoraga");

    public static final RegistryObject<CreativeModeTab> MAIN = TABS.register("main", () -> CreativeModeTab.builder()
            .m_257941_(Component.m_237115_("itemGroup.mahoraga"))
            .m_257737_(() -> new ItemStack(MItems.DIVINE_TALISMAN.get()))
            .m_257501_((params, output) -> {
                output.m_246326_(MItems.DIVINE_TALISMAN.get());
                output.m_246326_(MItems.WHEEL_SHARD.get());
            })
            .m_257652_());
}

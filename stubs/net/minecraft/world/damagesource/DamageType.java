// Stand-in for Minecraft's DamageType: data read from damage_type JSON.
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_, float f_268642_) {
}

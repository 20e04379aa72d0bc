/*
 * Creates one shared AttrFileConfig over mob_armor.yml that clamps values to 0 to 30 and uses 0
 * when a type gives no default; both static methods just forward to it.
 */
package com.rentero.mobhp.config;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Giáp của mob theo id, đọc từ mob_armor.yml. */
public final class MobArmorConfig {
    public static final AttrFileConfig INSTANCE = new AttrFileConfig(
            "mob_armor.yml", Attributes.f_22284_, 0.0, 30.0, 0.0, "GIAP (armor)");

    private MobArmorConfig() {}

    public static Double getArmor(ResourceLocation id) { return INSTANCE.getValue(id); }
    public static void generateOrMerge() { INSTANCE.generateOrMerge(); }
}

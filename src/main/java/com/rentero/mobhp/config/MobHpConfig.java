/*
 * Creates one shared AttrFileConfig over mob_hp.yml that clamps values to 1 to 1024 and uses 20
 * when a type gives no default; both static methods just forward to it.
 */
package com.rentero.mobhp.config;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attributes;

/** Máu tối đa của mob theo id, đọc từ mob_hp.yml. */
public final class MobHpConfig {
    public static final AttrFileConfig INSTANCE = new AttrFileConfig(
            "mob_hp.yml", Attributes.f_22276_, 1.0, 1024.0, 20.0, "MAU TOI DA (max HP)");

    private MobHpConfig() {}

    public static Double getMaxHp(ResourceLocation id) { return INSTANCE.getValue(id); }
    public static void generateOrMerge() { INSTANCE.generateOrMerge(); }
}

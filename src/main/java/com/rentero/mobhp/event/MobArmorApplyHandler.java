/*
 * On each living entity joining a level, looks up a per-type value in MobArmorConfig and writes it
 * through m_22100_ into the entity's Attributes.f_22284_ instance. It then stores a boolean under
 * mobarmor_applied in the entity's persistent data. That flag is set on every path past the
 * registry lookup, even when nothing is configured or the attribute instance is missing. Entities
 * that already carry the flag are therefore not revisited, even after a config change.
 */
package com.rentero.mobhp.event;

import com.mojang.logging.LogUtils;
import com.rentero.mobhp.config.MobArmorConfig;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public final class MobArmorApplyHandler {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String APPLIED_TAG = "mobarmor_applied";
    
    /**
     * Type ids already logged. This set is static state shared by every call, so each type is
     * logged once while the class stays loaded rather than once per entity.
     */
    private static final Set<String> LOGGED = new HashSet<>();

    private MobArmorApplyHandler() {}

    @SubscribeEvent
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof LivingEntity mob)) return;

        // Chi xu ly 1 lan cho moi mob
        CompoundTag data = mob.getPersistentData();
        // Returns before any lookup when the flag is already present, so an entity that joins
        // again is not reprocessed.
        if (data.m_128471_(APPLIED_TAG)) return;

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        if (id == null) return;

        Double armor = MobArmorConfig.getArmor(id);
        if (armor == null) {
            // A null from the config means this type has no entry. The flag is still set so the
            // lookup is not repeated for this entity.
            data.m_128379_(APPLIED_TAG, true);
            return;
        }

        AttributeInstance inst = mob.m_21051_(Attributes.f_22284_);
        if (inst == null) { // mob khong co armor attribute -> bo qua, van danh flag
            data.m_128379_(APPLIED_TAG, true);
            return;
        }

        inst.m_22100_(armor);
        data.m_128379_(APPLIED_TAG, true);
        if (LOGGED.add(id.toString())) {
            LOGGER.info("[MobHP] {} armor moi = {}", id, armor);
        }
        
    }
}

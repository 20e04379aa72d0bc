/*
 * On each living entity joining a level, adjusts its Attributes.f_22276_ instance in two stages.
 * applyFixedValue writes a per-type value from MobHpConfig when it differs from the type's
 * default. applyMultiplier then adds, replaces or removes a MULTIPLY_BASE modifier keyed by
 * MULT_UUID, using the namespace's factor from MobHpMultConfig. Each stage calls m_21153_ with
 * m_21233_() once per entity, guarded by its own persistent-data flag, while the attribute work
 * itself is redone on every join. LOGGED is shared by both stages, and the "mult:" prefix keeps
 * namespace keys apart from type ids.
 */
package com.rentero.mobhp.event;

import com.mojang.logging.LogUtils;
import com.rentero.mobhp.config.MobHpConfig;
import com.rentero.mobhp.config.MobHpMultConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public final class MobHpApplyHandler {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String FIXED_HEALED_TAG = "mobhp_fixed_healed";
    private static final String MULT_HEALED_TAG  = "mobhp_mult_healed";
    
    /**
     * A fixed UUID lets later joins find, replace or remove this handler's own modifier instead of
     * stacking new ones.
     */
    private static final UUID MULT_UUID = UUID.fromString("3f1666e2-12ab-4cde-9f01-5e8d7c0a1b01");

    /**
     * Once-only log guard: putIfAbsent returns null only the first time a key is seen.
     */
    private static final Map<String, Boolean> LOGGED = new HashMap<>();

    private MobHpApplyHandler() {}

    /**
     * LOWEST priority makes this listener run after other listeners of the same event on its bus.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onJoin(EntityJoinLevelEvent event) {
        if (event.getLevel().m_5776_()) return;
        if (!(event.getEntity() instanceof LivingEntity mob)) return;

        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(mob.m_6095_());
        if (id == null) return;

        AttributeInstance inst = mob.m_21051_(Attributes.f_22276_);
        if (inst == null) return;

        applyFixedValue(mob, id, inst);
        applyMultiplier(mob, id, inst);
    }

    private static void applyFixedValue(LivingEntity mob, ResourceLocation id, AttributeInstance inst) {
        Double hp = MobHpConfig.getMaxHp(id);
        if (hp == null) return;
        
        double def = defaultMaxHealth(mob);
        // Only a value more than 1e-4 away from the type default counts as customized. For
        // example, a configured 20.0 against a default of 20.0 is left alone, and when
        // defaultMaxHealth yields 0.0 any nonzero value qualifies.
        boolean customized = Math.abs(hp - def) > 1e-4;
        // Compares the primitive reading with the unboxed Double, so the write is skipped when the
        // value already matches.
        if (customized && inst.m_22115_() != hp) {
            inst.m_22100_(hp);
            if (LOGGED.putIfAbsent(id.toString(), Boolean.TRUE) == null) {
                LOGGER.info("[MobHP] {} max HP moi = {} (tu mob_hp.yml)", id, hp);
            }
        }

        // Heal full 1 lan cho moi mob
        CompoundTag data = mob.getPersistentData();
        // Reached whenever a config entry exists, customized or not. The flag is set before
        // healing, so this heal happens once per entity.
        if (!data.m_128471_(FIXED_HEALED_TAG)) {
            data.m_128379_(FIXED_HEALED_TAG, true);
            mob.m_21153_(mob.m_21233_());
        }
    }

    private static void applyMultiplier(LivingEntity mob, ResourceLocation id, AttributeInstance inst) {
        double mult = MobHpMultConfig.getMultiplier(id.m_135827_());
        // A factor of exactly 1.0 removes any earlier modifier, so setting a namespace back to 1.0
        // undoes it on the next join. This path does no heal.
        if (mult == 1.0) {
            inst.m_22120_(MULT_UUID);
            return;
        }
        // MULTIPLY_BASE cong them (mult - 1) * goc -> tong = mult * goc
        double amount = mult - 1.0;
        AttributeModifier existing = inst.m_22111_(MULT_UUID);
        // Rebuilds only when the modifier is missing or its amount differs by exact comparison.
        // Removing first keeps at most one modifier with this UUID.
        if (existing == null || existing.m_22218_() != amount) {
            inst.m_22120_(MULT_UUID);
            inst.m_22118_(new AttributeModifier(
                    MULT_UUID, "Mob HP namespace multiplier", amount, AttributeModifier.Operation.MULTIPLY_BASE));
            if (LOGGED.putIfAbsent("mult:" + id.m_135827_(), Boolean.TRUE) == null) {
                LOGGER.info("[MobHP] namespace {} nhan mau x{}", id.m_135827_(), mult);
            }
        }

        CompoundTag data = mob.getPersistentData();
        // This flag is separate from the fixed stage's flag, so one join can heal a mob twice,
        // once per stage, each only on that stage's first run.
        if (!data.m_128471_(MULT_HEALED_TAG)) {
            data.m_128379_(MULT_HEALED_TAG, true);
            mob.m_21153_(mob.m_21233_());
        }
    }

    /**
     * Reads the type's registered default from DefaultAttributes. A null supplier, a supplier
     * without the attribute, or any Throwable all yield 0.0.
     */
    private static double defaultMaxHealth(LivingEntity mob) {
        try {
            AttributeSupplier supplier = DefaultAttributes.m_22297_(mob.m_6095_());
            return (supplier != null && supplier.m_22258_(Attributes.f_22276_))
                    ? supplier.m_22253_(Attributes.f_22276_) : 0.0;
        } catch (Throwable ignored) {
            return 0.0;
        }
    }

}

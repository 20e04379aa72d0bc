package com.rentero.mobhp;

import com.mojang.logging.LogUtils;
import com.rentero.mobhp.config.MobArmorConfig;
import com.rentero.mobhp.config.MobHpConfig;
import com.rentero.mobhp.config.MobHpMultConfig;
import com.rentero.mobhp.event.MobArmorApplyHandler;
import com.rentero.mobhp.event.MobHpApplyHandler;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

/**
 * MobHp — máu/giáp của mob lấy từ file cấu hình mob_hp.yml / mob_armor.yml,
 * cộng hệ số nhân máu theo namespace trong mob_hp_multipliers.yml.
 * File sửa xong lưu là nạp lại (hot-reload theo mtime), không cần restart.
 */
@Mod(MobHpMod.MOD_ID)
public final class MobHpMod {

    public static final String MOD_ID = "mobhp";
    private static final Logger LOGGER = LogUtils.getLogger();

    public MobHpMod() {
        // Handlers are registered by class, so only their static subscriber methods receive Forge
        // game events.
        MinecraftForge.EVENT_BUS.register(MobHpApplyHandler.class);
        MinecraftForge.EVENT_BUS.register(MobArmorApplyHandler.class);

        // Common setup runs on the mod event bus, not the game bus; the config files are generated
        // there, after registries are filled.
        FMLJavaModLoadingContext.get().getModEventBus()
                .addListener(this::onCommonSetup);

        LOGGER.info("[MobHP] Mod da load xong. Mod made by Kestrel88");
    }

    /**
     * Each generateOrMerge is queued with enqueueWork so the registry scan runs on the main
     * thread; the three files are independent of each other.
     */
    private void onCommonSetup(FMLCommonSetupEvent event) {
        // generateOrMerge: GIỮ số trong file cũ, chỉ thêm mob mới
        // dùng default rồi ghi lại file.
        event.enqueueWork(MobHpConfig::generateOrMerge);
        event.enqueueWork(MobArmorConfig::generateOrMerge);
        event.enqueueWork(MobHpMultConfig::generateOrMerge); // nhân HP theo mod
    }
}

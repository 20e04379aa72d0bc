package com.rentero.mobhp;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Loads the mod once, as the example host does, then spawns mobs through the game bus. */
class MobHpModTest {

    private static final Level SERVER = new Level(false);
    /**
     * These are real files under gameDir/config (run/ by default). They persist across tests and
     * runs.
     */
    private static final Path CONFIG = FMLPaths.CONFIGDIR.get();

    @BeforeAll
    static void load() {
        new MobHpMod();
        setup();
    }

    private static void setup() {
        FMLCommonSetupEvent event = new FMLCommonSetupEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
        event.runEnqueuedWork();
    }

    /** Writes config files, then waits past the configs' one-second poll. */
    private static void write(String... namesAndTexts) throws Exception {
        for (int i = 0; i < namesAndTexts.length; i += 2) {
            // Arguments alternate name and text. An odd count throws
            // ArrayIndexOutOfBoundsException.
            Files.writeString(CONFIG.resolve(namesAndTexts[i]), namesAndTexts[i + 1]);
        }
        Thread.sleep(1100);
    }

    private static Entity spawn(String id, Level level) {
        for (EntityType<?> t : ForgeRegistries.ENTITY_TYPES) {
            if (!ForgeRegistries.ENTITY_TYPES.getKey(t).toString().equals(id)) continue;
            Entity entity = t.create();
            join(entity, level);
            return entity;
        }
        // Unlike the host's lookup, an unknown id fails the test.
        throw new IllegalArgumentException(id);
    }

    private static void join(Entity entity, Level level) {
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, level));
    }

    private static double armor(LivingEntity mob) {
        // A mob without an armor attribute throws NullPointerException here.
        return mob.m_21051_(Attributes.f_22284_).getValue();
    }

    @Test
    void setupWritesRegistryDefaultsAndMergeKeepsEdits() throws Exception {
        // Files saved in Latin-1 cannot be read whole, so setup must leave them untouched.
        byte[] hpLatin1 = "minecraft:\n  zombie: 55 # m\u00e1u\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] multLatin1 = "minecraft: 2.0 # h\u00ea s\u00f4\n".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(CONFIG.resolve("mob_hp.yml"), hpLatin1);
        Files.write(CONFIG.resolve("mob_hp_multipliers.yml"), multLatin1);
        setup();
        assertArrayEquals(hpLatin1, Files.readAllBytes(CONFIG.resolve("mob_hp.yml")));
        assertArrayEquals(multLatin1, Files.readAllBytes(CONFIG.resolve("mob_hp_multipliers.yml")));

        // With no files present, setup writes defaults taken from the registry.
        for (String f : new String[] {"mob_hp.yml", "mob_armor.yml", "mob_hp_multipliers.yml"}) {
            Files.deleteIfExists(CONFIG.resolve(f));
        }
        setup();
        String hp = Files.readString(CONFIG.resolve("mob_hp.yml"));
        // Namespaces and ids are in sorted order, with a blank line between namespaces. The arrow
        // is left out because it has no attributes.
        assertTrue(hp.contains("jurassicreborn:\n  velociraptor: 40\n\nminecraft:\n  cow: 10\n  zombie: 20\n"), hp);
        assertFalse(hp.contains("arrow"));
        assertTrue(Files.readString(CONFIG.resolve("mob_armor.yml")).contains("  zombie: 2\n"));
        assertTrue(Files.readString(CONFIG.resolve("mob_hp_multipliers.yml"))
                .contains("jurassicreborn: 4.0\nminecraft: 1.0\n"));

        // This adds a user edit and a namespace that is not registered. The merge must keep both.
        Files.writeString(CONFIG.resolve("mob_hp.yml"),
                hp.replace("zombie: 20", "zombie: 55") + "oldmod:\n  golem: 12\n");
        setup();
        hp = Files.readString(CONFIG.resolve("mob_hp.yml"));
        assertTrue(hp.contains("  cow: 10\n  zombie: 55\n\noldmod:\n  golem: 12\n"), hp);
    }

    @Test
    void editedMaxHpAppliesToNewServerMobsAtFullHealth() throws Exception {
        write("mob_hp.yml", "minecraft:\n  zombie: 40\n");
        LivingEntity zombie = (LivingEntity) spawn("minecraft:zombie", SERVER);
        // A new mob starts at the new max, at full health.
        assertEquals(40f, zombie.m_21233_());
        assertEquals(40f, zombie.getHealth());

        LivingEntity onClient = (LivingEntity) spawn("minecraft:zombie", new Level(true));
        // Client-side joins are left alone, so the registry default of 20 stays.
        assertEquals(20f, onClient.m_21233_());
        // The arrow has no attributes, and its join must not throw.
        spawn("minecraft:arrow", SERVER);
    }

    @Test
    void armorIsAppliedOncePerMob() throws Exception {
        write("mob_armor.yml", "minecraft:\n  zombie: 15\n");
        LivingEntity zombie = (LivingEntity) spawn("minecraft:zombie", SERVER);
        assertEquals(15.0, armor(zombie));

        write("mob_armor.yml", "minecraft:\n  zombie: 7\n");
        join(zombie, SERVER);
        // After a rejoin with the file changed to 7, armor stays 15, so it is applied only once.
        assertEquals(15.0, armor(zombie));
    }

    @Test
    void namespaceMultiplierScalesMaxHpHealsOnceAndGoesAtOne() throws Exception {
        write("mob_hp_multipliers.yml", "jurassicreborn: 4.0\n");
        LivingEntity raptor = (LivingEntity) spawn("jurassicreborn:velociraptor", SERVER);
        // The base 40 times 4.0 gives 160, and health is raised to match.
        assertEquals(160f, raptor.m_21233_());
        assertEquals(160f, raptor.getHealth());

        raptor.m_21153_(50f);
        join(raptor, SERVER);
        // Health set to 50 survives a rejoin, so the heal happens only once.
        assertEquals(50f, raptor.getHealth());

        write("mob_hp_multipliers.yml", "jurassicreborn: 1.0\n");
        join(raptor, SERVER);
        // At 1.0 the scaling goes, and max HP is back to the base 40.
        assertEquals(40f, raptor.m_21233_());
    }

    @Test
    void valuesAreClampedAndBadLinesSkipped() throws Exception {
        write("mob_hp.yml", "minecraft:\n  zombie: lots\n  cow: 5000\nstray\n  zombie: 33\n",
                "mob_hp_multipliers.yml", "jurassicreborn: 500\n");
        // 5000 is clamped to 1024.
        assertEquals(1024f, ((LivingEntity) spawn("minecraft:cow", SERVER)).m_21233_());
        // "lots" is skipped. The 33 after the bad "stray" line is not applied either, so the
        // default 20 stays.
        assertEquals(20f, ((LivingEntity) spawn("minecraft:zombie", SERVER)).m_21233_());
        // This is not 40 × 500 = 20000, so the multiplier is limited. The result may pass the 1024
        // cap on listed HP.
        assertEquals(4000f, ((LivingEntity) spawn("jurassicreborn:velociraptor", SERVER)).m_21233_());
    }
}

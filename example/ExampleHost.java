// Example host: does Forge's part for MobHpMod on the stand-in in stubs/, not the game. See README.

import com.rentero.mobhp.MobHpMod;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;

public final class ExampleHost {

    /**
     * One server-side level, as its m_5776_ gives false, shared by every join event posted here.
     */
    private static final Level LEVEL = new Level(false);

    private ExampleHost() {}

    public static void main(String[] args) throws IOException {
        // The mod is built before the setup event is posted, so any listener its constructor adds
        // to the mod bus is there for that post.
        new MobHpMod();
        FMLCommonSetupEvent setup = new FMLCommonSetupEvent();
        FMLJavaModLoadingContext.get().getModEventBus().post(setup);
        // Tasks handed to enqueueWork during the post are only stored, and they run here, after
        // the post returns, in the order they were queued.
        setup.runEnqueuedWork();

        System.out.println("Type an entity id (minecraft:zombie) to spawn it, 'rejoin' to load the"
                + " spawned ones again; end of input stops.");
        // Entities are kept so that 'rejoin' posts a join again for the same objects, whose
        // persistent data stays with them between joins.
        List<Entity> spawned = new ArrayList<>();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // readLine gives null at end of input, which ends the loop and main.
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.equals("rejoin")) {
                spawned.forEach(ExampleHost::join);
                continue;
            }
            EntityType<?> type = find(line);
            if (type == null) {
                System.out.println("Unknown entity id: " + line);
                continue;
            }
            Entity entity = type.create();
            spawned.add(entity);
            join(entity);
        }
    }

    /**
     * Scans the registry in registration order, comparing the full namespace:path id, so "zombie"
     * alone finds nothing and gives null.
     */
    private static EntityType<?> find(String id) {
        for (EntityType<?> t : ForgeRegistries.ENTITY_TYPES) {
            if (ForgeRegistries.ENTITY_TYPES.getKey(t).toString().equals(id)) return t;
        }
        return null;
    }

    private static void join(Entity entity) {
        // The event is posted before the values are read, so the printout shows whatever listeners
        // changed.
        MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, LEVEL));
        String id = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_()).toString();
        if (!(entity instanceof LivingEntity mob)) {
            System.out.println(id + " joined (not a living mob)");
            return;
        }
        // Null when the entity has no armor attribute, printed as 0.0.
        AttributeInstance armor = mob.m_21051_(Attributes.f_22284_);
        // Max HP includes modifiers; health stays at the max from construction unless something
        // sets it.
        System.out.println(id + ": max HP " + mob.m_21233_() + ", health " + mob.getHealth()
                + ", armor " + (armor == null ? 0.0 : armor.getValue()));
    }
}

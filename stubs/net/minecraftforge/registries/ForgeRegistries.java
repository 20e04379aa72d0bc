// Stand-in for Forge's ForgeRegistries, not Forge: see README.
package net.minecraftforge.registries;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public final class ForgeRegistries {

    /** Filled as a game with one more mod (jurassicreborn) installed would be. */
    public static final Registry<EntityType<?>> ENTITY_TYPES = new Registry<>();

    static {
        addMob("minecraft", "zombie", MobCategory.MONSTER, 20, 2);
        addMob("minecraft", "cow", MobCategory.CREATURE, 10, 0);
        ENTITY_TYPES.keys.put(new EntityType<>(MobCategory.MISC, null, Entity::new),
                new ResourceLocation("minecraft", "arrow"));
        addMob("jurassicreborn", "velociraptor", MobCategory.CREATURE, 40, 0);
    }

    private ForgeRegistries() {}

    private static void addMob(String namespace, String path, MobCategory category,
                               double maxHealth, double armor) {
        AttributeSupplier attributes = new AttributeSupplier(
                Map.of(Attributes.f_22276_, maxHealth, Attributes.f_22284_, armor));
        ENTITY_TYPES.keys.put(new EntityType<>(category, attributes, LivingEntity::new),
                new ResourceLocation(namespace, path));
    }

    /** Iterable over the registered values, in registration order. */
    public static final class Registry<V> implements Iterable<V> {

        private final Map<V, ResourceLocation> keys = new LinkedHashMap<>();

        /** The value's id, or null when it is not registered. */
        public ResourceLocation getKey(V value) { return keys.get(value); }

        @Override
        public Iterator<V> iterator() { return keys.keySet().iterator(); }
    }
}

// Stand-in for Forge 1.12.2's IForgeRegistryEntry: something registered under a registry name.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistryEntry<V> {

    V setRegistryName(ResourceLocation name);

    ResourceLocation getRegistryName();

    class Impl<T extends IForgeRegistryEntry<T>> implements IForgeRegistryEntry<T> {

        private ResourceLocation registryName;

        @SuppressWarnings("unchecked")
        @Override
        public T setRegistryName(ResourceLocation name) {
            // Replaces any earlier name in this stub, unlike Forge's Impl, which throws
            // IllegalStateException once a registry name is set.
            registryName = name;
            return (T) this;
        }

        public T setRegistryName(String name) {
            return setRegistryName(new ResourceLocation(name));
        }

        public T setRegistryName(String namespace, String path) {
            return setRegistryName(new ResourceLocation(namespace, path));
        }

        @Override
        public ResourceLocation getRegistryName() {
            return registryName;
        }
    }
}

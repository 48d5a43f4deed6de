// Stand-in for Electroblob's Wizardry IStoredVariable: a keyed per-player value kept in WizardData (saved with the player).
package electroblob.wizardry.data;

import java.util.function.BiConsumer;
import java.util.function.Function;
import net.minecraft.nbt.NBTTagCompound;

public interface IStoredVariable<T> {
    void write(NBTTagCompound nbt, T value);
    T read(NBTTagCompound nbt);
    Persistence getPersistence();
    boolean isSynced();

    class StoredVariable<T> implements IStoredVariable<T> {
        private final String key;
        private final BiConsumer<NBTTagCompound, T> writer;
        private final Function<NBTTagCompound, T> reader;
        private final Persistence persistence;
        private boolean synced;

        public StoredVariable(String key, BiConsumer<NBTTagCompound, T> writer, Function<NBTTagCompound, T> reader, Persistence persistence) {
            this.key = key; this.writer = writer; this.reader = reader; this.persistence = persistence;
        }

        public static StoredVariable<Integer> ofInt(String key, Persistence persistence) {
            return new StoredVariable<>(key, (n, v) -> n.func_74768_a(key, v), n -> n.func_74762_e(key), persistence);
        }

        /**
         * Only sets a flag. This stub's WizardData never reads it and never sends any variable to
         * the client, whereas Wizardry syncs variables flagged this way to the player's client.
         */
        public StoredVariable<T> setSynced() { synced = true; return this; }

        @Override public void write(NBTTagCompound nbt, T value) { if (value != null) writer.accept(nbt, value); }
        @Override public T read(NBTTagCompound nbt) { return nbt.func_74764_b(key) ? reader.apply(nbt) : null; }
        @Override public Persistence getPersistence() { return persistence; }
        @Override public boolean isSynced() { return synced; }
        @Override public String toString() { return key; }
    }
}

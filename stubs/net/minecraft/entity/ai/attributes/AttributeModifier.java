// Stand-in for Minecraft 1.12.2's AttributeModifier: only what wizardry_tales calls.
package net.minecraft.entity.ai.attributes;

import java.util.UUID;

public class AttributeModifier {
    private final double amount;
    private final int operation;
    private final String name;
    private final UUID id;
    private boolean isSaved = true;

    public AttributeModifier(String name, double amount, int operation) { this(UUID.randomUUID(), name, amount, operation); }

    public AttributeModifier(UUID id, String name, double amount, int operation) {
        this.id = id;
        this.name = name;
        this.amount = amount;
        this.operation = operation;
        if (name.isEmpty()) throw new IllegalArgumentException("Modifier name cannot be empty");
        if (operation < 0 || operation > 2) throw new IllegalArgumentException("Invalid operation");
    }

    public UUID func_111167_a() { return id; }
    public String func_111166_b() { return name; }
    public int func_111169_c() { return operation; }
    public double func_111164_d() { return amount; }
    public boolean func_111165_e() { return isSaved; }
    public AttributeModifier func_111168_a(boolean saved) { this.isSaved = saved; return this; }
    /**
     * Equality is by id alone; this stub treats a subclass with the same id as equal and throws on
     * a null id, whereas Minecraft requires the same class and allows null ids.
     */
    @Override public boolean equals(Object o) { return this == o || o instanceof AttributeModifier && id.equals(((AttributeModifier) o).id); }
    @Override public int hashCode() { return id.hashCode(); }
    @Override public String toString() { return "AttributeModifier{amount=" + amount + ", operation=" + operation + ", name='" + name + "', id=" + id + ", serialize=" + isSaved + "}"; }
}

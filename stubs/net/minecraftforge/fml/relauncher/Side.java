// Stand-in for FML's Side: the logical side.
package net.minecraftforge.fml.relauncher;

public enum Side {
    CLIENT, SERVER;
    public boolean isClient() { return this == CLIENT; }
    public boolean isServer() { return this == SERVER; }
}

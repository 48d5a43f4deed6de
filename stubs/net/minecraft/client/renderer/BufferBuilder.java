// Stand-in for Minecraft 1.12.2's BufferBuilder: tracks whether a shape is being built and keeps the vertices drawn; nothing is uploaded.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.vertex.VertexFormat;

public class BufferBuilder {
    private boolean drawing;
    private final List<double[]> shape = new ArrayList<>();
    /** Stand-in record: the vertices (x, y, z as given) of the shapes drawn since the frame began. */
    public final List<double[]> drawn = new ArrayList<>();

    public void func_181668_a(int mode, VertexFormat format) {
        if (drawing) throw new IllegalStateException("Already building!");
        drawing = true;
    }

    public BufferBuilder func_181662_b(double x, double y, double z) { shape.add(new double[] {x, y, z}); return this; }

    public BufferBuilder func_181666_a(float r, float g, float b, float a) { return this; }

    public BufferBuilder func_187315_a(double u, double v) { return this; }

    public void func_181675_d() { }

    public void func_178977_d() {
        if (!drawing) throw new IllegalStateException("Not building!");
        drawing = false;
        drawn.addAll(shape);
        shape.clear();
    }
}

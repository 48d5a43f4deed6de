// Stand-in for Minecraft 1.12.2's Minecraft (the client): settings, open screen, client world mirroring the integrated server, local player, render/sound managers.
package net.minecraft.client;

import java.io.File;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;

import com.google.common.util.concurrent.Futures;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.ListenableFutureTask;
import net.minecraft.client.audio.SoundHandler;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiDownloadTerrain;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.gui.inventory.GuiContainer;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.network.NetHandlerPlayClient;
import net.minecraft.client.renderer.RenderGlobal;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.entity.RenderManager;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.settings.GameSettings;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.init.Blocks;
import net.minecraft.util.MovementInputFromOptions;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.event.RenderBlockOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.world.WorldEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Minecraft {
    private static Minecraft instance;
    public File field_71412_D = new File(System.getProperty("fml.gameDir", "."));
    public int field_71443_c = 854, field_71440_d = 480;
    public final GameSettings field_71474_y = new GameSettings();
    public final TextureManager field_71446_o = new TextureManager();
    public final FontRenderer fontRenderer = new FontRenderer();
    private final RenderItem renderItem = new RenderItem();
    private final RenderManager renderManager = new RenderManager(field_71446_o, renderItem);
    private final SoundHandler soundHandler = new SoundHandler(field_71474_y);
    private final RenderGlobal renderGlobal = new RenderGlobal();
    private final Thread thread = Thread.currentThread();
    private final Queue<ListenableFutureTask<?>> scheduledTasks = new ArrayDeque<>();
    public WorldClient field_71441_e;
    public EntityPlayerSP field_71439_g;
    public GuiScreen field_71462_r;
    private NetHandlerPlayClient connection;
    private EntityPlayerMP serverPlayer;
    private int heldKey, terrainScreenTicks;

    private Minecraft() { }

    public static synchronized Minecraft func_71410_x() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public TextureManager func_110434_K() { return field_71446_o; }

    public RenderManager func_175598_ae() { return renderManager; }

    public RenderItem func_175599_af() { return renderItem; }

    public SoundHandler func_147118_V() { return soundHandler; }

    /**
     * Always the local player here; Minecraft returns its render-view entity, which
     * setRenderViewEntity can point at another entity.
     */
    public Entity func_175606_aa() { return field_71439_g; }

    public NetHandlerPlayClient func_147114_u() { return connection; }

    public boolean isCallingFromMinecraftThread() { return Thread.currentThread() == thread; }

    public ListenableFuture<Object> func_152344_a(Runnable task) {
        if (isCallingFromMinecraftThread()) {
            // A task that throws here throws straight out of this call, where Minecraft catches it
            // and returns a failed future.
            task.run();
            return Futures.immediateFuture(null);
        }
        ListenableFutureTask<Object> future = ListenableFutureTask.create(task, null);
        synchronized (scheduledTasks) {
            scheduledTasks.add(future);
        }
        return future;
    }

    public void func_147108_a(GuiScreen screen) {
        // Unlike Minecraft, null never becomes the main menu (no world) or the game-over screen
        // (dead player), and opening a screen neither releases pressed keys nor drains queued
        // mouse and keyboard input.
        GuiScreen old = field_71462_r;
        net.minecraftforge.client.event.GuiOpenEvent event = new net.minecraftforge.client.event.GuiOpenEvent(screen);
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        screen = event.getGui();
        if (old != null && screen != old) old.func_146281_b();
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution size = new ScaledResolution(this);
            screen.func_146280_a(this, size.func_78326_a(), size.func_78328_b());
        }
    }

    /** Stand-in link to the integrated server: the client mirrors this player and its world from now on. */
    public void connect(EntityPlayerMP player) {
        serverPlayer = player;
        connection = new NetHandlerPlayClient(this, player);
        if (field_71441_e != null) field_71441_e.disconnect();
        field_71441_e = null;
        sync();
    }

    public EntityPlayerMP getServerPlayer() { return serverPlayer; }

    /** One client tick (Minecraft.runTick). */
    public void runTick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        List<ListenableFutureTask<?>> tasks;
        synchronized (scheduledTasks) {
            tasks = new ArrayList<>(scheduledTasks);
            scheduledTasks.clear();
        }
        for (ListenableFutureTask<?> task : tasks) task.run();
        if (field_71441_e != null) field_71441_e.tickEntities();
        sync();
        if (field_71462_r instanceof GuiContainer && serverPlayer != null && serverPlayer.openContainer.windowId != ((GuiContainer) field_71462_r).field_147002_h.windowId) {
            field_71439_g.openContainer = field_71439_g.inventoryContainer;
            func_147108_a(null);
        }
        if (field_71462_r instanceof GuiDownloadTerrain && ++terrainScreenTicks > 1) func_147108_a(null);
        // Minecraft's runTick also has the open screen handle input each tick; here that happens
        // only through typeKey, typeText and clickAt.
        if (field_71462_r != null) field_71462_r.func_73876_c();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (heldKey != 0) {
            KeyBinding.setKeyBindState(heldKey, false);
            Keyboard.setKeyDown(heldKey, false);
            Mouse.setButtonDown(heldKey + 100, false);
            heldKey = 0;
        }
    }

    private void sync() {
        if (serverPlayer == null) return;
        if (field_71441_e == null || field_71441_e.getServerWorld() != serverPlayer.field_70170_p) {
            boolean changed = field_71441_e != null;
            if (changed) { MinecraftForge.EVENT_BUS.post(new WorldEvent.Unload(field_71441_e)); field_71441_e.disconnect(); }
            field_71441_e = new WorldClient(serverPlayer.func_71121_q());
            field_71439_g = new EntityPlayerSP(this, field_71441_e, connection);
            field_71439_g.movementInput = new MovementInputFromOptions(field_71474_y);
            field_71441_e.mirror(serverPlayer, field_71439_g);
            if (changed) {
                terrainScreenTicks = 0;
                func_147108_a(new GuiDownloadTerrain());
            }
        } else {
            field_71441_e.mirror(serverPlayer, field_71439_g);
        }
    }

    /** One frame: every client entity through its renderer, RenderWorldLastEvent, then the open screen. Draws nothing. */
    public void renderFrame(float partialTicks) {
        fontRenderer.drawn.clear();
        net.minecraft.client.renderer.Tessellator.func_178181_a().func_178180_c().drawn.clear();
        if (field_71441_e != null && field_71439_g != null) {
            renderManager.cacheView(field_71439_g, partialTicks);
            for (Entity entity : new ArrayList<>(field_71441_e.field_72996_f)) {
                if (entity != field_71439_g || field_71474_y.field_74320_O != 0) renderManager.func_188388_a(entity, partialTicks, false);
            }
            MinecraftForge.EVENT_BUS.post(new RenderWorldLastEvent(renderGlobal, partialTicks));
            if (field_71474_y.field_74320_O == 0) renderOverlays(partialTicks);
        }
        if (field_71462_r != null) field_71462_r.func_73863_a(Mouse.getX() * field_71462_r.field_146294_l / field_71443_c,
                field_71462_r.field_146295_m - Mouse.getY() * field_71462_r.field_146295_m / field_71440_d - 1, partialTicks);
    }

    /** The first-person overlays (in-block, fire, water), each offered to Forge first (RenderBlockOverlayEvent). */
    private void renderOverlays(float partialTicks) {
        EntityPlayerSP player = field_71439_g;
        // Tests only the block at the eye position, where Minecraft samples eight points around
        // the eyes for the block overlay and skips the fire and water overlays for spectators.
        BlockPos eye = new BlockPos(player.field_70165_t, player.field_70163_u + player.func_70047_e(), player.field_70161_v);
        IBlockState state = field_71441_e.func_180495_p(eye);
        if (state.func_185914_p()) MinecraftForge.EVENT_BUS.post(new RenderBlockOverlayEvent(player, partialTicks, RenderBlockOverlayEvent.OverlayType.BLOCK, state, eye));
        if (player.func_70027_ad()) MinecraftForge.EVENT_BUS.post(new RenderBlockOverlayEvent(player, partialTicks, RenderBlockOverlayEvent.OverlayType.FIRE, Blocks.field_150480_ab.func_176223_P(), eye));
        if (state.func_185904_a() == Material.field_151586_h) MinecraftForge.EVENT_BUS.post(new RenderBlockOverlayEvent(player, partialTicks, RenderBlockOverlayEvent.OverlayType.WATER, state, eye));
    }

    /** Console: presses the key binding with this description for one tick (or sends its key to the open screen). */
    public boolean pressKey(String description) {
        if (!holdKey(description, true)) return false;
        heldKey = KeyBinding.byDescription(description).func_151463_i();
        return true;
    }

    /** Console: holds (true) or releases (false) the key of this binding; a press with a screen open goes to the screen. */
    public boolean holdKey(String description, boolean down) {
        KeyBinding key = KeyBinding.byDescription(description);
        if (key == null) return false;
        int code = key.func_151463_i();
        Keyboard.setKeyDown(code, down);
        Mouse.setButtonDown(code + 100, down);
        if (down && field_71462_r != null) return typeKey(code);
        KeyBinding.setKeyBindState(code, down);
        if (down) KeyBinding.onTick(code);
        return true;
    }

    /** Console: the window resized (as Minecraft.resize): the open screen is laid out again at its new scaled size. */
    public void resize(int width, int height) {
        field_71443_c = Math.max(1, width);
        field_71440_d = Math.max(1, height);
        // The screen is laid out again through func_146280_a directly, where Minecraft calls its
        // onResize, so a screen that overrides onResize is not reached.
        if (field_71462_r != null) {
            ScaledResolution size = new ScaledResolution(this);
            field_71462_r.func_146280_a(this, size.func_78326_a(), size.func_78328_b());
        }
    }

    /** Console: one key press into the open screen. */
    public boolean typeKey(int keyCode) {
        Keyboard.enqueue('\0', keyCode);
        return handleScreenInput();
    }

    /** Console: types each character into the open screen. */
    public boolean typeText(String text) {
        for (char c : text.toCharArray()) Keyboard.enqueue(c, 0);
        return handleScreenInput();
    }

    /** Console: a click (press and release) at a GUI point of the open screen. */
    public boolean clickAt(int x, int y, int button) {
        if (field_71462_r == null) return false;
        int dx = (x * field_71443_c + field_71443_c / 2) / field_71462_r.field_146294_l;
        int dy = ((field_71462_r.field_146295_m - 1 - y) * field_71440_d + field_71440_d / 2) / field_71462_r.field_146295_m;
        Mouse.enqueue(dx, dy, button, true, 0);
        Mouse.enqueue(dx, dy, button, false, 0);
        return handleScreenInput();
    }

    /** Console: clicks the middle of the open screen's visible button with this id. */
    public boolean clickButton(int id) {
        for (GuiButton button : screenButtons()) {
            if (button.field_146127_k == id && button.visible) return clickAt(button.x + button.width / 2, button.y + button.height / 2, 0);
        }
        return false;
    }

    public List<GuiButton> screenButtons() { return field_71462_r == null ? new ArrayList<>() : field_71462_r.buttons(); }

    private boolean handleScreenInput() {
        if (field_71462_r == null) {
            while (Mouse.next()) { }
            while (Keyboard.next()) { }
            return false;
        }
        try {
            field_71462_r.func_146269_k();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return true;
    }
}

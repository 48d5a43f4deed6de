/*
 * A Minecraft GuiScreen that shows a codex of chanting features, grouped by category tabs, with a
 * scrolling entry list on the left and a detail pane on the right. The layout fields are computed
 * once in func_73866_w_ and then shared by the draw, click, drag and wheel handlers, which each
 * recompute the visible row count with the same formula. A row becomes the selection when it is
 * hovered during drawing or clicked, and drawDetails renders that feature, drawing an animated
 * OpenGL icon for powers. Scrolling is a row index that is clamped every frame and moved by the
 * wheel or by dragging a thumb; updateScrollbar maps the index to a thumb position and
 * setScrollFromMouse maps a position back to an index.
 */
package fenverio.wizardry_tales.gui;

import fenverio.wizardry_tales.chanting.ChantKeyword;
import fenverio.wizardry_tales.chanting.ChantTheme;
import fenverio.wizardry_tales.chanting.ChantingCodex;
import fenverio.wizardry_tales.data.Tales;

import java.io.IOException;
import java.util.List;

import net.minecraft.client.gui.GuiButton;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.entity.player.EntityPlayer;

import org.lwjgl.input.Mouse;
import org.lwjgl.opengl.GL11;

public final class GuiChantingCodex extends GuiScreen
{
    /**
     * Colours are packed ARGB ints with a full alpha byte and are passed straight to the fill and
     * text calls; rgb() and brighter() read only the low 24 bits.
     */
    private static final int AMBER = 0xFFF1A400;
    private static final int BACKGROUND = 0xFF17191D;
    private static final int PANEL = 0xFF24272C;
    private static final int ROW = 0xFF2B2E33;
    private static final int MUTED = 0xFF96999F;

    private final EntityPlayer player;
    /**
     * Each tab switch resets scroll to 0 and re-selects the first feature of the new category.
     */
    private ChantingCodex.Category category = ChantingCodex.Category.POWERS;
    /**
     * Null when the current category has no features, and in that case the detail pane is not
     * drawn.
     */
    private ChantingCodex.Feature selected;
    /**
     * Index of the first visible row, not a pixel offset; kept within 0..(feature count - visible
     * rows).
     */
    private int scroll;

    /**
     * Written in func_73866_w_ and read by every draw and input method, so those only give correct
     * positions after it has run.
     */
    private int panelX, panelY, panelWidth, panelHeight, listX, listY, listWidth, listHeight;
    /**
     * Recomputed by updateScrollbar during each draw, so the click and drag hit tests work against
     * the geometry of the last frame drawn.
     */
    private int scrollbarX, scrollbarY, scrollbarHeight, scrollbarThumbHeight, scrollbarThumbY;
    /**
     * Set by a press on the scrollbar track and cleared by any mouse release; while it is set,
     * drag events move the thumb and the thumb is drawn amber.
     */
    private boolean draggingScrollbar;
    /**
     * Distance from the thumb's top edge to the grab point, so the thumb keeps the same position
     * under the cursor while it is dragged.
     */
    private int scrollbarDragOffset;

    public GuiChantingCodex(EntityPlayer player)
    {
        this.player = player;
    }

    @Override
    public void func_73866_w_()
    {
        super.func_73866_w_();
        // Clamped to 400..770. Example: with field_146294_l at 854, 854 - 24 = 830 is capped to
        // 770; with 300, 276 is raised to 400, so panelX becomes (300 - 400) / 2 = -50.
        panelWidth = Math.min(770, Math.max(400, this.field_146294_l - 24));
        panelHeight = Math.min(440, Math.max(360, this.field_146295_m - 24));
        panelX = (this.field_146294_l - panelWidth) / 2;
        panelY = (this.field_146295_m - panelHeight) / 2;
        listX = panelX + 14;
        // The list starts 124 px below the panel top, which leaves room for the heading, the
        // progress bar at +48, the tabs at +62..+90 and the list header at +109.
        listY = panelY + 124;
        // 42 = 14 px left margin + 16 px column gap + 14 px right margin, and the rest is split
        // evenly between the two columns; a 770 px panel gives 364 px per column.
        listWidth = (panelWidth - 42) / 2;
        // A 440 px panel gives 301, which the shared formula (301 - 17) / 41 turns into 6 visible
        // rows.
        listHeight = panelHeight - 139;

        // Cleared first so that a repeat call does not stack a second button; the draw method
        // relabels field_146292_n.get(0), which relies on this being the only button.
        this.field_146292_n.clear();
        this.field_146292_n.add(new GuiButton(501, panelX + panelWidth - 128, panelY + 10, 114, 22, "Chant word"));
        // Scroll is not reset here; the next draw clamps it to the current list.
        selectFirstFeature();
    }

    private void selectFirstFeature()
    {
        List<ChantingCodex.Feature> features = ChantingCodex.getFeatures(category);
        selected = features.isEmpty() ? null : features.get(0);
    }

    // Rows are 36 px tall with a 41 px pitch; the thumb is scaled to the visible share of the list.
    private void updateScrollbar(int itemCount, int visibleRows)
    {
        scrollbarX = listX + listWidth - 6;
        scrollbarY = listY;
        // n rows with a 41 px pitch end n * 41 - 5 px below the first row's top, so the track
        // spans exactly the visible rows, bounded to at least 24 px and at most listHeight - 18.
        scrollbarHeight = Math.max(24, Math.min(listHeight - 18, visibleRows * 41 - 5));
        int maximum = Math.max(0, itemCount - visibleRows);
        scrollbarThumbHeight = itemCount <= 0 ? scrollbarHeight : Math.max(16, scrollbarHeight * visibleRows / itemCount);
        // When there are fewer features than rows, the proportional height exceeds the track (241
        // * 6 / 3 = 482), so it is capped at the track height.
        scrollbarThumbHeight = Math.min(scrollbarHeight, scrollbarThumbHeight);
        int travel = scrollbarHeight - scrollbarThumbHeight;
        // The maximum == 0 case avoids dividing by zero. Example: 97 px of travel, scroll 2 and
        // maximum 4 put the thumb 48 px down the track.
        scrollbarThumbY = scrollbarY + (maximum == 0 ? 0 : travel * scroll / maximum);
    }

    private void setScrollFromMouse(int mouseY)
    {
        // This visible-row formula also appears in the draw method, the click handler and the
        // wheel handler, and all four must stay identical.
        int visibleRows = Math.max(1, (listHeight - 17) / 41);
        int count = ChantingCodex.getFeatures(category).size();
        int maximum = Math.max(0, count - visibleRows);
        // At least 1, so the division below cannot divide by zero when the thumb fills the whole
        // track.
        int travel = Math.max(1, scrollbarHeight - scrollbarThumbHeight);
        // The cursor minus the grab offset gives the desired thumb top, which is then pinned
        // inside the track.
        int thumbTop = Math.max(scrollbarY, Math.min(scrollbarY + travel, mouseY - scrollbarDragOffset));
        // This is the reverse of updateScrollbar's mapping, but integer division rounds down. A
        // thumb 48 px down with maximum 4 and travel 97 gives 192 / 97 = 1, not 2.
        scroll = Math.max(0, Math.min(maximum, (thumbTop - scrollbarY) * maximum / travel));
        // The thumb is placed exactly under the cursor during the drag; the next draw recomputes
        // it from scroll, which makes it snap to a row boundary.
        scrollbarThumbY = thumbTop;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks)
    {
        this.func_146276_q_();
        func_73734_a(panelX, panelY, panelX + panelWidth, panelY + panelHeight, BACKGROUND);
        func_73734_a(panelX + 1, panelY + 1, panelX + panelWidth - 1, panelY + 2, AMBER);

        String heading = "CHANTING CODEX";
        this.field_146289_q.func_175063_a(heading, panelX + 38, panelY + 14, AMBER);
        this.field_146289_q.func_78276_b("Discover  |  Understand  |  Master", panelX + 38, panelY + 30, MUTED);

        // The count spans all categories, not only the current tab.
        String progress = ChantingCodex.unlockedCount() + " / " + ChantingCodex.featureCount();
        this.field_146289_q.func_78276_b(progress, panelX + panelWidth - 235, panelY + 14, AMBER);
        this.field_146289_q.func_78276_b("Features unlocked", panelX + panelWidth - 235, panelY + 30, MUTED);
        // The label is rebuilt every frame, so a keyword changed in GuiChantKeyword shows up here;
        // shortKeyword limits it to 8 characters.
        this.field_146292_n.get(0).field_146126_j = "Word: " + shortKeyword(ChantKeyword.getClient());

        // If either flag is false, only the header, progress text and button are drawn; the tabs,
        // list and details are skipped.
        if (!Tales.chanting.chanting || !ChantingCodex.isClientChantingEnabled())
        {
            String disabled = "This feature has been disabled.";
            this.field_146289_q.func_175063_a(disabled, panelX + (panelWidth - this.field_146289_q.func_78256_a(disabled)) / 2, panelY + panelHeight / 2, 0xFFE3E3E3);
            // Still called on this path so the word button is drawn.
            super.func_73863_a(mouseX, mouseY, partialTicks);
            return;
        }

        int progressX = panelX + 14;
        int progressY = panelY + 48;
        int progressW = panelWidth - 28;
        func_73734_a(progressX, progressY, progressX + progressW, progressY + 5, 0xFF393C42);
        // This guards against dividing by zero. Example: a 742 px bar with 5 of 20 features
        // unlocked fills 742 * 5 / 20 = 185 px.
        int fill = ChantingCodex.featureCount() == 0 ? 0 : progressW * ChantingCodex.unlockedCount() / ChantingCodex.featureCount();
        func_73734_a(progressX, progressY, progressX + fill, progressY + 5, AMBER);

        int tabY = panelY + 62;
        int tabGap = 5;
        // The width is always split into six tabs with five gaps, whatever the number of
        // categories. A 770 px panel gives (742 - 25) / 6 = 119 px. The click handler repeats this
        // calculation.
        int tabWidth = (panelWidth - 28 - tabGap * 5) / 6;
        int tabX = panelX + 14;
        for (ChantingCodex.Category tab : ChantingCodex.Category.values())
        {
            boolean active = tab == category;
            // Bounds are inclusive on every side, matching the click handler's test for tabs.
            boolean hover = mouseX >= tabX && mouseX <= tabX + tabWidth && mouseY >= tabY && mouseY <= tabY + 28;
            func_73734_a(tabX, tabY, tabX + tabWidth, tabY + 28, active ? 0xFF41351F : hover ? 0xFF34373D : PANEL);
            if (active) func_73734_a(tabX, tabY + 26, tabX + tabWidth, tabY + 28, AMBER);
            String label = tab.title;
            int labelX = tabX + (tabWidth - this.field_146289_q.func_78256_a(label)) / 2;
            this.field_146289_q.func_78276_b(label, labelX, tabY + 10, active ? 0xFFFFFFFF : 0xFFD6D7DA);
            tabX += tabWidth + tabGap;
        }

        int gap = 16;
        int detailX = listX + listWidth + gap;
        int detailWidth = panelX + panelWidth - 14 - detailX;
        // Both column backgrounds run from panelY + 103 down to 14 px above the panel bottom.
        func_73734_a(listX, panelY + 103, listX + listWidth, panelY + panelHeight - 14, PANEL);
        func_73734_a(detailX, panelY + 103, detailX + detailWidth, panelY + panelHeight - 14, PANEL);
        this.field_146289_q.func_78276_b(category.title.toUpperCase() + "  -  ENTRIES", listX + 9, panelY + 109, MUTED);

        List<ChantingCodex.Feature> features = ChantingCodex.getFeatures(category);
        int rowY = listY;
        int rowH = 36;
        // 17 px at the bottom are held back for the scroll hint drawn at panelHeight - 25.
        int visibleRows = Math.max(1, (listHeight - 17) / 41);
        // Clamped here in case the list is shorter than the last scroll position allows, for
        // example after a category change.
        scroll = Math.min(scroll, Math.max(0, features.size() - visibleRows));
        // Must run after the clamp so the thumb matches the clamped index; the input handlers
        // later read the geometry computed here.
        updateScrollbar(features.size(), visibleRows);
        for (int i = scroll; i < features.size() && i < scroll + visibleRows; i++)
        {
            ChantingCodex.Feature feature = features.get(i);
            boolean hover = mouseX >= listX + 8 && mouseX <= listX + listWidth - 8 && mouseY >= rowY && mouseY <= rowY + rowH;
            // Drawing changes state: hovering a row selects it, and the selection stays on the
            // last hovered row after the cursor leaves the list.
            if (hover) selected = feature;
            boolean active = selected == feature;
            boolean unlocked = ChantingCodex.isUnlocked(feature.id);
            boolean disabled = ChantingCodex.isClientFeatureDisabled(feature);
            func_73734_a(listX + 8, rowY, listX + listWidth - 8, rowY + rowH, active ? 0xFF3B3325 : hover ? 0xFF33363C : ROW);
            if (active)
            {
                func_73734_a(listX + 8, rowY, listX + 10, rowY + rowH, AMBER);
                func_73734_a(listX + 10, rowY, listX + listWidth - 8, rowY + 1, AMBER);
            }
            // Disabled takes precedence over unlocked, so a disabled feature is muted even if it
            // is unlocked.
            int color = disabled ? MUTED : unlocked ? (active ? AMBER : 0xFFE1C47A) : 0xFFB8BBC0;
            // The prefix marks the state: a multiplication sign for disabled, + for unlocked and -
            // for locked.
            this.field_146289_q.func_175063_a((disabled ? "\u00d7  " : unlocked ? "+  " : "-  ") + feature.name, listX + 18, rowY + 13, color);
            String status = disabled ? "OFF" : unlocked ? "OK" : "LOCK";
            // Right-aligned 17 px inside the list's right edge, which leaves room for the
            // scrollbar at listWidth - 6.
            this.field_146289_q.func_78276_b(status, listX + listWidth - 17 - this.field_146289_q.func_78256_a(status), rowY + 13, disabled ? MUTED : unlocked ? AMBER : MUTED);
            rowY += 41;
        }

        // The click handler tests the same overflow condition, so the bar can only be grabbed when
        // it is drawn.
        if (features.size() > visibleRows)
        {
            func_73734_a(scrollbarX, scrollbarY, scrollbarX + 4, scrollbarY + scrollbarHeight, BACKGROUND);
            func_73734_a(scrollbarX, scrollbarThumbY, scrollbarX + 4, scrollbarThumbY + scrollbarThumbHeight, draggingScrollbar ? AMBER : 0xFF9A9DA3);
            this.field_146289_q.func_78276_b("Mouse wheel or drag the bar", listX + 9, panelY + panelHeight - 25, MUTED);
        }

        // The details start 11 px below the column header, and the bottom edge is passed so the
        // footer can be anchored to it.
        if (selected != null) drawDetails(detailX, panelY + 114, detailWidth, panelY + panelHeight - 14, selected);
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private String shortKeyword(String keyword)
    {
        // Example: "abracadabra" becomes "abracada" followed by an ellipsis character.
        return keyword.length() <= 8 ? keyword : keyword.substring(0, 8) + "\u2026";
    }

    @Override
    protected void func_146284_a(GuiButton button)
    {
        // Switches the display to GuiChantKeyword and passes this screen to its constructor.
        if (button.field_146127_k == 501) this.field_146297_k.func_147108_a(new GuiChantKeyword(this));
    }

    private void drawDetails(int x, int y, int w, int bottom, ChantingCodex.Feature feature)
    {
        boolean unlocked = ChantingCodex.isUnlocked(feature.id);
        boolean disabled = ChantingCodex.isClientFeatureDisabled(feature);
        // At most 48 px wide, shrinking on a pane narrower than 72 px so that 12 px margins remain
        // on each side.
        int iconW = Math.min(48, w - 24);
        int iconX = x + (w - iconW) / 2;
        func_73734_a(iconX, y, iconX + iconW, y + 48, 0xFF382F1E);
        func_73734_a(iconX, y, iconX + iconW, y + 1, AMBER);
        func_73734_a(iconX, y + 47, iconX + iconW, y + 48, AMBER);
        // Centred in the 48 px badge, which matches the 48 px frame that drawAnimatedPower draws
        // around its centre.
        drawFeatureIcon(iconX + iconW / 2, y + 24, feature);

        int textY = y + 52;
        String title = feature.name;
        this.field_146289_q.func_175063_a(title, x + (w - this.field_146289_q.func_78256_a(title)) / 2, textY, AMBER);
        textY += 17;
        String state = disabled ? "Disabled" : unlocked ? "Unlocked" : "Locked";
        this.field_146289_q.func_78276_b(state, x + (w - this.field_146289_q.func_78256_a(state)) / 2, textY, disabled ? MUTED : unlocked ? AMBER : MUTED);
        textY += 17;
        func_73734_a(x + 12, textY, x + w - 12, textY + 1, 0xFF44474D);
        textY += 8;
        // Each section returns the y just below its own wrapped text, so the following blocks
        // stack under it whatever the text length.
        textY = section(x, textY, w, "WHAT IT DOES", feature.description, 0xFFFFFFFF);
        textY = section(x, textY, w, "WHY IT'S USEFUL", feature.usefulness, 0xFFE3E3E3);
        // A disabled feature shows a single status block in place of the challenge, cost and
        // example; the last section's return value is unused in both branches.
        if (disabled)
        {
            section(x, textY, w, "STATUS", feature.category == ChantingCodex.Category.POWERS ? "This power has been disabled." : "This chanting feature has been disabled.", 0xFFE3E3E3);
        }
        else
        {
            textY = section(x, textY, w, "CHALLENGE  -  " + feature.challenge.title, feature.challenge.requirement, 0xFFE3E3E3);
            textY = section(x, textY, w, "UNLOCK COST", "Complete the challenge above. No currency is required.", 0xFFE3E3E3);
            section(x, textY, w, "USAGE EXAMPLE", feature.example, AMBER);
        }

        String footer = disabled ? feature.category == ChantingCodex.Category.POWERS ? "THIS POWER HAS BEEN DISABLED" : "THIS FEATURE HAS BEEN DISABLED" : unlocked ? "READY TO USE" : "Complete challenge to unlock";
        // The footer is pinned 31 px above the bottom and does not depend on textY.
        int footerY = bottom - 31;
        func_73734_a(x + 12, footerY, x + w - 12, footerY + 24, disabled ? 0xFF303237 : unlocked ? 0xFF343321 : 0xFF303237);
        this.field_146289_q.func_78276_b(footer, x + (w - this.field_146289_q.func_78256_a(footer)) / 2, footerY + 8, disabled ? MUTED : unlocked ? AMBER : 0xFFC7C9CC);
    }

    // Draws a titled, word-wrapped block and returns the y position below it.
    private int section(int x, int y, int w, String title, String text, int color)
    {
        this.field_146289_q.func_78276_b(title, x + 12, y, AMBER);
        // The wrapped lines are used only to measure the height; the text itself is drawn by
        // func_78279_b with the same width of w - 24.
        List<String> lines = this.field_146289_q.func_78271_c(text, w - 24);
        this.field_146289_q.func_78279_b(text, x + 12, y + 12, w - 24, color);
        // 15 px for the title and gap, one line height per wrapped line with at least one so empty
        // text still takes a line, then a 5 px spacer. Three lines of height h give 20 + 3h.
        return y + 15 + Math.max(1, lines.size()) * this.field_146289_q.field_78288_b + 5;
    }

    private void drawFeatureIcon(int centerX, int centerY, ChantingCodex.Feature feature)
    {
        // Powers get the animated icon; every other category gets a fixed three-square badge.
        if (feature.category == ChantingCodex.Category.POWERS)
        {
            drawAnimatedPower(centerX, centerY, feature);
        }
        else
        {
            func_73734_a(centerX - 9, centerY - 9, centerX + 10, centerY + 10, AMBER);
            func_73734_a(centerX - 5, centerY - 5, centerX + 6, centerY + 6, 0xFF382F1E);
            func_73734_a(centerX - 1, centerY - 1, centerX + 2, centerY + 2, AMBER);
        }
    }

    private void drawAnimatedPower(int centerX, int centerY, ChantingCodex.Feature feature)
    {
        // Keeps the part after the first '.', or the whole id when there is no dot, since -1 + 1 =
        // 0. Example: "power.ignite" becomes "ignite".
        String id = feature.id.substring(feature.id.indexOf('.') + 1);
        int color = powerColor(id);
        int accent = brighter(color);
        // One full animation cycle every six seconds.
        float time = (System.currentTimeMillis() % 6000L) / 6000.0F * ((float)Math.PI * 2.0F);
        // Scales the rings between 0.92 and 1.08, going through two pulses per cycle.
        float pulse = 1.0F + 0.08F * (float)Math.sin(time * 2.0F);

        // The dark square and its four 1 px edges are drawn in screen coordinates before the
        // translation below.
        func_73734_a(centerX - 24, centerY - 24, centerX + 24, centerY + 24, 0xFF191B20);
        func_73734_a(centerX - 24, centerY - 24, centerX + 24, centerY - 23, color);
        func_73734_a(centerX - 24, centerY + 23, centerX + 24, centerY + 24, color);
        func_73734_a(centerX - 24, centerY - 24, centerX - 23, centerY + 24, color);
        func_73734_a(centerX + 23, centerY - 24, centerX + 24, centerY + 24, color);

        // The push and translate let the glyph helpers draw around the origin. Texturing and depth
        // testing are turned off and blending is turned on so the alpha values given to glColor4f
        // apply.
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(centerX, centerY, 0.0F);
        GlStateManager.func_179090_x();
        GlStateManager.func_179097_i();
        GlStateManager.func_179147_l();
        GlStateManager.func_179112_b(770, 771);

        // Drawn in this order, so the rings lie under the glyph and the particles lie over it; the
        // id hash seeds fixed angular offsets that differ between powers.
        drawPowerRings(time, pulse, color, accent, id.hashCode());
        drawPowerGlyph(id, time, color, accent);
        drawPowerParticles(time, id.hashCode(), color, accent);

        // Undoes the setup in reverse order, resetting the line width and the colour to opaque
        // white so later GUI drawing is not tinted or thickened by the icon.
        GL11.glLineWidth(1.0F);
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        GlStateManager.func_179126_j();
        GlStateManager.func_179098_w();
        GlStateManager.func_179121_F();
    }

    private void drawPowerRings(float time, float pulse, int color, int accent, int seed)
    {
        float[] main = rgb(color);
        float[] bright = rgb(accent);
        GL11.glLineWidth(1.25F);
        // The outer ring is 17 px, in the main colour and fainter, turning one way; the inner ring
        // is 12 px, in the brighter colour, turning the other way faster.
        for (int ring = 0; ring < 2; ring++)
        {
            float radius = (ring == 0 ? 17.0F : 12.0F) * pulse;
            float[] tint = ring == 0 ? main : bright;
            GL11.glColor4f(tint[0], tint[1], tint[2], ring == 0 ? 0.42F : 0.72F);
            for (int arc = 0; arc < 4; arc++)
            {
                // Four arcs start a quarter turn apart, and the seed adds a fixed offset of up to
                // 7 * 0.04 = 0.28 rad.
                double start = time * (ring == 0 ? -0.55 : 0.80) + arc * Math.PI / 2.0 + (seed & 7) * 0.04;
                GL11.glBegin(GL11.GL_LINE_STRIP);
                // Eight vertices spaced pi/28 apart span pi/4, so each arc covers half of its
                // quarter and leaves a gap of the same size.
                for (int step = 0; step <= 7; step++)
                {
                    double angle = start + step * Math.PI / 28.0;
                    GL11.glVertex2d(Math.cos(angle) * radius, Math.sin(angle) * radius);
                }
                GL11.glEnd();
            }
        }
    }

    private void drawPowerParticles(float time, int seed, int color, int accent)
    {
        for (int i = 0; i < 6; i++)
        {
            // Six particles start 60 degrees apart, and even and odd particles orbit in opposite
            // directions; seed & 15 adds up to 1.95 rad.
            double angle = time * (i % 2 == 0 ? 0.80 : -0.65) + i * Math.PI / 3.0 + (seed & 15) * 0.13;
            // The orbit radius swings between 15.2 and 18.8 px, with each particle out of phase
            // with the others.
            double radius = 17.0 + 1.8 * Math.sin(time * 2.0 + i);
            float size = i % 2 == 0 ? 1.7F : 1.1F;
            int particleColor = i % 2 == 0 ? accent : color;
            float[] rgb = rgb(particleColor);
            GL11.glColor4f(rgb[0], rgb[1], rgb[2], 0.9F);
            double x = Math.cos(angle) * radius;
            double y = Math.sin(angle) * radius;
            GL11.glBegin(GL11.GL_QUADS);
            GL11.glVertex2d(x - size, y - size);
            GL11.glVertex2d(x + size, y - size);
            GL11.glVertex2d(x + size, y + size);
            GL11.glVertex2d(x - size, y + size);
            GL11.glEnd();
        }
    }

    private void drawPowerGlyph(String id, float time, int color, int accent)
    {
        float[] main = rgb(color);
        float[] bright = rgb(accent);
        // This colour applies to any glyph that does not set its own first; the bolt's polygon
        // relies on it.
        GL11.glColor4f(main[0], main[1], main[2], 0.98F);

        // The first matching group wins. These groupings are separate from powerColor's, so
        // "spill" gets the flame shape but a cyan colour.
        if (isOneOf(id, "ignite", "extinguish", "vaporize", "spill"))
        {
            drawFlameGlyph(main, bright);
        }
        else if (isOneOf(id, "thunder", "make_weather", "accelerate"))
        {
            drawBoltGlyph(main, bright);
        }
        else if ("freeze".equals(id))
        {
            drawSnowGlyph(time, bright);
        }
        else if (isOneOf(id, "explode", "attack", "knockback"))
        {
            drawBurstGlyph(time, main, bright);
        }
        else if (isOneOf(id, "repair", "heal", "restore", "fortify", "undo_magic"))
        {
            drawCrossGlyph(bright);
        }
        else if (isOneOf(id, "locate", "sense", "show_potions"))
        {
            drawRadarGlyph(time, main, bright);
        }
        else if (isOneOf(id, "shield", "reflect", "barricade"))
        {
            drawShieldGlyph(time, main, bright);
        }
        else if (isOneOf(id, "move", "teleport", "change_dimension", "pull", "undo_gravity"))
        {
            drawArrowGlyph(time, bright);
        }
        else
        {
            // Any id not listed above gets the rotating rune.
            drawRuneGlyph(id, time, main, bright);
        }
    }

    private void drawFlameGlyph(float[] main, float[] bright)
    {
        GL11.glColor4f(main[0], main[1], main[2], 1.0F);
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        // The fan starts at the tip, and the last vertex repeats the first to close the outline.
        GL11.glVertex2f(0, -9); GL11.glVertex2f(-3, -3); GL11.glVertex2f(-7, 1);
        GL11.glVertex2f(-6, 7); GL11.glVertex2f(0, 10); GL11.glVertex2f(6, 7);
        GL11.glVertex2f(7, 1); GL11.glVertex2f(3, -3); GL11.glVertex2f(0, -9);
        GL11.glEnd();
        GL11.glColor4f(bright[0], bright[1], bright[2], 1.0F);
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glVertex2f(0, 6); GL11.glVertex2f(-3, 2); GL11.glVertex2f(-1, -3);
        GL11.glVertex2f(2, 0); GL11.glVertex2f(3, 4); GL11.glVertex2f(0, 6);
        GL11.glEnd();
    }

    private void drawBoltGlyph(float[] main, float[] bright)
    {
        // Filled with the main colour set in drawPowerGlyph.
        GL11.glBegin(GL11.GL_POLYGON);
        GL11.glVertex2f(1, -10); GL11.glVertex2f(-7, 1); GL11.glVertex2f(-1, 1);
        GL11.glVertex2f(-3, 10); GL11.glVertex2f(7, -2); GL11.glVertex2f(1, -2);
        GL11.glEnd();
        GL11.glColor4f(bright[0], bright[1], bright[2], 0.9F);
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex2f(1, -7); GL11.glVertex2f(-4, 0);
        GL11.glVertex2f(-4, 0); GL11.glVertex2f(0, 0);
        GL11.glEnd();
    }

    private void drawSnowGlyph(float time, float[] color)
    {
        GL11.glColor4f(color[0], color[1], color[2], 1.0F);
        GL11.glLineWidth(2.0F);
        GL11.glPushMatrix();
        // The whole flake rocks by up to 8 degrees either way inside its own pushed matrix.
        GL11.glRotatef((float)Math.sin(time) * 8.0F, 0, 0, 1);
        GL11.glBegin(GL11.GL_LINES);
        // Three lines through the centre at 0, 60 and 120 degrees make six arms, and each arm gets
        // a pair of barbs at 58% of its length.
        for (int arm = 0; arm < 3; arm++)
        {
            double angle = arm * Math.PI / 3.0;
            double dx = Math.cos(angle) * 9.0;
            double dy = Math.sin(angle) * 9.0;
            GL11.glVertex2d(-dx, -dy); GL11.glVertex2d(dx, dy);
            for (int side = -1; side <= 1; side += 2)
            {
                double bx = side * dx * 0.58;
                double by = side * dy * 0.58;
                GL11.glVertex2d(bx, by); GL11.glVertex2d(bx - Math.cos(angle + 0.7) * 3.5, by - Math.sin(angle + 0.7) * 3.5);
                GL11.glVertex2d(bx, by); GL11.glVertex2d(bx - Math.cos(angle - 0.7) * 3.5, by - Math.sin(angle - 0.7) * 3.5);
            }
        }
        GL11.glEnd();
        GL11.glPopMatrix();
    }

    private void drawBurstGlyph(float time, float[] main, float[] bright)
    {
        for (int i = 0; i < 8; i++)
        {
            // Eight spikes in alternating colours turn slowly as one group; each runs from radius
            // 3 to radius 10 with a base 0.36 rad wide.
            double angle = i * Math.PI / 4.0 + time * 0.30;
            float[] color = i % 2 == 0 ? bright : main;
            GL11.glColor4f(color[0], color[1], color[2], 1.0F);
            GL11.glBegin(GL11.GL_TRIANGLES);
            GL11.glVertex2d(Math.cos(angle) * 3.0, Math.sin(angle) * 3.0);
            GL11.glVertex2d(Math.cos(angle - 0.18) * 10.0, Math.sin(angle - 0.18) * 10.0);
            GL11.glVertex2d(Math.cos(angle + 0.18) * 10.0, Math.sin(angle + 0.18) * 10.0);
            GL11.glEnd();
        }
        GL11.glColor4f(bright[0], bright[1], bright[2], 1.0F);
        GL11.glBegin(GL11.GL_TRIANGLE_FAN);
        GL11.glVertex2f(0, 0);
        // Seventeen rim vertices, with the last repeating the first to close the central disc.
        for (int i = 0; i <= 16; i++)
        {
            double angle = i * Math.PI * 2.0 / 16.0;
            GL11.glVertex2d(Math.cos(angle) * 3.5, Math.sin(angle) * 3.5);
        }
        GL11.glEnd();
    }

    private void drawCrossGlyph(float[] color)
    {
        GL11.glColor4f(color[0], color[1], color[2], 1.0F);
        GL11.glBegin(GL11.GL_QUADS);
        // Two overlapping 5 px wide quads make a plus sign 18 px across.
        GL11.glVertex2f(-2.5F, -9); GL11.glVertex2f(2.5F, -9); GL11.glVertex2f(2.5F, 9); GL11.glVertex2f(-2.5F, 9);
        GL11.glVertex2f(-9, -2.5F); GL11.glVertex2f(9, -2.5F); GL11.glVertex2f(9, 2.5F); GL11.glVertex2f(-9, 2.5F);
        GL11.glEnd();
    }

    private void drawRadarGlyph(float time, float[] main, float[] bright)
    {
        GL11.glColor4f(main[0], main[1], main[2], 0.9F);
        // Two circles of 20 segments each, with radii 4 and 8.
        for (int ring = 1; ring <= 2; ring++)
        {
            GL11.glBegin(GL11.GL_LINE_LOOP);
            for (int i = 0; i < 20; i++)
            {
                double angle = i * Math.PI * 2.0 / 20.0;
                GL11.glVertex2d(Math.cos(angle) * ring * 4.0, Math.sin(angle) * ring * 4.0);
            }
            GL11.glEnd();
        }
        GL11.glColor4f(bright[0], bright[1], bright[2], 1.0F);
        GL11.glBegin(GL11.GL_LINES);
        GL11.glVertex2f(0, 0);
        // The sweep line is 9 px long and makes one turn per six-second cycle.
        GL11.glVertex2d(Math.cos(time) * 9.0, Math.sin(time) * 9.0);
        GL11.glEnd();
    }

    private void drawShieldGlyph(float time, float[] main, float[] bright)
    {
        GL11.glColor4f(main[0], main[1], main[2], 0.85F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        GL11.glVertex2f(-8, -8); GL11.glVertex2f(0, -10); GL11.glVertex2f(8, -8);
        GL11.glVertex2f(7, 2); GL11.glVertex2f(0, 10); GL11.glVertex2f(-7, 2);
        GL11.glEnd();
        GL11.glColor4f(bright[0], bright[1], bright[2], 1.0F);
        GL11.glBegin(GL11.GL_LINES);
        // The bar inside the shield outline moves up and down by up to 2 px.
        float offset = (float)Math.sin(time * 2.0F) * 2.0F;
        GL11.glVertex2f(-4, offset); GL11.glVertex2f(4, offset);
        GL11.glEnd();
    }

    private void drawArrowGlyph(float time, float[] color)
    {
        GL11.glColor4f(color[0], color[1], color[2], 1.0F);
        GL11.glLineWidth(2.0F);
        GL11.glBegin(GL11.GL_LINES);
        // Only the tail slides, by up to 2 px, so the shaft stretches and shrinks while the
        // arrowhead stays at x = 8.
        float shift = (float)Math.sin(time * 2.0F) * 2.0F;
        GL11.glVertex2f(-9 + shift, 0); GL11.glVertex2f(8, 0);
        GL11.glVertex2f(8, 0); GL11.glVertex2f(2, -6);
        GL11.glVertex2f(8, 0); GL11.glVertex2f(2, 6);
        GL11.glEnd();
    }

    private void drawRuneGlyph(String id, float time, float[] main, float[] bright)
    {
        int seed = id.hashCode();
        GL11.glPushMatrix();
        // Even hashes turn at 24 and odd hashes at -31 per unit of time; a negative odd hash gives
        // seed % 2 == -1, which is not 0, so it also takes -31.
        GL11.glRotatef((time * (seed % 2 == 0 ? 24.0F : -31.0F)) % 360.0F, 0, 0, 1);
        GL11.glColor4f(main[0], main[1], main[2], 0.9F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        for (int i = 0; i < 4; i++)
        {
            // Corners at 45 degrees plus quarter turns form an axis-aligned square before the
            // rotation is applied.
            double angle = Math.PI / 4.0 + i * Math.PI / 2.0;
            GL11.glVertex2d(Math.cos(angle) * 10.0, Math.sin(angle) * 10.0);
        }
        GL11.glEnd();
        GL11.glColor4f(bright[0], bright[1], bright[2], 1.0F);
        GL11.glBegin(GL11.GL_LINE_LOOP);
        for (int i = 0; i < 4; i++)
        {
            double angle = Math.PI / 4.0 + i * Math.PI / 2.0;
            GL11.glVertex2d(Math.cos(angle) * 5.0, Math.sin(angle) * 5.0);
        }
        GL11.glEnd();
        GL11.glPopMatrix();
    }

    private int powerColor(String id)
    {
        // When a player exists and ChantTheme.isClientKonras is true for that player, every power
        // is drawn amber and the table below is skipped.
        if (field_146297_k.field_71439_g != null && ChantTheme.isClientKonras(field_146297_k.field_71439_g)) return AMBER;
        if (isOneOf(id, "ignite", "explode", "vaporize", "extinguish")) return 0xFFFF8B32;
        if (isOneOf(id, "thunder", "make_weather", "accelerate")) return 0xFF58C8FF;
        if ("freeze".equals(id)) return 0xFF8FE8FF;
        if (isOneOf(id, "break", "rust", "remove", "undo_gravity")) return 0xFFC69B67;
        if (isOneOf(id, "repair", "heal", "restore", "fortify", "growth", "grow", "harvest", "saturate")) return 0xFF75DD83;
        if (isOneOf(id, "reflect", "shield", "barricade", "disarm")) return AMBER;
        if (isOneOf(id, "locate", "sense", "show_potions", "illuminate")) return 0xFFFFE46E;
        if (isOneOf(id, "spill", "pull", "teleport", "move", "change_dimension")) return 0xFF66D8E8;
        if (isOneOf(id, "color", "disguise", "enchant", "replica", "create", "transform", "summon")) return 0xFFBE8BFF;
        if (isOneOf(id, "mute", "undo_magic")) return 0xFFB7A4DC;
        if (isOneOf(id, "shrink", "knockback", "attack")) return 0xFFFF6978;
        // Unlisted powers get a stable colour derived from their id.
        int[] fallback = new int[]{0xFFFFA24A, 0xFF5BC9F5, 0xFF83D788, 0xFFC19BFF, 0xFFFFD76B};
        // floorMod keeps the index in 0..4 even for negative hashes; a hash of -7 picks index 3.
        return fallback[Math.floorMod(id.hashCode(), fallback.length)];
    }

    private int brighter(int color)
    {
        // Adds 55 to each channel and caps it at 255. Example: 0xFFFF8B32 becomes 0xFFFFC269, as
        // red stays at 255, green goes from 139 to 194 and blue from 50 to 105.
        int red = Math.min(255, ((color >> 16) & 0xFF) + 55);
        int green = Math.min(255, ((color >> 8) & 0xFF) + 55);
        int blue = Math.min(255, (color & 0xFF) + 55);
        return 0xFF000000 | (red << 16) | (green << 8) | blue;
    }

    private float[] rgb(int color)
    {
        // Alpha is dropped, and callers pass their own alpha to glColor4f.
        return new float[]{((color >> 16) & 0xFF) / 255.0F, ((color >> 8) & 0xFF) / 255.0F, (color & 0xFF) / 255.0F};
    }

    private boolean isOneOf(String value, String... options)
    {
        // A null value never matches, because option.equals(null) is false.
        for (String option : options) if (option.equals(value)) return true;
        return false;
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException
    {
        // Only the left button reaches the tab, scrollbar and row checks; every other button goes
        // straight to the superclass.
        if (mouseButton == 0)
        {
            // This repeats the draw method's tab geometry, and the two copies must change together
            // or clicks will miss the drawn tabs.
            int tabY = panelY + 62;
            int tabGap = 5;
            int tabWidth = (panelWidth - 28 - tabGap * 5) / 6;
            int tabX = panelX + 14;
            for (ChantingCodex.Category tab : ChantingCodex.Category.values())
            {
                if (mouseX >= tabX && mouseX <= tabX + tabWidth && mouseY >= tabY && mouseY <= tabY + 28)
                {
                    category = tab;
                    scroll = 0;
                    selectFirstFeature();
                    return;
                }
                tabX += tabWidth + tabGap;
            }

            List<ChantingCodex.Feature> features = ChantingCodex.getFeatures(category);
            int rowY = listY;
            int visibleRows = Math.max(1, (listHeight - 17) / 41);
            // The hit area is the 4 px bar widened by 2 px on each side, and it uses the geometry
            // stored by the last draw.
            if (features.size() > visibleRows
                    && mouseX >= scrollbarX - 2 && mouseX <= scrollbarX + 6
                    && mouseY >= scrollbarY && mouseY <= scrollbarY + scrollbarHeight)
            {
                draggingScrollbar = true;
                // Grabbing the thumb keeps the grab offset; clicking elsewhere on the track
                // centres the thumb on the cursor and jumps the list there at once.
                if (mouseY >= scrollbarThumbY && mouseY <= scrollbarThumbY + scrollbarThumbHeight) scrollbarDragOffset = mouseY - scrollbarThumbY;
                else
                {
                    scrollbarDragOffset = scrollbarThumbHeight / 2;
                    setScrollFromMouse(mouseY);
                }
                return;
            }
            // Mirrors the draw loop's row positions and its 36 px row height, so a click selects
            // the row under the cursor.
            for (int i = scroll; i < features.size() && i < scroll + visibleRows; i++)
            {
                if (mouseX >= listX + 8 && mouseX <= listX + listWidth - 8 && mouseY >= rowY && mouseY <= rowY + 36)
                {
                    selected = features.get(i);
                    return;
                }
                rowY += 41;
            }
        }
        // Clicks on a tab, the scrollbar or a row return early; every other press goes to the
        // superclass handler.
        super.func_73864_a(mouseX, mouseY, mouseButton);
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceMouseClick)
    {
        // Moves the thumb only while a drag that started on the bar is in progress and the left
        // button is held.
        if (draggingScrollbar && clickedMouseButton == 0) setScrollFromMouse(mouseY);
        else super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceMouseClick);
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state)
    {
        // Any button release ends a drag, even one that began elsewhere.
        draggingScrollbar = false;
        super.func_146286_b(mouseX, mouseY, state);
    }

    @Override
    public void func_146274_d() throws IOException
    {
        super.func_146274_d();
        // Only the sign of the wheel delta is used: each event moves one row, with a negative
        // delta moving down the list, and the result is clamped to 0..max.
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0)
        {
            int visibleRows = Math.max(1, (listHeight - 17) / 41);
            int max = Math.max(0, ChantingCodex.getFeatures(category).size() - visibleRows);
            scroll = Math.max(0, Math.min(max, scroll + (wheel < 0 ? 1 : -1)));
        }
    }

    @Override
    public boolean func_73868_f() { return false; }
}

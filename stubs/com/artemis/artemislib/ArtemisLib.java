// Stand-in for ArtemisLib's mod class: gives living entities the size capability and attributes, and scales a transformed entity by them each tick.
package com.artemis.artemislib;

import com.artemis.artemislib.compatibilities.sizeCap.ISizeCap;
import com.artemis.artemislib.compatibilities.sizeCap.SizeCapPro;
import com.artemis.artemislib.util.attributes.ArtemisLibAttributes;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

@Mod(modid = "artemislib", name = "ArtemisLib")
@Mod.EventBusSubscriber(modid = "artemislib")
public class ArtemisLib {

    @Mod.EventHandler
    public void preInit(FMLPreInitializationEvent event) { SizeCapPro.register(); }

    @SubscribeEvent
    public static void attach(AttachCapabilitiesEvent<Entity> event) {
        if (!(event.getObject() instanceof EntityLivingBase)) return;
        EntityLivingBase living = (EntityLivingBase) event.getObject();
        living.func_110140_aT().registerAttribute(ArtemisLibAttributes.ENTITY_HEIGHT);
        living.func_110140_aT().registerAttribute(ArtemisLibAttributes.ENTITY_WIDTH);
        if (SizeCapPro.sizeCapability != null) event.addCapability(new ResourceLocation("artemislib", "size"), new SizeCapPro());
    }

    /** Untransformed: the defaults follow the natural size. Transformed: the size is the defaults times the attributes. */
    @SubscribeEvent
    public static void update(LivingEvent.LivingUpdateEvent event) {
        EntityLivingBase e = event.getEntityLiving();
        ISizeCap cap = e.hasCapability(SizeCapPro.sizeCapability, null) ? e.getCapability(SizeCapPro.sizeCapability, null) : null;
        if (cap == null) return;
        if (!cap.getTrans()) {
            cap.setDefaultWidth(e.field_70130_N);
            cap.setDefaultHeight(e.field_70131_O);
            return;
        }
        float w = (float) (cap.getDefaultWidth() * e.func_110148_a(ArtemisLibAttributes.ENTITY_WIDTH).func_111126_e());
        float h = (float) (cap.getDefaultHeight() * e.func_110148_a(ArtemisLibAttributes.ENTITY_HEIGHT).func_111126_e());
        if (w > 0 && h > 0 && (w != e.field_70130_N || h != e.field_70131_O)) {
            e.field_70130_N = w;
            e.field_70131_O = h;
            e.func_70107_b(e.field_70165_t, e.field_70163_u, e.field_70161_v);
        }
    }
}

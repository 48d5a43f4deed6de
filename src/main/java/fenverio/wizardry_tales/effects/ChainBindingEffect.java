package fenverio.wizardry_tales.effects;

import net.minecraft.client.Minecraft;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.potion.Potion;
import net.minecraft.util.EnumParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.WorldServer;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

/**
 * Negative effect that pins an entity: on every tick it is active, horizontal motion is cut and
 * upward motion stopped, with particles on both sides.
 */
public class ChainBindingEffect extends Potion {

    // Ресурс для иконки эффекта
    public static final ResourceLocation CHAIN_OVERLAY_TEXTURE = new ResourceLocation("wizardry_tales", "textures/effects/chain_overlay.png");

    public ChainBindingEffect() {
        // Тип эффекта - негативный, цвет - коричневый
        super(true, 0x8B4513);
        this.func_76390_b("effect.wizardry_tales.chain_binding"); // Имя для локализации
        this.func_76399_b(0, 0); // Индекс иконки в текстуре
    }

    @Override
    public boolean func_76397_a(int duration, int amplifier) {
        return true; // Эффект работает каждый тик
    }

    @Override
    public void func_76394_a(EntityLivingBase entity, int amplifier) {
        // Замедление для игроков и мобов. On both sides: a player is moved by its own client.
        entity.field_70159_w *= 0.02;
        entity.field_70179_y *= 0.02;

        // Не даём подпрыгивать
        if (entity.field_70181_x > 0.05) {
            entity.field_70181_x = 0;
        }

        if (!entity.field_70170_p.field_72995_K) {
            if (entity.field_70170_p.field_73012_v.nextInt(3) == 0) {
                // Amplifier 0 gives 2 particles and amplifier 3 gives 5. Even indices spawn CRIT
                // and odd ones SMOKE_NORMAL.
                int particleCount = 2 + amplifier;
                for (int i = 0; i < particleCount; i++) {
                    double angle = entity.field_70170_p.field_73012_v.nextDouble() * Math.PI * 2;
                    // Distance from the entity's axis falls between 0.3 and 0.8.
                    double distance = 0.3 + entity.field_70170_p.field_73012_v.nextDouble() * 0.5;

                    double offsetX = Math.cos(angle) * distance;
                    double offsetZ = Math.sin(angle) * distance;
                    double offsetY = entity.field_70170_p.field_73012_v.nextDouble() * entity.field_70131_O;

                    double particleX = entity.field_70165_t + offsetX;
                    double particleY = entity.field_70163_u + offsetY;
                    double particleZ = entity.field_70161_v + offsetZ;

                    // Частицы цепей - комбинация критических ударов и дыма
                    if (i % 2 == 0) {
                        // Negated offsets give CRIT particles a velocity pointing back toward the
                        // entity.
                        // Sent to the clients around, as a server world draws nothing; count 0 keeps the velocity.
                        ((WorldServer) entity.field_70170_p).func_180505_a(
                                net.minecraft.util.EnumParticleTypes.CRIT, false,
                                particleX, particleY, particleZ, 0,
                                -offsetX * 0.1, 0.02, -offsetZ * 0.1, 1.0
                        );
                    } else {
                        // Добавляем частицы дыма для эффекта "цепей"
                        ((WorldServer) entity.field_70170_p).func_180505_a(
                                net.minecraft.util.EnumParticleTypes.SMOKE_NORMAL, false,
                                particleX, particleY, particleZ, 0,
                                0.0, 0.05, 0.0, 1.0 // Дым медленно поднимается
                        );
                    }
                }
            }

            // Периодически вызываем визуальный эффект "кандалов"
            if (entity.field_70173_aa % 10 == 0) { // Каждые полсекунды
                // Создаем кольцо частиц вокруг моба для визуализации кандалов
                int ringParticles = 8;
                for (int i = 0; i < ringParticles; i++) {
                    // Eight evenly spaced points, 45 degrees apart, at radius 0.6 and half the
                    // entity's height.
                    double angle = (Math.PI * 2 * i) / ringParticles;
                    double radius = 0.6;
                    
                    double ringX = Math.cos(angle) * radius;
                    double ringZ = Math.sin(angle) * radius;
                    double ringY = entity.field_70163_u + entity.field_70131_O * 0.5;
                    
                    double particleX = entity.field_70165_t + ringX;
                    double particleZ = entity.field_70161_v + ringZ;
                    
                    ((WorldServer) entity.field_70170_p).func_180505_a(
                            net.minecraft.util.EnumParticleTypes.VILLAGER_ANGRY, false,
                            particleX, ringY, particleZ, 0,
                            0.0, 0.01, 0.0, 1.0
                    );
                }
            }
        } else {
            // На клиенте добавляем частицы для видимого эффекта цепей
            if (entity.field_70170_p.field_73012_v.nextInt(2) == 0) {
                // Цепи вокруг сущности
                double particleX = entity.field_70165_t + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * entity.field_70130_N * 1.5;
                double particleY = entity.field_70163_u + entity.field_70170_p.field_73012_v.nextDouble() * entity.field_70131_O;
                double particleZ = entity.field_70161_v + (entity.field_70170_p.field_73012_v.nextDouble() - 0.5) * entity.field_70130_N * 1.5;
                
                entity.field_70170_p.func_175688_a(
                        net.minecraft.util.EnumParticleTypes.FIREWORKS_SPARK,
                        particleX, particleY, particleZ,
                        0.0, 0.0, 0.0
                );
            }
        }
    }

    @SideOnly(Side.CLIENT)
    @Override
    public boolean func_76400_d() {
        return true; // Эффект имеет иконку
    }
    
    @SideOnly(Side.CLIENT)
    @Override
    public int func_76392_e() {
        // The texture is bound every time the index is asked for, before the index set in the
        // constructor is returned.
        Minecraft.func_71410_x().func_110434_K().func_110577_a(CHAIN_OVERLAY_TEXTURE);
        return super.func_76392_e();
    }
}

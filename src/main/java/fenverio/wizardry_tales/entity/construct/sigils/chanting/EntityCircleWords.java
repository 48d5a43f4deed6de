/*
 * Base for circles that carry a list of spell words and decide who may trigger them. Alongside the
 * words it keeps amount, the index of the last word, which the spawn-data writer and reader use to
 * size the list. With sealOwner set, only the caster activates the circle. In that case
 * getActivationTargets widens the search, so a caster standing at the edge still counts.
 */
package fenverio.wizardry_tales.entity.construct.sigils.chanting;

import fenverio.wizardry_tales.entity.construct.EntityMagicCircle;

import com.google.common.collect.Lists;

import electroblob.wizardry.util.EntityUtils;
import electroblob.wizardry.util.NBTExtras;

import io.netty.buffer.ByteBuf;

import java.util.List;

import javax.annotation.Nonnull;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagString;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;
import net.minecraftforge.fml.common.network.ByteBufUtils;

public abstract class EntityCircleWords extends EntityMagicCircle {

    public List<String>  words = Lists.newArrayList();
    /**
     * Equals words.size() - 1 when set through setWords, with -1 meaning no words.
     */
    public int amount = -1;
    public boolean sealOwner;

    public EntityCircleWords(World world) {
        super(world);
    }

    public EntityCircleWords(World world, List<String> words){
        super(world);
        this.setWords(words);
    }

    /**
     * Keeps the given list rather than a copy, and a null list throws on the size call. Editing
     * words directly afterwards leaves amount out of step, and readSpawnData reads amount + 1
     * strings.
     */
    public void setWords(List<String> list){
        this.words = list;
        this.amount = words.size() - 1;
    }

    public void setSealOwner(boolean sealOwner) {
        this.sealOwner = sealOwner;
    }

    protected boolean canBeActivatedBy(Entity entity){
        // With sealOwner set, isValidTarget is not consulted at all.
        return this.sealOwner ? entity == this.getCaster() : this.isValidTarget(entity);
    }
    protected List<EntityLivingBase> getActivationTargets(){
        // Radius never drops below 0.5: width 0.6 gives 0.5, width 4 gives 2.
        double radius = Math.max(0.5d, this.field_70130_N / 2d);
        List<EntityLivingBase> targets = EntityUtils.getLivingWithinRadius(radius, this.field_70165_t, this.field_70163_u,
                this.field_70161_v, this.field_70170_p);
        // Without sealOwner, canBeActivatedBy does all further filtering of this list.
        if (!this.sealOwner) {
            return targets;
        }
        EntityLivingBase owner = getCaster();
        // The owner is added only if field_70128_L is false and it is within 2.0 vertically of the
        // circle.
        if (owner == null || owner.field_70128_L || Math.abs(owner.field_70163_u - this.field_70163_u) > 2.0d) {
            return targets;
        }
        // Horizontal reach grows by half the owner's width: radius 2 and owner width 0.6 give 2.3.
        double horizontalRadius = radius + Math.max(0.0d, owner.field_70130_N / 2d);
        double dx = owner.field_70165_t - this.field_70165_t;
        double dz = owner.field_70161_v - this.field_70161_v;
        if (dx * dx + dz * dz <= horizontalRadius * horizontalRadius && !targets.contains(owner)) {
            targets.add(owner);
        }
        return targets;
    }

    @Override
    protected void func_70014_b(@Nonnull NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        nbt.func_74768_a("amount", this.amount);
        nbt.func_74757_a("sealOwner", this.sealOwner);
        NBTExtras.storeTagSafely(nbt, "words", NBTExtras.listToNBT(words, NBTTagString::new));
    }

    @Override
    protected void func_70037_a(NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        this.amount = nbt.func_74762_e("amount");
        this.sealOwner = nbt.func_74767_n("sealOwner");
        this.words = Lists.newArrayList(NBTExtras.NBTToList(nbt.func_150295_c("words", Constants.NBT.TAG_STRING), NBTTagString::func_150285_a_));
    }

    @Override
    public void writeSpawnData(ByteBuf data) {
        super.writeSpawnData(data);
        data.writeInt(amount);
        // Words follow amount in order, and the reader uses amount to know how many follow.
        for (String word : words) ByteBufUtils.writeUTF8String(data, word);
        data.writeBoolean(this.sealOwner);
    }

    @Override
    public void readSpawnData(ByteBuf data) {
        super.readSpawnData(data);
        amount = data.readInt();
        // Inserts into the existing list, which starts empty on a freshly built entity.
        if (amount > -1) for (int i = 0; i <= amount; i++)
            this.words.add(i, ByteBufUtils.readUTF8String(data));
        this.sealOwner = data.readBoolean();
    }
}

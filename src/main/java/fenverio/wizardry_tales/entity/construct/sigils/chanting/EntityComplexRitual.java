/*
 * Base for timed rituals that consume dropped ingredient items near themselves and then run until
 * their life ends. On update 1, firstTick decides whether the ritual may exist, and ritualStart
 * gets its first chance; it is retried until 80% of lifetime. Once started, findItem collects more
 * ingredients until ingUsed reaches ingReq. After that, tick runs each update, and visualEffects
 * also runs where field_72995_K holds. Each consumed item removes its ingredient entry, extends
 * lifetime and sets a delay. despawn calls ritualEnd before the parent's despawn.
 */
package fenverio.wizardry_tales.entity.construct.sigils.chanting;

import fenverio.wizardry_tales.api.Solver;
import fenverio.wizardry_tales.api.wizardry.ArcaneColor;
import fenverio.wizardry_tales.entity.construct.EntityMagicScaled;

import com.google.common.collect.Lists;

import electroblob.wizardry.constants.Element;
import electroblob.wizardry.registry.WizardryItems;
import electroblob.wizardry.util.NBTExtras;
import electroblob.wizardry.util.ParticleBuilder;

import io.netty.buffer.ByteBuf;

import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.entity.item.EntityItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.Vec3d;
import net.minecraft.world.World;
import net.minecraftforge.common.util.Constants;

public abstract class EntityComplexRitual extends EntityMagicScaled {

    public Vec3d itemPos = new Vec3d(0, 0, 0);
    /**
     * Filled by the subclass's getIngredients while this class's fields initialize. That is after
     * the parent constructor but before any subclass field initializer or constructor body, so an
     * override must not rely on subclass instance state.
     */
    public List<ItemStack> ingredients = getIngredients();
    public ItemStack result = stack(WizardryItems.spell_book);
    public boolean ritualStarted = false;
    public int ingUsed = 0;
    public int delay = 0;
    /**
     * Items needed before tick runs, the starting item included; the size-and-lifetime constructor
     * leaves it at 3.
     */
    public int ingReq = 3;
    /**
     * Metadata value that matchesIngredients(ItemStack) treats as matching any metadata.
     */
    public static final int ANY_META = 32767;

    public EntityComplexRitual(World worldIn, int ingRequired) {
        super(worldIn);
        // Fixed size of 6 by 0.2 and a lifetime of 120.
        this.func_70105_a(6f, 0.2f);
        this.setMaxLife(120);
        this.func_189654_d(true);
        this.field_70145_X = true;
        this.ingReq = ingRequired;
    }

    public EntityComplexRitual(World world, float size, int lifetime) {
        super(world);
        this.func_70105_a(size, 0.2f);
        this.setMaxLife(lifetime);
        this.func_189654_d(true);
        this.field_70145_X = true;
    }

    protected abstract Element getElement();
    protected abstract List<ItemStack> getIngredients();

    public void setMaxLife(int life){
        this.lifetime = life;
    }

    public int getMaxLife(){
        return this.lifetime;
    }

    public int getLife(){
        return this.field_70173_aa;
    }

    public ItemStack itemContained(){
        return result;
    }

    public void setResult(ItemStack stack){
        result = stack;
    }

    /**
     * Returning false makes update 1 call the parent despawn directly, so ritualEnd does not run.
     */
    protected boolean firstTick(){
        return true;
    }

    protected void itemConsumed(EntityItem entity){
        // Each consumed item extends lifetime, which also pushes back the 80% cutoff used for
        // starting.
        this.lifetime += Solver.asTicks(3);
    }
    protected boolean isConsumedEffects(EntityItem entity){
        return true;
    }

    protected void usualUpdate(){}

    protected abstract boolean ritualStart();
    protected abstract void tick();
    protected abstract void ritualEnd();
    protected abstract void visualEffects();

    public boolean ritualStarted(){
        return ritualStarted;
    }

    public boolean ritualContinues(){
        // ingReq 4 needs the starting item plus three more.
        return ingUsed >= ingReq;
    }

    /**
     * Consumes one item from the first match in the box grown 1 sideways and 2 vertically; nothing
     * matches while delay is above zero. With ignoreMetadata true, metadata is ignored when the
     * ingredient entry is removed.
     */
    public boolean findItem(Predicate<EntityItem> matcher, boolean ignoreMetadata){
        List<EntityItem> entityItems = field_70170_p.func_72872_a(EntityItem.class,
                this.func_174813_aQ().func_72314_b(1, 2, 1));
        for (EntityItem entityItem : entityItems){
            // The method returns on the first match, so one update consumes at most one item.
            if (delay == 0 && entityItem != null && !entityItem.func_92059_d().func_190926_b() &&
                    matcher.test(entityItem)){
                itemPos = entityItem.func_174791_d();
                ingUsed++;
                // Read before the shrink: a single item leaves an empty stack, which reads as air.
                ItemStack used = entityItem.func_92059_d().func_77946_l();
                // Only one item leaves the stack, even when the entity holds several.
                entityItem.func_92059_d().func_190918_g(1);
                itemConsumed(entityItem);
                if (isConsumedEffects(entityItem) && field_70170_p.field_72995_K){
                    double x = field_70165_t;
                    double z = field_70161_v;
                    Vec3d target = new Vec3d(x, 255, z);
                    ParticleBuilder.create(ParticleBuilder.Type.BEAM).clr(ArcaneColor.byElement(getElement()))
                            .pos(x, this.field_70163_u, z).target(target).scale(2).time(40).spawn(field_70170_p);
                }
                for (ItemStack s : ingredients){
                    if (s.func_77973_b() == used.func_77973_b() && (ignoreMetadata ||
                            s.func_77960_j() == used.func_77960_j())){
                        // Breaking right after the removal keeps the for-each from running over
                        // the changed list. Only the first matching entry goes, so duplicate
                        // entries need one item each.
                        ingredients.remove(s); break;
                    }
                }
                // Blocks further matches until the update loop counts delay back down to zero.
                delay = Solver.asTicks(2);
                return true;
            }
        }
        return false;
    }

    @Nullable
    public AxisAlignedBB func_70046_E() {
        return null;
    }
    
    public ItemStack stack(Item item)
    {
        return new ItemStack(item);
    }

    public ItemStack stack(Item item, int metadata)
    {
        return new ItemStack(item, 1, metadata);
    }
    public List<ItemStack> setIngredients(Item... stacks)
    {
        List<ItemStack> list = Lists.newArrayList();
        for(Item item : stacks){
            list.add(new ItemStack(item));
        }
        return list;
    }

    public List<ItemStack> setIngredients(ItemStack... stacks)
    {
        List<ItemStack> list = Lists.newArrayList();
       Collections.addAll(list, stacks);
        return list;
    }

    public boolean matchesIngredients(Item item)
    {
        // Compares the item only; metadata in the ingredient list is ignored.
        return this.ingredients.stream().anyMatch(s -> s.func_77973_b() == item);
    }

    public boolean matchesIngredients(ItemStack item)
    {
        // An ingredient with metadata ANY_META matches the same item at metadata 0 or 5; one with
        // metadata 2 matches only 2.
        return this.ingredients.stream().anyMatch(s -> s.func_77973_b() == item.func_77973_b() &&
                (s.func_77960_j() == ANY_META || s.func_77960_j() == item.func_77960_j()));
    }


    @Override
    public void func_70071_h_(){
        super.func_70071_h_();
        // Counted down before any findItem call in this update.
        if(delay > 0) delay--;
        if(!ritualStarted()){
            if(field_70173_aa == 1){
                if (!firstTick()) {
                    super.despawn();
                    return;
                }
                ritualStarted = ritualStart();
                // Runs after ritualStart, so itemPos becomes this entity's func_174791_d even when
                // an item was consumed just now.
                itemPos = func_174791_d();
            }
            else if(field_70173_aa <= lifetime * 0.8f) {
                ritualStarted = ritualStart();
            }
        }
        if(ritualStarted()){
            if(ritualContinues()) {
                tick();
                if (field_70170_p.field_72995_K) {
                    visualEffects();
                }
            }
            else{
                // Matches item and metadata, with ANY_META as a wildcard, while findItem then
                // removes the entry ignoring metadata. Items with field_70173_aa under 40 are
                // skipped.
                findItem((x) ->  matchesIngredients(x.func_92059_d()) &&
                        x.field_70173_aa >= 40, true);
            }
        }
        usualUpdate();
    }

    @Override
    public void despawn(){
        // ritualEnd sees the final state before the parent's despawn runs.
        ritualEnd();
        super.despawn();
    }

    @Override
    protected void func_70037_a(NBTTagCompound nbt) {
        super.func_70037_a(nbt);
        ritualStarted = nbt.func_74767_n("ritual_started");
        itemPos = new Vec3d(nbt.func_74769_h("i_pos_x"), nbt.func_74769_h("i_pos_y"),
                nbt.func_74769_h("i_pos_z"));
        ingUsed = nbt.func_74762_e("ingUsed");
        ingReq = nbt.func_74762_e("ingReq");

        NBTTagList tagList = nbt.func_150295_c("Ingredients", Constants.NBT.TAG_COMPOUND);
        // An absent or empty list leaves ingredients as built by getIngredients. The writer skips
        // an empty list, so a save taken after every ingredient was used reloads the full set.
        if (tagList.func_74745_c() > 0) {
            for (int i = 0; i < tagList.func_74745_c(); ++i) {
                NBTTagCompound tag = tagList.func_150305_b(i);
                // Slots are written as bytes, so indices past 127 come back negative and are
                // skipped.
                byte slot = tag.func_74771_c("Slot");
                // Only indices already in the list are overwritten; entries past the saved ones
                // were consumed and are dropped below.
                if (slot >= 0 && slot < ingredients.size()) {
                    ingredients.set(slot, new ItemStack(tag));
                }
            }
            if (tagList.func_74745_c() < ingredients.size()) ingredients.subList(tagList.func_74745_c(), ingredients.size()).clear();
        }

        // The writer stores exactly one compound; if several are present, the last one wins.
        NBTTagList result = nbt.func_150295_c("Result", Constants.NBT.TAG_COMPOUND);
        if (result.func_74745_c() > 0) {
            for (int i = 0; i < result.func_74745_c(); ++i) {
                NBTTagCompound tag = result.func_150305_b(i);
                this.result = new ItemStack(tag);
            }
        }
    }

    @Override
    protected void func_70014_b(NBTTagCompound nbt) {
        super.func_70014_b(nbt);
        nbt.func_74757_a("ritual_started", ritualStarted);
        nbt.func_74780_a("i_pos_x", itemPos.field_72450_a);
        nbt.func_74780_a("i_pos_y", itemPos.field_72448_b);
        nbt.func_74780_a("i_pos_z", itemPos.field_72449_c);
        nbt.func_74768_a("ingUsed", ingUsed);
        nbt.func_74768_a("ingReq", ingReq);

        NBTTagCompound tagCompound;
        NBTTagList itemList = new NBTTagList();
        if (ingredients.size() > 0) {
            for (int i = 0; i < ingredients.size(); ++i) {
                ItemStack stack = ingredients.get(i);
                tagCompound = new NBTTagCompound();
                tagCompound.func_74774_a("Slot", (byte) i);
                stack.func_77955_b(tagCompound);
                itemList.func_74742_a(tagCompound);
            }
            NBTExtras.storeTagSafely(nbt, "Ingredients", itemList);
        }

        NBTTagList result = new NBTTagList();
        tagCompound = new NBTTagCompound();
        this.result.func_77955_b(tagCompound);
        result.func_74742_a(tagCompound);
        NBTExtras.storeTagSafely(nbt, "Result", result);
    }

    @Override
    public void writeSpawnData(ByteBuf data) {
        super.writeSpawnData(data);
        // Order must match readSpawnData: flag, ingUsed, then ingReq. This method adds neither
        // ingredients nor itemPos.
        data.writeBoolean(ritualStarted);
        data.writeInt(ingUsed);
        data.writeInt(ingReq);
    }

    @Override
    public void readSpawnData(ByteBuf data) {
        super.readSpawnData(data);
        ritualStarted = data.readBoolean();
        ingUsed = data.readInt();
        ingReq = data.readInt();
    }
    @Override
    public boolean func_70067_L() {
        return false;
    }

    @Override
    public boolean func_90999_ad() {
        return false;
    }
}

// Stand-in for Minecraft's Level: blocks in a map (air by default), entities in a list, game time and a sound log.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.entity.LevelEntityGetter;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public abstract class Level {
    /** Height of an empty column, the bottom of the world. */
    private static final int MIN_Y = -64;

    public final RandomSource random = RandomSource.create();
    public final boolean isClientSide;
    @Nullable
    private final Level integrated;
    private final Map<BlockPos, BlockState> blocks;
    protected final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    private final DamageSources damageSources = new DamageSources();
    private final List<SoundRecord> sounds = new ArrayList<>();

    /** A client level passes the server level it shows, sharing its blocks and clock (integrated game). */
    protected Level(boolean isClientSide, @Nullable Level integrated) {
        this.isClientSide = isClientSide;
        this.integrated = integrated;
        this.blocks = integrated == null ? new HashMap<>() : integrated.blocks;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public long getGameTime() {
        return integrated == null ? gameTime : integrated.getGameTime();
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    /** Flags only tell the game whom to notify; nothing listens here. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = state.isAir() ? blocks.remove(pos) : blocks.put(pos, state);
        return (old == null ? Blocks.AIR.defaultBlockState() : old) != state;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /** Removes any block, bedrock too (callers check hardness); no drops: this world has no item entities. */
    public boolean destroyBlock(BlockPos pos, boolean drop, @Nullable Entity breaker) {
        BlockState state = getBlockState(pos);
        if (state.isAir()) {
            return false;
        }
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** One above the highest block that stops movement in the column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored, unlike Minecraft, whose types count different blocks:
        // here each counts only blocks that stop movement, so blocks at y 3 and 7 give 8 and an
        // empty column gives -64.
        int top = MIN_Y;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == x && p.getZ() == z && e.getValue().blocksMotion()) {
                top = Math.max(top, p.getY() + 1);
            }
        }
        return top;
    }

    /** Walks the ray block by block and stops at the first block that stops movement. */
    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 d = context.getTo().subtract(from);
        int x = Mth.floor(from.x);
        int y = Mth.floor(from.y);
        int z = Mth.floor(from.z);
        int sx = (int) Math.signum(d.x);
        int sy = (int) Math.signum(d.y);
        int sz = (int) Math.signum(d.z);
        // Ray time at which the next x, y or z block boundary is crossed, and the time one block takes.
        double nx = boundary(from.x, x, d.x);
        double ny = boundary(from.y, y, d.y);
        double nz = boundary(from.z, z, d.z);
        double t = 0.0;
        while (true) {
            BlockPos pos = new BlockPos(x, y, z);
            if (getBlockState(pos).blocksMotion()) {
                return new BlockHitResult(from.add(d.scale(t)));
            }
            t = Math.min(nx, Math.min(ny, nz));
            if (t > 1.0) {
                return BlockHitResult.miss(context.getTo());
            }
            if (t == nx) {
                x += sx;
                nx += 1.0 / Math.abs(d.x);
            } else if (t == ny) {
                y += sy;
                ny += 1.0 / Math.abs(d.y);
            } else {
                z += sz;
                nz += 1.0 / Math.abs(d.z);
            }
        }
    }

    private static double boundary(double start, int block, double delta) {
        if (delta == 0.0) {
            return Double.POSITIVE_INFINITY;
        }
        return (delta > 0 ? block + 1 - start : start - block) / Math.abs(delta);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : List.copyOf(entities)) {
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) {
                found.add(type.cast(e));
            }
        }
        return found;
    }

    public List<Entity> getEntities(@Nullable Entity except, AABB box, Predicate<? super Entity> filter) {
        return getEntitiesOfClass(Entity.class, box, e -> e != except && filter.test(e));
    }

    public LevelEntityGetter<Entity> getEntities() {
        return uuid -> find(e -> e.getUUID().equals(uuid));
    }

    public boolean addFreshEntity(Entity entity) {
        // Always true; Minecraft's server level returns false when an entity with the same UUID is
        // already present, while this stub only skips the very same object.
        if (!entities.contains(entity)) {
            entities.add(entity);
        }
        return true;
    }

    @Nullable
    public Entity getEntity(int id) {
        return find(e -> e.getId() == id);
    }

    @Nullable
    public Player getPlayerByUUID(UUID uuid) {
        return find(e -> e instanceof Player && e.getUUID().equals(uuid)) instanceof Player p ? p : null;
    }

    @Nullable
    private Entity find(Predicate<Entity> test) {
        for (Entity e : entities) {
            if (!e.isRemoved() && test.test(e)) {
                return e;
            }
        }
        return null;
    }

    public void playSound(@Nullable Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // The except player and the source are ignored and every call is logged, where Minecraft
        // sends the sound to nearby players other than except.
        sounds.add(new SoundRecord(sound, x, y, z, volume, pitch));
    }

    public void playSound(@Nullable Player except, double x, double y, double z, Holder<SoundEvent> sound,
                          SoundSource source, float volume, float pitch) {
        playSound(except, x, y, z, sound.value(), source, volume, pitch);
    }

    /** The server shows no particles; the client level records them. */
    public void addParticle(ParticleOptions options, double x, double y, double z, double dx, double dy, double dz) {
    }

    /**
     * Living entities within radius are hurt and pushed away, more the closer they are; unless the
     * interaction is NONE, breakable blocks within radius are removed.
     */
    public void explode(@Nullable Entity source, double x, double y, double z, float radius, ExplosionInteraction interaction) {
        Vec3 center = new Vec3(x, y, z);
        Entity cause = source instanceof Projectile p && p.getOwner() != null ? p.getOwner() : source;
        DamageSource damage = damageSources.explosion(source, cause);
        for (LivingEntity target : getEntitiesOfClass(LivingEntity.class, new AABB(center, center).inflate(radius),
                e -> e != source && e.isAlive())) {
            Vec3 away = target.position().subtract(center);
            // Unlike Minecraft, which reaches entities out to twice the radius and scales by how
            // much of the entity the blast sees, this is a plain falloff: radius 3 at distance 1.5
            // gives impact 0.5, damage 22 and a push of length 0.5.
            double impact = 1.0 - away.length() / radius;
            if (impact <= 0.0) {
                continue;
            }
            target.hurt(damage, (float) (1.0 + 14.0 * radius * impact));
            Vec3 push = away.normalize().scale(impact);
            target.push(push.x, push.y, push.z);
            target.hurtMarked = true;
        }
        if (interaction == ExplosionInteraction.NONE) {
            return;
        }
        BlockPos origin = BlockPos.containing(center);
        int r = Mth.ceil(radius);
        for (int dx = -r; dx <= r; dx++) {
            for (int dy = -r; dy <= r; dy++) {
                for (int dz = -r; dz <= r; dz++) {
                    BlockPos pos = origin.offset(dx, dy, dz);
                    if (dx * dx + dy * dy + dz * dz <= radius * radius
                            && getBlockState(pos).getDestroySpeed(this, pos) >= 0.0F) {
                        destroyBlock(pos, false, source);
                    }
                }
            }
        }
    }

    /** Sounds played in this level, oldest first. */
    public List<SoundRecord> soundLog() {
        return sounds;
    }

    public record SoundRecord(SoundEvent sound, double x, double y, double z, float volume, float pitch) {
    }

    public enum ExplosionInteraction {
        NONE,
        BLOCK
    }
}

// Stand-in for the game's server world: terrain from a surface-height function, water up to sea level,
// and the entities in it.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.IntBinaryOperator;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.RandomState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public class ServerLevel extends Level {
	public ResourceKey<Level> dimension = OVERWORLD;
	private final RandomSource random;
	private final ServerChunkCache chunkSource;
	private final Block ground;
	private final WorldBorder border = new WorldBorder();
	private final Set<List<Integer>> loaded = new HashSet<>();
	private final List<Entity> entities = new ArrayList<>();

	public ServerLevel(long seed, IntBinaryOperator surface, Block ground) {
		super(false);
		random = new RandomSource(seed);
		chunkSource = new ServerChunkCache(new ChunkGenerator(surface), new RandomState());
		this.ground = ground;
	}

	public void tick() {
		gameTime++;
		for (Entity e : List.copyOf(entities)) if (!e.removed) e.tick();
		entities.removeIf(e -> e.removed);
		// Only the post-tick event is posted here; the game posts LevelTickEvent.Pre as well.
		NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(this));
	}

	public ResourceKey<Level> dimension() {
		return dimension;
	}

	public RandomSource getRandom() {
		return random;
	}

	public List<ServerPlayer> players() {
		return entities.stream().filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
	}

	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
		return getEntities(null, box, type::isInstance).stream().map(type::cast).toList();
	}

	public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
		return entities.stream().filter(e -> e != except && !e.removed && e.getBoundingBox().intersects(box) && filter.test(e)).toList();
	}

	public boolean addFreshEntity(Entity entity) {
		return entities.add(entity);
	}

	public boolean hasChunkAt(BlockPos pos) {
		int cx = pos.x() >> 4, cz = pos.z() >> 4;
		// Chunks within 8 of a player's chunk count as loaded, where the game follows actual chunk
		// loading.
		return loaded.contains(List.of(cx, cz)) || players().stream().anyMatch(p ->
			Math.abs(((int) Math.floor(p.getX()) >> 4) - cx) <= 8 && Math.abs(((int) Math.floor(p.getZ()) >> 4) - cz) <= 8);
	}

	public void getChunk(int cx, int cz) {
		// Only marks the chunk loaded; the game's getChunk returns the chunk itself.
		loaded.add(List.of(cx, cz));
	}

	public BlockState getBlockState(BlockPos pos) {
		int surface = chunkSource.getGenerator().getBaseHeight(pos.x(), pos.z(), Heightmap.Types.WORLD_SURFACE_WG, this, chunkSource.randomState());
		return (pos.y() < surface ? ground : pos.y() < getSeaLevel() ? Blocks.WATER : Blocks.AIR).defaultBlockState();
	}

	public FluidState getFluidState(BlockPos pos) {
		return getBlockState(pos).getFluidState();
	}

	// One above the highest block that is solid or holds fluid, leaves not counted.
	public int getHeight(Heightmap.Types type, int x, int z) {
		// The heightmap type is ignored, whereas the game's types count different blocks.
		for (int y = getMaxY(); y >= getMinY(); y--) {
			BlockState s = getBlockState(new BlockPos(x, y, z));
			if ((s.block().solid || s.block().fluid) && !s.is(BlockTags.LEAVES)) return y + 1;
		}
		return getMinY();
	}

	public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource channel, float volume, float pitch) {
		sounds.add(new Effect(sound, x, y, z));
	}

	public void sendParticles(ParticleOptions type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
		// Only recorded, one entry per call whatever the count, with no particles sent.
		particles.add(new Effect(type, x, y, z));
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	public WorldBorder getWorldBorder() {
		return border;
	}

	public int getSeaLevel() {
		return 63;
	}

	public int getMinY() {
		return -64;
	}

	public int getMaxY() {
		return 319;
	}
}

// Stand-in for Minecraft's BlockGetter (not the real game): read access to blocks, plus the block ray cast.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

public interface BlockGetter {
    BlockEntity m_7702_(BlockPos pos);

    BlockState m_8055_(BlockPos pos);

    default FluidState m_6425_(BlockPos pos) { return m_8055_(pos).m_60819_(); }

    /** Walks the voxels along the segment and returns the first shape face hit, or a miss at the end point. */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 a = ctx.m_45702_(), b = ctx.m_45693_();
        double dx = b.f_82479_ - a.f_82479_, dy = b.f_82480_ - a.f_82480_, dz = b.f_82481_ - a.f_82481_;
        int x = (int) Math.floor(a.f_82479_), y = (int) Math.floor(a.f_82480_), z = (int) Math.floor(a.f_82481_);
        int ex = (int) Math.floor(b.f_82479_), ey = (int) Math.floor(b.f_82480_), ez = (int) Math.floor(b.f_82481_);
        int sx = dx > 0 ? 1 : -1, sy = dy > 0 ? 1 : -1, sz = dz > 0 ? 1 : -1;
        double tdx = dx == 0 ? Double.MAX_VALUE : Math.abs(1 / dx), tdy = dy == 0 ? Double.MAX_VALUE : Math.abs(1 / dy), tdz = dz == 0 ? Double.MAX_VALUE : Math.abs(1 / dz);
        double tx = dx == 0 ? Double.MAX_VALUE : tdx * (dx > 0 ? x + 1 - a.f_82479_ : a.f_82479_ - x);
        double ty = dy == 0 ? Double.MAX_VALUE : tdy * (dy > 0 ? y + 1 - a.f_82480_ : a.f_82480_ - y);
        double tz = dz == 0 ? Double.MAX_VALUE : tdz * (dz > 0 ? z + 1 - a.f_82481_ : a.f_82481_ - z);
        // Gives up after 4096 voxels and reports a miss; Minecraft's traversal has no such cap and
        // walks the whole segment.
        for (int guard = 0; guard < 4096; guard++) {
            BlockPos pos = new BlockPos(x, y, z);
            BlockState state = m_8055_(pos);
            BlockHitResult hit = clipShape(a, b, pos, ctx.m_45694_(state, this, pos));
            BlockHitResult fhit = clipShape(a, b, pos, ctx.m_45698_(state.m_60819_(), this, pos));
            if (fhit != null && (hit == null || a.m_82557_(fhit.m_82450_()) < a.m_82557_(hit.m_82450_()))) hit = fhit;
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez) break;
            if (tx <= ty && tx <= tz) { if (tx > 1) break; x += sx; tx += tdx; }
            else if (ty <= tz) { if (ty > 1) break; y += sy; ty += tdy; }
            else { if (tz > 1) break; z += sz; tz += tdz; }
        }
        Direction face = Math.abs(dx) >= Math.abs(dy) && Math.abs(dx) >= Math.abs(dz) ? (dx > 0 ? Direction.WEST : Direction.EAST)
                : Math.abs(dy) >= Math.abs(dz) ? (dy > 0 ? Direction.DOWN : Direction.UP) : (dz > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.m_82426_(b, face, new BlockPos(ex, ey, ez));
    }

    /** Nearest entry of the segment a-b into any box of a shape placed at pos, or null. */
    private static BlockHitResult clipShape(Vec3 a, Vec3 b, BlockPos pos, VoxelShape shape) {
        if (shape.m_83281_()) return null;
        double[] best = {Double.MAX_VALUE};
        Direction[] face = {null};
        double ox = pos.m_123341_(), oy = pos.m_123342_(), oz = pos.m_123343_();
        double[] o = {a.f_82479_, a.f_82480_, a.f_82481_};
        double[] d = {b.f_82479_ - a.f_82479_, b.f_82480_ - a.f_82480_, b.f_82481_ - a.f_82481_};
        shape.m_83286_((x1, y1, z1, x2, y2, z2) -> {
            double[] lo = {x1 + ox, y1 + oy, z1 + oz}, hi = {x2 + ox, y2 + oy, z2 + oz};
            double tmin = 0, tmax = 1;
            int axis = -1;
            for (int i = 0; i < 3; i++) {
                // A zero-length segment inside a shape counts as a hit here; Minecraft's
                // VoxelShape.clip returns null when the segment is almost zero length.
                if (Math.abs(d[i]) < 1.0E-9) {
                    if (o[i] < lo[i] || o[i] > hi[i]) return;
                    continue;
                }
                double t1 = (lo[i] - o[i]) / d[i], t2 = (hi[i] - o[i]) / d[i];
                if (t1 > t2) { double t = t1; t1 = t2; t2 = t; }
                if (t1 > tmin) { tmin = t1; axis = i; }
                tmax = Math.min(tmax, t2);
                if (tmin > tmax) return;
            }
            if (tmin < best[0]) {
                best[0] = tmin;
                face[0] = switch (axis) {
                    case 0 -> d[0] > 0 ? Direction.WEST : Direction.EAST;
                    case 1 -> d[1] > 0 ? Direction.DOWN : Direction.UP;
                    case 2 -> d[2] > 0 ? Direction.NORTH : Direction.SOUTH;
                    // A segment starting inside a box gets face UP here; Minecraft's
                    // VoxelShape.clip gives the face opposite the ray's main direction instead.
                    default -> Direction.UP;
                };
            }
        });
        if (face[0] == null) return null;
        Vec3 at = new Vec3(o[0] + d[0] * best[0], o[1] + d[1] * best[0], o[2] + d[2] * best[0]);
        return new BlockHitResult(at, face[0], pos, best[0] == 0);
    }
}

// Stand-in for Minecraft's MultiBufferSource: hands out a vertex sink per render type.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** One vertex as handed over: position already through the pose, colour packed ARGB. */
    final class Vertex {
        public float x, y, z, u, v, nx, ny, nz;
        public int color, overlay, light;
    }

    /** Keeps every vertex per render type, in order, for the host and tests to read. */
    final class Recording implements MultiBufferSource {
        private final Map<RenderType, List<Vertex>> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            // The game's buffer source fills vertex buffers and draws them, while this keeps every
            // vertex as data; equal render types share one list.
            List<Vertex> list = buffers.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                private Vertex last;

                @Override
                public VertexConsumer addVertex(float x, float y, float z) {
                    last = new Vertex();
                    last.x = x;
                    last.y = y;
                    last.z = z;
                    list.add(last);
                    return this;
                }

                @Override
                public VertexConsumer setColor(int r, int g, int b, int a) {
                    // Packs colour as ARGB: r 255, g 0, b 0, a 128 gives 0x80FF0000.
                    last.color = a << 24 | r << 16 | g << 8 | b;
                    return this;
                }

                @Override
                public VertexConsumer setUv(float u, float v) {
                    last.u = u;
                    last.v = v;
                    return this;
                }

                @Override
                public VertexConsumer setOverlay(int overlay) {
                    last.overlay = overlay;
                    return this;
                }

                @Override
                public VertexConsumer setLight(int light) {
                    last.light = light;
                    return this;
                }

                @Override
                public VertexConsumer setNormal(float x, float y, float z) {
                    last.nx = x;
                    last.ny = y;
                    last.nz = z;
                    return this;
                }
            };
        }

        public Map<RenderType, List<Vertex>> buffers() {
            return buffers;
        }

        public List<Vertex> vertices(RenderType type) {
            return buffers.getOrDefault(type, List.of());
        }
    }
}

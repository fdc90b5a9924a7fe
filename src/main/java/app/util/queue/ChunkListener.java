/*
 * Receives one batch of chunks exactly as it was emitted.
 */
package app.util.queue;

import app.util.queue.chunk.Chunk;

public interface ChunkListener {

    void onChunks(Chunk[] chunks);
}

package app.util.queue;

import java.util.LinkedList;
import java.util.Queue;

import app.util.queue.chunk.Chunk;

/**
 * Buffers chunk batches while no listener is attached and replays them in arrival order on attach.
 */
public class ChunkQueue implements Attachable {

    public Queue<Chunk[]> pending = new LinkedList<>();
    public ChunkListener listener;

    @Override
    public void detach() {
        listener = null;
    }

    @Override
    public void attach(ChunkListener listener) {
        // Setting the listener first means batches emitted during replay go straight to it rather
        // than to the queue.
        this.listener = listener;
        // deliver everything buffered while no listener was attached
        while (!pending.isEmpty() && null != this.listener) {
            Chunk[] c = pending.poll();
            // A listener may call detach while handling a batch; the loop then ends and the
            // batches after it stay queued.
            if (null != this.listener) {
                this.listener.onChunks(c);
            } else {
                pending.add(c);
            }
        }
    }
}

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
        while (!pending.isEmpty() && null != listener) {
            Chunk[] c = pending.poll();
            // Rechecked because a listener may call detach while handling a batch; the batch is
            // then queued again.
            if (null != this.listener) {
                this.listener.onChunks(c);
            } else {
                pending.add(c);
            }
        }
    }
}

/*
 * Sends navigation chunks straight to the queue's listener, or stores each batch in the queue
 * until a listener attaches, keeping batches in order.
 */
package app.util.queue;

import app.util.queue.chunk.Chunk;

public class ChunkEmitter {

    public ChunkQueue buffer = new ChunkQueue();

    public void emit(Chunk... chunks) {
        if (null != buffer.listener) {
            buffer.listener.onChunks(chunks);
        } else {
            buffer.pending.add(chunks);
        }
    }

    public void navigateTo(NamedBase screen) {
        emit(new Chunk.Forward(screen));
    }

    public void newRootScreen(NamedBase screen) {
        // Both chunks travel as one batch, so they reach the listener together.
        emit(new Chunk.BackToRoot(), new Chunk.Replace(screen));
    }

    public void replace(NamedBase screen) {
        emit(new Chunk.Replace(screen));
    }

    public void exit() {
        emit(new Chunk.Back());
    }
}

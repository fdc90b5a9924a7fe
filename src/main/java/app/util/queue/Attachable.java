/*
 * Lets a single ChunkListener be connected to and disconnected from a chunk source.
 */
package app.util.queue;

public interface Attachable {

    void detach();

    void attach(ChunkListener listener);
}

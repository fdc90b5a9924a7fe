/*
 * Holds one replaceable reference to a ChunkEmitter or its subclass.
 */
package app.util.queue;

public class Holder<T extends ChunkEmitter> {
    public T value;

    public Holder(T value) {
        this.value = value;
    }
}

package app.util.queue.chunk;

import app.util.queue.NamedBase;

/**
 * One navigation step for the listener; the screen is null where a kind needs none.
 */
public abstract class Chunk {

    /**
     * Null for Back and BackToRoot. Forward and Replace pass on whatever they get, null included.
     */
    public final NamedBase screen;

    /**
     * Package-private, so no class outside this package can add a kind.
     */
    Chunk(NamedBase screen) {
        this.screen = screen;
    }

    /** Opens the screen on top of the current one. */
    public static final class Forward extends Chunk {
        public Forward(NamedBase screen) {
            super(screen);
        }
    }

    /** Puts the screen in place of the current one. */
    public static final class Replace extends Chunk {
        public Replace(NamedBase screen) {
            super(screen);
        }
    }

    /** Goes back to the first screen of the chain. */
    public static final class BackToRoot extends Chunk {
        public BackToRoot() {
            super(null);
        }
    }

    /** Closes the current screen. */
    public static final class Back extends Chunk {
        public Back() {
            super(null);
        }
    }
}

package app.util.queue;

public abstract class NamedBase {

    /**
     * Canonical name is null for anonymous and local subclasses.
     */
    public String name = getClass().getCanonicalName();
}

public abstract class AbstractTask extends Node2 {

    abstract void execute();
    int priority;

    abstract int handle(SoundMixer2 mixer);
    /**
     * Always throws, so no instance or subclass can be built.
     */
    AbstractTask() throws Throwable {
        throw new Error();
    }
}

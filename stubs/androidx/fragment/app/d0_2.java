package androidx.fragment.app;

/**
 * Stand-in for the internals of androidx.fragment's FragmentManager that BackPressCallback kind 2
 * (the library's own back callback) calls; the real members are not public. Nothing in the app
 * builds it.
 */
public class d0_2 {
    public static final class Callback {
        public boolean a;
    }

    public static final class Dispatcher {
        public void c() {
        }
    }

    public final Callback h = new Callback();
    public final Dispatcher g = new Dispatcher();

    /** Runs the pending transactions; there are none here. */
    public boolean x(boolean allowStateLoss) {
        return false;
    }

    /** Pops the back stack; it is empty here. */
    public boolean M() {
        return false;
    }
}

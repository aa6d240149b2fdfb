// Stands for an unidentified SDK's first-draw listener (MultiTaskRunnable's default branch).
package app.draw;

import android.view.View;
import android.view.ViewTreeObserver;
import java.util.ArrayList;
import java.util.List;

public class ViewDrawListener implements ViewTreeObserver.OnDrawListener {
    public State state = new State();
    public View view;

    @Override
    public void onDraw() {
    }

    public static class State {
        public boolean drawn;
        public final List<Object> pending = new ArrayList<>();
    }
}

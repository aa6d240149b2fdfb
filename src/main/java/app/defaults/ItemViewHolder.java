package app.defaults;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
    public final View view;

    public ItemViewHolder(View view) {
        super(view);
        this.view = view;
    }
}

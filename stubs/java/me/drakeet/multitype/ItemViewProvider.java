/*
 * Stand-in for MultiType 2.x's me.drakeet.multitype.ItemViewProvider, which no registry serves:
 * makes and fills the RecyclerView rows of one item class inside a MultiTypeAdapter.
 */
package me.drakeet.multitype;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public abstract class ItemViewProvider<C, V extends RecyclerView.ViewHolder> {

    @NonNull
    protected abstract V onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent);

    protected abstract void onBindViewHolder(@NonNull V holder, @NonNull C item);
}

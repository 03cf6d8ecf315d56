/*
 * Stand-in for MultiType 2.x's me.drakeet.multitype.MultiTypeAdapter, which no registry serves:
 * a RecyclerView adapter over a list of items of several classes; each item's row is made and
 * filled by the ItemViewProvider registered for its class (or for its nearest registered superclass).
 */
package me.drakeet.multitype;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<?> items;
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<ItemViewProvider<?, ?>> providers = new ArrayList<>();

    public MultiTypeAdapter(List<?> items) {
        this.items = items;
    }

    /** Rows of items of this class are made by this provider; registering a class again replaces it. */
    public <T> void register(Class<? extends T> clazz, ItemViewProvider<T, ?> provider) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            providers.set(index, provider);
        } else {
            classes.add(clazz);
            providers.add(provider);
        }
    }

    public void setItems(List<?> items) {
        this.items = items;
    }

    public List<?> getItems() {
        return items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> itemClass = items.get(position).getClass();
        int index = classes.indexOf(itemClass);
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(itemClass)) {
                return i;
            }
        }
        throw new IllegalStateException("No ItemViewProvider registered for " + itemClass.getName());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return providers.get(viewType).onCreateViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewProvider<Object, RecyclerView.ViewHolder> provider =
                (ItemViewProvider<Object, RecyclerView.ViewHolder>) providers.get(holder.getItemViewType());
        provider.onBindViewHolder(holder, items.get(position));
    }
}

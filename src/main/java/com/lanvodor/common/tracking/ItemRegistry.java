/*
 * Holds ActionItem subclasses that a subclass adds in registerItems, which the constructor calls
 * once. findById scans the list in order.
 */
package com.lanvodor.common.tracking;

import android.support.annotation.Nullable;

import com.lanvodor.common.model.ActionItem;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public abstract class ItemRegistry<T extends ActionItem> {
    private List<T> items;

    public ItemRegistry() {
        items = new ArrayList<>();
        // This runs before the subclass's field initializers and constructor body, so
        // registerItems must not rely on subclass fields.
        registerItems();
    }

    protected abstract void registerItems();

    public List<T> getItems() {
        return items;
    }

    protected void addItem(T item) {
        items.add(item);
    }

    @Nullable
    public T findById(int id) {
        for (int i = 0; i < items.size(); i++) {
            T item = items.get(i);
            if (item.getId() == id) {
                return item;
            }
        }
        return null;
    }
}

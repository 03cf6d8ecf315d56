/*
 * Stand-in for MultiType 2.x's me.drakeet.multitype.Items, which no registry serves: the list of
 * items, of any registered classes, that a MultiTypeAdapter shows.
 */
package me.drakeet.multitype;

import java.util.ArrayList;
import java.util.Collection;

public class Items extends ArrayList<Object> {

    public Items() {
    }

    public Items(Collection<?> items) {
        super(items);
    }
}

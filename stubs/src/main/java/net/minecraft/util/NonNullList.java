// Stand-in for Minecraft 1.12.2's NonNullList: a fixed-size list that refuses nulls.
package net.minecraft.util;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Objects;

/**
 * The inherited clear() throws on a non-empty list here, while Minecraft's resets every slot to
 * the fill value.
 */
public class NonNullList<E> extends AbstractList<E> {

    private final Object[] elements;

    private NonNullList(Object[] elements) {
        this.elements = elements;
    }

    /** withSize: size copies of fill. */
    public static <E> NonNullList<E> func_191197_a(int size, E fill) {
        Object[] elements = new Object[size];
        Arrays.fill(elements, Objects.requireNonNull(fill));
        return new NonNullList<>(elements);
    }

    @SuppressWarnings("unchecked")
    @Override
    public E get(int i) {
        return (E) elements[i];
    }

    @Override
    public E set(int i, E e) {
        E old = get(i);
        elements[i] = Objects.requireNonNull(e);
        return old;
    }

    @Override
    public int size() {
        return elements.length;
    }
}

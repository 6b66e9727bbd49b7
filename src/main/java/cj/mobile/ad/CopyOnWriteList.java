package cj.mobile.ad;

import java.io.ObjectStreamException;
import java.io.Serializable;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;
import java.util.RandomAccess;

public final class CopyOnWriteList extends AbstractList implements RandomAccess, Serializable {
    public final List original;
    public List working;

    public CopyOnWriteList(List original) {
        this.original = original;
        this.working = original;
    }

    @Override
    public void add(int i, Object o) {
        if (working == original) {
            working = new ArrayList<>(original);
        }
        working.add(i, o);
    }

    @Override
    public Object get(int i) {
        return working.get(i);
    }

    @Override
    public Object remove(int i) {
        if (working == original) {
            working = new ArrayList<>(original);
        }
        return working.remove(i);
    }

    @Override
    public Object set(int i, Object o) {
        if (working == original) {
            working = new ArrayList<>(original);
        }
        return working.set(i, o);
    }

    @Override
    public int size() {
        return working.size();
    }

    private Object writeReplace() throws ObjectStreamException {
        return new ArrayList<>(working);
    }
}

package unnamed;

import java.util.Vector;

/**
 * A growable list of objects: a Vector with the short list methods the game uses.
 */
public class EventList extends Vector {

    public EventList() {
        super();
    }

    public EventList(int capacity) {
        super(capacity);
    }

    public boolean add(Object o) {
        // Always true, as Collection.add returns for a list.
        addElement(o);
        return true;
    }

    public Object get(int index) {
        // Goes through elementAt, so an index past the end gives null.
        return elementAt(index);
    }

    /** Null past the end: loops keep the size they read before an update removed an element. */
    public Object elementAt(int index) {
        return index < size() ? super.elementAt(index) : null;
    }

    /** The first element. */
    public Object get() {
        // Vector.firstElement throws NoSuchElementException on an empty list.
        return firstElement();
    }

    public Object last() {
        return lastElement();
    }

    public void clear() {
        removeAllElements();
    }

    /** Removes the element at index and returns it. */
    public Object remove(int index) {
        Object o = elementAt(index);
        // Past the end the read gives null, but removeElementAt throws
        // ArrayIndexOutOfBoundsException.
        removeElementAt(index);
        return o;
    }

    public boolean remove(Object o) {
        // Removes only the first equal element; returns false when there is none.
        return removeElement(o);
    }

    public void insert(Object o, int index) {
        insertElementAt(o, index);
    }

    public void replace(Object o, int index) {
        setElementAt(o, index);
    }
}

/*
 * Holds the two ends of a range, from and to, and compares two such pairs end by end, with
 * matching null ends counted as equal.
 */
package de.javasoft.swing.filter;

/**
 * Boundary is a simple transfer object for storing comparable objects such as numbers or dates.
 */
public class Boundaries {
    public final Object to;
    public final Object from;

    public Boundaries(Object from, Object to) {
        this.from = from;
        this.to = to;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Boundaries)) { return false; }
        Boundaries other = (Boundaries) obj;

        if (areEqual(this.to, other.to) && areEqual(this.from, other.from)) {
            return true;
        }
        return false;
    }

    /**
     * Two nulls are equal; otherwise equals is called on the second argument, so a non-null first
     * item with a null second gives false.
     */
    protected boolean areEqual(Object oneItem, Object anotherItem) {
        if (oneItem == null && anotherItem == null) {
            return true;
        }
        else if (anotherItem != null) {
            return anotherItem.equals(oneItem);
        }
        return false;
    }
}

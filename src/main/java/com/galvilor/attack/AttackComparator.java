/*
 * Abstract Attack comparator whose base compare treats every pair as equal.
 */
package com.galvilor.attack;

import java.util.Comparator;

public abstract class AttackComparator implements Comparator<Attack>
{
    /**
     * Package-private constructor: only classes in com.galvilor.attack can subclass this.
     */
    AttackComparator() {}

    public int compare(Attack object1, Attack object2) {
        return 0;
    }
}

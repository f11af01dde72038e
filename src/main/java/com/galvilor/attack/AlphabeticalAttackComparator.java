/*
 * Orders attacks by name, sorting a null attack before any non-null one and treating two nulls as
 * equal.
 */
package com.galvilor.attack;

class AlphabeticalAttackComparator extends AttackComparator {

	public AlphabeticalAttackComparator() {
	}

	@Override
	public int compare(Attack obj1, Attack obj2) {
		return obj1 == null ? (obj2 == null ? 0 : -1) : obj2 == null ? 1 : obj1.getName().compareTo(obj2.getName());
	}

}

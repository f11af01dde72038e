/*
 * Orders attacks by their numeric sort order, smallest first, with null attacks placed ahead of
 * all others.
 */
package com.galvilor.attack;

class FixedAttackComparator extends AttackComparator {
	
	public FixedAttackComparator(){
	}

	@Override
	public int compare(Attack obj1, Attack obj2) {
		// nulls first, then ascending sort order
		if (obj1==null || obj2==null)
			return obj1==obj2 ? 0 : (obj1==null ? -1 : 1);
		return Integer.compare(obj1.getSortOrder().intValue(), obj2.getSortOrder().intValue());
	}
}

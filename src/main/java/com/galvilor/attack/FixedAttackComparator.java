package com.galvilor.attack;

class FixedAttackComparator extends AttackComparator {
	
	public FixedAttackComparator(){
	}

	@Override
	public int compare(Attack obj1, Attack obj2) {
		// nulls first, then ascending sort order
		return (obj1==null || (obj2!=null &&
				obj1.getSortOrder().intValue()<=obj2.getSortOrder().intValue()))
			? -1 : 1;
	}
}

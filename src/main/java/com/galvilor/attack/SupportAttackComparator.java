/*
 * Orders attacks for one character by the rank that Attack.SupportSort gives each attack's type.
 * Ties are broken by the cost for that character, compared as int values, and then by attack name.
 * A null attack sorts first, and two nulls compare as equal.
 */
package com.galvilor.attack;

import com.galvilor.main.GenericCharacter;

class SupportAttackComparator extends AttackComparator {

	private GenericCharacter character;
	
	public SupportAttackComparator(GenericCharacter character) {
		this.character = character;
	}

	@Override
	public int compare(Attack o1, Attack o2) {
		if (o1 == null) {
			return o2 == null ? 0 : -1;
		} else if (o2 == null) {
			return 1;
		} else if (Attack.SupportSort.getSortFromString(o1.getType()) > Attack.SupportSort.getSortFromString(o2.getType())) {
			return 1;
		} else if (Attack.SupportSort.getSortFromString(o1.getType()) < Attack.SupportSort.getSortFromString(o2.getType())) {
			return -1;
		} else if (Attack.SupportSort.getSortFromString(o1.getType()) == Attack.SupportSort.getSortFromString(o2.getType())) {
			// Costs are compared as int values only; costs that share an int value go on to the
			// equals check below.
			if (o1.getCost(character).intValue() < o2.getCost(character).intValue()) {
				return -1;
			} else if (o1.getCost(character).intValue() > o2.getCost(character).intValue()) {
				return 1;
			} else if (o1.getCost(character).equals(o2.getCost(character))) {
				
				// Equal rank and equal cost leave the order to String.compareTo on the names.
				if (o1.getName().compareTo(o2.getName()) < 0) {
					return -1;
				} else if (o1.getName().compareTo(o2.getName()) > 0) {
					return 1;
				} else if (o1.getName().compareTo(o2.getName()) == 0) {
					return 0;
				}
			} else {
				// The int values match but the costs are not equal, so 0 is returned without
				// looking at the names.
				return 0;
			}
		}
        // Fallback return, reached only if no branch above has returned.
        return -1;
	}
}

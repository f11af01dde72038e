/*
 * Orders attacks for one character: first by melee sort rank taken from the attack's type, then by
 * that character's cost, then by name, all ascending, with null attacks first. The character is
 * used only to look up each attack's cost.
 */
package com.galvilor.attack;

import com.galvilor.main.GenericCharacter;

class MeleeAttackComparator extends AttackComparator {
	private GenericCharacter character;

	public MeleeAttackComparator(GenericCharacter character){
		this.character = character;
	}
	
	@Override
	public int compare(Attack obj1, Attack obj2) {
		//first check to see if there is an order that exists
		// (higher order goes last)
		if(obj1==null){
			return obj2==null ? 0 : -1;
		}
		if(obj2==null){
			return 1;
		}
		
		// A lower melee rank sorts earlier; equal ranks fall through to the cost check.
		if (Attack.MeleeSort.getSortFromString(obj1.getType()) > 
			Attack.MeleeSort.getSortFromString(obj2.getType())){
			return 1;
		} else if(Attack.MeleeSort.getSortFromString(obj1.getType()) >= 
				Attack.MeleeSort.getSortFromString(obj2.getType())){
			
			if(Attack.MeleeSort.getSortFromString(obj1.getType()) ==
					Attack.MeleeSort.getSortFromString(obj2.getType())){
				// At equal rank the cheaper attack comes first: costs 3 against 7 return -1, 7
				// against 3 return 1, and equal costs go on to the names.
				if(obj1.getCost(character) >= obj2.getCost(character)){
					if(obj1.getCost(character) > obj2.getCost(character)){
						return 1;
					} else if(obj1.getCost(character).equals(obj2.getCost(character))){
						// Names compare with String.compareTo, which is case-sensitive, so
						// uppercase names sort before lowercase ones.
						if(obj1.getName().compareTo(obj2.getName())<0){
							return -1;
						} else if(obj1.getName().compareTo(obj2.getName())>0){
							return 1;
						} else {
							//same price, same name.  You have some issues
							return 0;
						}
					}
				} else {				
					return -1;
				}
			} else {
				return 0;
			}
		} else {
			return -1;
		}
		return 0;
	}
}

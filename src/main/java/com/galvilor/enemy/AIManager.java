/*
 * Maps an AI id string to a newly built AI on every call, so per-instance state, such as a
 * remembered target or flag, starts fresh each time. standard and aggressive pass 1 to their
 * constructors, and their ids ending in 2 pass 2.
 */
package com.galvilor.enemy;

public class AIManager {

	public static AI getAIFromId(String id) {
		if ("standard".equals(id)) {
			return new AIStandard(1);
		}
		if ("standard2".equals(id)) {
			return new AIStandard(2);
		}
		if ("aggressive".equals(id)) {
			return new AIAggressive(1);
		}
		if ("aggressive2".equals(id)) {
			return new AIAggressive(2);
		}
		if ("coward".equals(id)) {
			return new AICoward();
		}
		if ("forestrat".equals(id)) {
			return new AIForestRat();
		}
		if ("zombie".equals(id)) {
			return new AIZombie();
		}
		if ("securitybot".equals(id)) {
			return new AISecurityBot();
		}
		if ("sandwyrm".equals(id)) {
			return new AISandWyrm();
		}
		if ("ninja".equals(id)) {
			return new AINinja();
		}
		if ("nothing".equals(id)) {
			return new AINothing();
		}
		if ("move".equals(id)) {
			return new AIMove();
		}
		if ("ally".equals(id)) {
			return new AIAlly();
		}
		if ("becky".equals(id)) {
			return new AIBecky();
		}
		if ("al".equals(id)) {
			return new AIAl();
		}
		if ("megamouse".equals(id)) {
			return new AIMegaMouse();
		}
		if ("forestperdon".equals(id)) {
			return new AIForestPerdon();
		}
		if ("calin".equals(id)) {
			return new AICalin();
		}
		if ("regression".equals(id)) {
			return new AIRegression();
		}
		// Unknown or null ids fall back to AIStandard(1). Calling equals on the literal keeps a
		// null id from throwing.
		return new AIStandard(1);
	}

}

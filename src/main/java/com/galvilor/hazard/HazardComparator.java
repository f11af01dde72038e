/*
 * Orders hazards ascending by getSortOrder, returning 0 when the values are equal.
 */
package com.galvilor.hazard;

import java.util.Comparator;

class HazardComparator implements Comparator<Hazard>
{
	@Override
	public int compare(Hazard lhs, Hazard rhs) {
		return lhs.getSortOrder() < rhs.getSortOrder() ? -1 : (lhs.getSortOrder() > rhs.getSortOrder() ) ? 1 : 0 ;
	}
}

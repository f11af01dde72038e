/*
 * Orders buffs by ascending sortOrder, so lower values sort first and ties compare as 0.
 */
package com.galvilor.buff;

import java.util.Comparator;

public class BuffComparator implements Comparator<Buff> {
  
  BuffComparator() {}
  
  @Override
  public int compare(Buff lhs, Buff rhs) {
    return lhs.getSortOrder() < rhs.getSortOrder() ? -1 : lhs.getSortOrder() > rhs.getSortOrder() ? 1 : 0;
  }
}

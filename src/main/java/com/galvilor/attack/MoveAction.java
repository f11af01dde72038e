/*
 * Breaks a path into a list of Move steps, either from two end cells or from a stack of positions.
 * Each step produced from end cells covers one cell.
 */
package com.galvilor.attack;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class MoveAction {
	private List<Move> moves = new ArrayList<Move>();

	/**
	 * Walks X first along the start row, then Y along the end column, so (1,1) to (3,2) gives
	 * (1,1)->(2,1), (2,1)->(3,1), (3,1)->(3,2). When start and end coordinates are equal, the
	 * decreasing loop starts one past the end and adds no steps.
	 */
	public MoveAction(Integer startXCoord, Integer startYCoord, 
			Integer endXCoord, Integer endYCoord){
		if(startXCoord < endXCoord){
			for(int i=startXCoord.intValue(), j=startXCoord.intValue()+1; 
					j<=endXCoord.intValue(); i++, j++){
				moves.add(new Move(i, startYCoord, j, startYCoord));
			}
		} else {
			for(int i=startXCoord.intValue(), j=startXCoord.intValue()-1; 
					j>=endXCoord.intValue(); i--, j--){
				moves.add(new Move(i, startYCoord, j, startYCoord));
			}
		}
		
		if(startYCoord < endYCoord){
			for(int i=startYCoord.intValue(), j=startYCoord.intValue()+1; 
					j<=endYCoord.intValue(); i++, j++){
				moves.add(new Move(endXCoord, i, endXCoord, j));
			}
		} else {
			for(int i=startYCoord.intValue(), j=startYCoord.intValue()-1; 
					j>=endYCoord.intValue(); i--, j--){
				moves.add(new Move(endXCoord, i, endXCoord, j));
			}
		}
	}
	
	/**
	 * Pairs each position with the next one in index order, bottom of the stack first; a null
	 * entry yields no move into or out of it, so n positions give at most n-1 moves.
	 */
	public MoveAction(Stack<BattlePosition> positions){
		for(int i=0; i<positions.size(); i++){
			if(positions.get(i) == null || i+1>=positions.size() || positions.get(i+1) == null){
				continue;
			}
			moves.add(new Move(positions.get(i).getBattleCoordX(), positions.get(i).getBattleCoordY(), 
					positions.get(i+1).getBattleCoordX(), positions.get(i+1).getBattleCoordY()));	
		}
	}

	public List<Move> getMoves() {
		return moves;
	}

	public void setMoves(List<Move> moves) {
		this.moves = moves;
	}
}

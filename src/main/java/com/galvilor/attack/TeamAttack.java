/*
 * Contract for an attack shared by two characters. It exposes both users, a step that applies the
 * attack and a separate step that animates it. Both steps take the acting user, a target
 * character, target tile coordinates and the battle activity.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;

public interface TeamAttack {

    BattleCharacter getUser1();

    BattleCharacter getUser2();

    void setUser1(BattleCharacter user1);

    void setUser2(BattleCharacter user2);

    void executeAttack(BattleCharacter user, BattleCharacter target, Integer targetX, Integer targetY, BattleActivity bat);

    void animate(BattleCharacter user, BattleCharacter target, Integer targetX, Integer targetY, BattleActivity bat);
}

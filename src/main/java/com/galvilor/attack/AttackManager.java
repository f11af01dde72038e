/*
 * Holds the static combat rules: damage, magic damage and heal formulas that read stats from
 * BattleCharacter objects, a random damage spread, tests that sort attacks by id or type string,
 * scaling of cast time by speed, menu and description text, and the choice of comparator for an
 * attack list. Attacks and gear buffs can also be built from an id, which is matched
 * case-insensitively against the class-name lists in Constants and instantiated by reflection,
 * with a fixed fallback when nothing fits. The nested classes Cost, CastTime, Modifier, PP and
 * SortOrder are per-attack constant tables. No method keeps state between calls; the only outside
 * setting read is the sort choice in LoadedSave.
 */
package com.galvilor.attack;

import com.galvilor.buff.Buff;
import com.galvilor.buff.GearProcForcefulBlow;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.Constants;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.main.LoadedSave;

import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AttackManager {

	public static final Integer DEBUFFS_WIDTH = 20;


	/**
	 * Right-aligns a stat to three characters by putting spaces in front: 7 becomes "  7", 42
	 * becomes " 42", and 123 stays "123". Values above 999 get no padding and come out longer than
	 * three characters. The value -1 always prints as "  ?", so a caller can pass -1 for a stat
	 * that should stay hidden. Other negative values get two spaces, so -5 prints as "  -5". A
	 * null stat fails with a NullPointerException at the first comparison, when the Integer is
	 * unboxed.
	 */
	public static String getStatForDisplay(Integer stat) {

		String padding = "  ";

		if (stat > 9) {
			padding = " ";
		}

		// This check runs after the one above, so for 100 and up the empty padding replaces the
		// single space set for values over 9.
		if (stat > 99) {
			padding = "";
		}


		// equals(-1) compares the boxed value, so any Integer holding -1 matches, whatever
		// instance it is.
		return (stat.equals(-1)?"  ?":padding + stat.toString());

	}

	/**
	 * Scales only the user's attack stat by the modifier. There is no level, defence or range
	 * term, so modifier 1.0 with attack 50 returns 50.0. getPhysicalDamage starts from the same
	 * product and then adjusts it for the target.
	 */
	public static Double getRawDamage(Double modifier, BattleCharacter user) {
		Double damageFromUser = modifier * ((double)user.getAtk());

		return damageFromUser;
	}




	/**
	 * Physical damage is (modifier * user attack + level difference) * target defence reduction *
	 * range factor. For example, modifier 1.0, attack 50, user level 12 against target level 10,
	 * reduction 0.8, and targets two tiles apart with range on give (50 + 2) * 0.8 * 0.925 =
	 * 38.48. The result is a raw Double, so rounding and any random spread are left to the caller.
	 */
	public static Double getPhysicalDamage(Double modifier, BattleCharacter user, BattleCharacter target, boolean considerRange) {
		// Manhattan distance on the battle grid: a user at (2,3) and a target at (4,2) are |2-4| +
		// |3-2| = 3 apart.
		Integer away = (Math.abs(user.getBattleCoordX() - target.getBattleCoordX()) + Math.abs(user.getBattleCoordY() - target.getBattleCoordY()));
		Double damageFromUser = modifier * ((double)user.getAtk());
		// The level difference is added before the reduction is applied. A stronger user gains
		// flat damage and a weaker one loses some: level 12 against 10 adds 2, and level 10
		// against 12 subtracts 2.
		Double levelDiff = ((double)(user.getLevel()-target.getLevel()));
		Double damageReduction = target.getDefDamageReduction().doubleValue();
		// The range factor is 1.075 minus 0.075 per tile. Distance 0 gives 1.075, 1 gives 1.0, 2
		// gives 0.925 and 3 gives 0.85. With considerRange false the factor is 1, so distance
		// plays no part. The mixed ternary promotes the int 1 to a double.
		Double rangeModifier = (considerRange?(1.075 - away*.075):1);

		return (damageFromUser + levelDiff) * damageReduction*rangeModifier;
	}
	/**
	 * Uses the same formula as getPhysicalDamage, except that the base product uses the user's
	 * defence stat instead of attack. A change to one formula is not picked up by the other.
	 * Example: defence 40, modifier 1.5, equal levels, reduction 0.5, and an adjacent target with
	 * range on give (60 + 0) * 0.5 * 1.0 = 30.0.
	 */
	public static Double getDefenseDamage(Double modifier, BattleCharacter user, BattleCharacter target, boolean considerRange) {
		Integer away = (Math.abs(user.getBattleCoordX() - target.getBattleCoordX()) + Math.abs(user.getBattleCoordY() - target.getBattleCoordY()));
		Double damageFromUser = modifier * ((double)user.getDef());
		Double levelDiff = ((double)(user.getLevel()-target.getLevel()));
		Double damageReduction = target.getDefDamageReduction().doubleValue();
		Double rangeModifier = (considerRange?(1.075 - away*.075):1);

		return (damageFromUser + levelDiff) * damageReduction*rangeModifier;
	}

	/**
	 * Works out magic damage from the caster alone: modifier times intelligence, plus the
	 * elemental power that matches the type string. Modifier 2.0, intelligence 30 and fire power 6
	 * for "spell_fire" give 66.0. No level, reduction or resistance term is used.
	 * getRawMagicDamageReduction applies the target's side to an integer raw value of this kind.
	 */
	public static Double getRawMagicDamage(Double modifier, BattleCharacter user, String type) {
		// Earth power is the starting value. It stays in place for "spell_earth" and for any type
		// string not listed below, including null. Each following if stands alone without an else,
		// and at most one can match because the strings differ.
		Integer power = user.getEarthPow();
		if("spell_fire".equals(type))
			power = user.getFirePow();
		if("spell_wind".equals(type))
			power = user.getWindPow();
		if("spell_water".equals(type))
			power = user.getWaterPow();
		if("spell_light".equals(type))
			power = user.getLightPow();
		if("spell_death".equals(type))
			power = user.getDeathPow();
		if("spell_time".equals(type))
			power = user.getTimePow();


		Double damageFromUser = modifier * ((double)user.getIntl());

		return damageFromUser + power;
	}



	/**
	 * Applies the target's side to a raw value that was computed earlier. It subtracts the
	 * target's level, multiplies by the magic damage reduction, and then subtracts the matching
	 * elemental resistance. Raw 100, target level 10, reduction 0.9 and resistance 5 give (100 -
	 * 10) * 0.9 - 5 = 76.0. Nothing here bounds the result, so a high resistance can push it below
	 * zero.
	 */
	public static Double getRawMagicDamageReduction(Integer rawDamage, BattleCharacter target, String type) {
		// Resistance is chosen the same way power is chosen in getRawMagicDamage: earth is the
		// starting value, and the type string overrides it.
		Integer res = target.getEarthRes();
		if("spell_fire".equals(type))
			res = target.getFireRes();
		if("spell_wind".equals(type))
			res = target.getWindRes();
		if("spell_water".equals(type))
			res = target.getWaterRes();
		if("spell_light".equals(type))
			res = target.getLightRes();
		if("spell_death".equals(type))
			res = target.getDeathRes();
		if("spell_time".equals(type))
			res = target.getTimeRes();

		// The target's level is negated, so unlike getMagicDamage the user's level plays no part
		// here. A level-10 target takes 10 off the raw value before scaling.
		Double levelDiff = ((double)(target.getLevel())*-1.0);
		Double damageReduction = target.getMagDamageReduction().doubleValue();

		return (rawDamage + levelDiff) * damageReduction - res;
	}





	/**
	 * Full magic damage for one caster and one target. Power and resistance are chosen as a pair
	 * from the same type string; earth supplies the pair for "spell_earth" and for any unlisted
	 * type. Power and resistance are added after the reduction, so the reduction does not scale
	 * them. If you pass a getRawMagicDamage value to getRawMagicDamageReduction instead, the power
	 * term is inside the raw value and does get scaled.
	 */
	public static Double getMagicDamage(Double modifier, BattleCharacter user, BattleCharacter target, String type) {
		Integer power = user.getEarthPow();
		Integer res = target.getEarthRes();
		if("spell_fire".equals(type)) {
			power = user.getFirePow();
			res = target.getFireRes();
		}
		if("spell_wind".equals(type)) {
			power = user.getWindPow();
			res = target.getWindRes();
		}
		if("spell_water".equals(type)) {
			power = user.getWaterPow();
			res = target.getWaterRes();
		}
		if("spell_light".equals(type)) {
			power = user.getLightPow();
			res = target.getLightRes();
		}
		if("spell_death".equals(type)) {
			power = user.getDeathPow();
			res = target.getDeathRes();
		}
		if("spell_time".equals(type)) {
			power = user.getTimePow();
			res = target.getTimeRes();
		}

		// Only intelligence is scaled by the spell modifier. Elemental power enters later as a
		// flat bonus.
		Double damageFromUser = modifier * ((double)user.getIntl());
		Double levelDiff = ((double)(user.getLevel()-target.getLevel()));
		Double damageReduction = target.getMagDamageReduction().doubleValue();

		// Example: modifier 2.0, intelligence 30, levels 12 against 10, reduction 0.8, power 6 and
		// resistance 4 give (60 + 2) * 0.8 + 6 - 4 = 51.6.
		return (damageFromUser + levelDiff) * damageReduction + power - res;
	}

	/**
	 * Heal amount is modifier times intelligence plus elemental power, cut to an Integer. The type
	 * strings use the "heal_" prefix instead of "spell_". Light power is the starting value, so
	 * "heal_light" and any unlisted type use it. No target stat or level is involved.
	 */
	public static Integer getHeal(Double modifier, BattleCharacter user, String type) {
		Integer power = user.getLightPow();
		if("heal_earth".equals(type))
			power = user.getEarthPow();
		if("heal_fire".equals(type))
			power = user.getFirePow();
		if("heal_wind".equals(type))
			power = user.getWindPow();
		if("heal_water".equals(type))
			power = user.getWaterPow();
		if("heal_death".equals(type))
			power = user.getDeathPow();
		if("heal_time".equals(type))
			power = user.getTimePow();

		Double healFromBase = modifier * ((double)user.getIntl());

		// intValue truncates toward zero: modifier 0.8, intelligence 25 and light power 3 give
		// 20.0 + 3 = 23.0, which becomes 23. A total of 23.9 would also become 23.
		return new Double(healFromBase + power).intValue();
	}


	/**
	 * True for the revive ids, or for the generic "useitem" action when its item id is one of the
	 * two reviving items. The "useitem" id test must come first: && short-circuits, so the cast to
	 * AtkUseItem is only reached for that id, and other attack classes never meet the cast.
	 */
	public static boolean isRevive(Attack atk) {
		return ("revive".equals(atk.getId()) ||
				"fullrevive".equals(atk.getId()) ||
				"cpr".equals(atk.getId()) ||
				("useitem".equals(atk.getId()) &&
						("item_defibrilator".equals(((AtkUseItem)atk).getItemToUse().getId()) ||
								("item_lifepotion".equals(((AtkUseItem)atk).getItemToUse().getId()))))
				);
	}

	/**
	 * For positive damage, adds a random bonus of 0 up to just under a fifth of the damage, which
	 * is the gap between 90% and 110% of it. Damage 100 gives a gap of 20; nextInt(20) yields 0 to
	 * 19, so the result is 100 to 119. Zero and negative damage come back unchanged. A new Random
	 * is created on every call.
	 */
	public static Integer randModifier10(Integer damage) {

		if (damage > 0) {
			Double low = ((double)damage*.9);
			Double high = ((double)damage*1.1);
			Double range = (double)(high-low);

			// nextInt needs a positive bound, so a gap that truncates to 0 must not reach it.
			// Damage 3 gives a gap of about 0.6, which truncates to 0, and in that case the damage
			// becomes 0 instead of being kept.
			if (range.intValue() <= 0) {
				damage = 0;
			}
			else {
				Integer mod = new Random().nextInt(range.intValue());
				damage = damage+mod;
			}
		}

		return damage;
	}

	/**
	 * An attack is affordable when current MP minus its cost is zero or more, or when a battle
	 * character holds "buff_free". Field characters can only pay with MP. With MP 10, a cost of 10
	 * passes and a cost of 11 fails unless the buff is present. getCost receives the user, so the
	 * compared cost can differ between casters.
	 */
	public static boolean canAfford(Attack atk, GenericCharacter user) {

		// The MP side is evaluated first, so getCost runs even for a user whose buff_free would
		// allow the attack anyway.
		if ((user.getCurrentMP()-atk.getCost(user)) >= 0 || (user instanceof BattleCharacter && ((BattleCharacter)user).hasBuff("buff_free"))) {
			return true;
		}
		else {
			return false;
		}
	}


	/**
	 * Classifies by type for the seven "heal_" elements. For the generic "useitem" id it defers to
	 * AtkUseItem.isHeal, and the id test keeps that cast from running for any other attack.
	 */
	public static boolean isHeal(Attack atk) {
		return ("heal_earth".equals(atk.getType()) ||
				"heal_fire".equals(atk.getType()) ||
				"heal_wind".equals(atk.getType()) ||
				"heal_water".equals(atk.getType()) ||
				"heal_light".equals(atk.getType()) ||
				"heal_death".equals(atk.getType()) ||
				"heal_time".equals(atk.getType()) ||
				("useitem".equals(atk.getId()) &&
						((AtkUseItem)atk).isHeal())
				);
	}

	/**
	 * Matches by attack id against a fixed list of buff-style actions, whereas isHeal and
	 * isSpellAttack match by type. A new support attack counts here only if its id is added to
	 * this list.
	 */
	public static boolean isGoodSupport(Attack atk) {
		return (
				"greatness".equals(atk.getId()) ||
				"overtime".equals(atk.getId()) ||
				"nowsthetime".equals(atk.getId()) ||
				"pray".equals(atk.getId()) ||
				"tenseup".equals(atk.getId()) ||
				"flex".equals(atk.getId()) ||
				"speedup".equals(atk.getId()) ||
				"timewarp".equals(atk.getId()) ||
				"halfstep".equals(atk.getId()) ||
				"pacepush".equals(atk.getId()) ||
				"sharpenmind".equals(atk.getId()) ||
				"masterminds".equals(atk.getId()) ||
				"luckyday".equals(atk.getId()) ||
				"superluck".equals(atk.getId()) ||
				"bubble".equals(atk.getId()) ||
				"bubblebath".equals(atk.getId()) ||
				"loosenup".equals(atk.getId()) ||
				"nimble".equals(atk.getId()) ||
				"powerup".equals(atk.getId()) ||
				"highpower".equals(atk.getId()) ||
				"rockdefense".equals(atk.getId()) ||
				"irondefense".equals(atk.getId()) ||
				"grounding".equals(atk.getId()) ||
				"soak".equals(atk.getId()) ||
				"dryout".equals(atk.getId()) ||
				"hover".equals(atk.getId()) ||
				"polish".equals(atk.getId()) ||
				"apple".equals(atk.getId()) ||
				"plugin".equals(atk.getId()) ||
				"ignite".equals(atk.getId()) ||
				"chillout".equals(atk.getId()) ||
				"fertilizer".equals(atk.getId()) ||
				"illuminate".equals(atk.getId()) ||
				"ritual".equals(atk.getId())

				);
	}


	/**
	 * Matches the "melee_damage" type and the seven "spell_" types that isSpellAttack also lists.
	 */
	public static boolean isAttack(Attack atk) {
		return ("melee_damage".equals(atk.getType()) ||
				"spell_earth".equals(atk.getType()) ||
				"spell_fire".equals(atk.getType()) ||
				"spell_wind".equals(atk.getType()) ||
				"spell_water".equals(atk.getType()) ||
				"spell_light".equals(atk.getType()) ||
				"spell_death".equals(atk.getType()) ||
				"spell_time".equals(atk.getType()) ||
				("useitem".equals(atk) &&
						((AtkUseItem)atk).isRevive())
				);
	}

	/**
	 * Requires an exact match on the seven "spell_" types. getComparatorFromAttacks instead counts
	 * any type that contains "spell", so the two can disagree for a type string outside this list.
	 */
	public static boolean isSpellAttack(Attack atk) {
		return ("spell_earth".equals(atk.getType()) ||
				"spell_fire".equals(atk.getType()) ||
				"spell_wind".equals(atk.getType()) ||
				"spell_water".equals(atk.getType()) ||
				"spell_light".equals(atk.getType()) ||
				"spell_death".equals(atk.getType()) ||
				"spell_time".equals(atk.getType())
				);
	}

	/**
	 * Matches by id. Only the plain attack and the two team attacks count, even though other
	 * damage attacks share the "melee_damage" type.
	 */
	public static boolean isBasicAttack(Attack atk) {
		return (
				"attack".equals(atk.getId()) ||
				"teamattack".equals(atk.getId()) ||
				"teamattackplus".equals(atk.getId())
				);
	}


	/**
	 * Scales a base cast time down by speed as base * 100 / (100 + speed / 3). Every 3 points of
	 * speed add 1 to the divisor, so speed 30 turns a base of 0.5 into about 0.4545, and speed 300
	 * halves any base. Speed 0 leaves the base unchanged, and a finite positive speed never brings
	 * the time to zero.
	 */
	public static Float calculatedTime(GenericCharacter user, Float baseTime) {

		Float calculatedTime = 0.0f;
		Float spd = 00.0f;
		// Battle characters use getSpd. Any other user is cast to FieldCharacter and its speed
		// with gear is used, so callers must pass one of these two kinds or get a
		// ClassCastException.
		if (user instanceof BattleCharacter) {
			spd = new Float(user.getSpd());
			calculatedTime = ((baseTime*100f) / (100f+(spd/3f)));
		}
		else {
			spd = new Float(((FieldCharacter)user).getSpdWithGear());
			calculatedTime = ((baseTime*100f) / (100f+(spd/3f)));
		}


		return calculatedTime;

	}


	/**
	 * Builds the attack menu text. Battle characters get the short description as a first line;
	 * for other users the text starts with the MP line. Cost is computed for this user, and cast
	 * time is the attack's own speed-scaled value for this user, formatted by getCastTimeDisplay.
	 */
	public static String getMenuDisplayForAttack(Attack attack, GenericCharacter user) {

		if (user instanceof BattleCharacter) {
			// PP shows "-/-" when the maximum is -1, otherwise current/max, such as 3/10. The
			// maximum is compared with equals, so a boxed -1 of any instance matches.
			return attack.getShortDescription() + "\n" + "MP: " + attack.getCost(user) + "\t\t" +"PP: " + (attack.getMaxPP().equals(-1)?"-/-":(attack.getCurrentPP() +"/"+attack.getMaxPP())) + "\n"
			+ "Cast Time: " + getCastTimeDisplay(attack.getCalculatedTime(user));
		}
		else {
			return "MP: " + attack.getCost(user) + "\t\t" +"PP: " + (attack.getMaxPP().equals(-1)?"-/-":(attack.getCurrentPP() +"/"+attack.getMaxPP())) + "\n"
			+ "Cast Time: " + getCastTimeDisplay(attack.getCalculatedTime(user));
		}

	}

	/**
	 * Pads with trailing zeros and then cuts to exactly six characters, so it truncates instead of
	 * rounding: 0.45f becomes "0.4500", 0.4545454f becomes "0.4545", and 12.5f becomes "12.500".
	 * Float.toString switches to exponent form below 0.001, so 0.0001f displays as "1.0E-4".
	 */
	public static String getCastTimeDisplay(Float castTime) {
		String time = castTime.toString();
		while(time.length() < 6) {
			time +="0";
		}
		return time.substring(0, 6);
	}

	/**
	 * Gives the direction of the line from (x1,y1) to (x2,y2) in degrees, from the arctangent of
	 * its slope: (0,0) to (1,1) gives 45. atan only covers -90 to 90, so opposite directions share
	 * an angle; (1,1) and (-1,-1) measured from the origin both give 45. Equal x values make the
	 * slope an infinite double and the result ±90, and two equal points give NaN.
	 */
	public static float angleDiff(Double x1, Double y1, Double x2, Double y2) {

		Double theta = 0.0;

		theta = Double.valueOf(Math.atan((y2-y1)/(x2-x1)));

		// Dividing by a full turn in radians and multiplying by 360 converts radians to degrees.
		// The result is then narrowed to float.
		return (float)((theta / (Math.PI*2))*360);
	}

	/**
	 * Picks how an attack list is ordered. The save's sort setting comes first; otherwise the spec
	 * of the character's first weapon decides. With no first weapon, the attacks themselves
	 * decide. A new comparator is built on every call, and the method never returns null.
	 */
	public static AttackComparator newAttackComparatorInstance(List<Attack> attacks, GenericCharacter character) {
		AttackComparator comparator = null;
		// Any sort setting other than "alphabetical" or "fixed", including null, falls through to
		// the weapon-based choice, because equals is called on the literal.
		if ("alphabetical".equals(LoadedSave.getSort())) {
			comparator = new AlphabeticalAttackComparator();
		}
		else if ("fixed".equals(LoadedSave.getSort())) {
			comparator = new FixedAttackComparator();
		}
		else {
			// With no first weapon, the comparator is inferred from the types in the attack list.
			// Note that the weapon-spec branches below never produce SupportAttackComparator.
			if (character.getWeapon1() == null) {
				comparator = getComparatorFromAttacks(attacks, character);
			}
			else {
				if ("Caster".equals(character.getWeapon1().getSpec())){
					comparator = new SpellAttackComparator(character);
				}
				else if ("Tank".equals(character.getWeapon1().getSpec())){
					comparator = new TankAttackComparator(character);
				}

				else if ("Healer".equals(character.getWeapon1().getSpec())) {
					comparator = new HealAttackComparator(character);
				}
				else if ("Melee".equals(character.getWeapon1().getSpec())){
					comparator = new MeleeAttackComparator(character);
				}
				else {
					comparator = new MeleeAttackComparator(character);
				}
			}

		}

		return comparator;
	}

	/**
	 * Counts the attacks by kind and returns the comparator for the largest count. The caller
	 * passes the character only so that it can be handed on to the comparator.
	 */
	private static AttackComparator getComparatorFromAttacks(
			List<Attack> attacks, GenericCharacter character) {

		int melee = 0;
		int tank = 0;
		int spell = 0;
		int heal = 0;
		int support = 0;

		// The if-else chain counts each attack once. Exact "melee_damage" and "melee_support" come
		// first, then substring tests. As a result, "melee_support" counts as tank even though it
		// contains "support", and a type containing both "spell" and "heal" counts as spell. Types
		// that match nothing are ignored.
		for (Attack attack: attacks) {
			if (attack.getType().equals("melee_damage")) {
				melee++;
			}
			else if (attack.getType().equals("melee_support")) {
				tank++;
			}
			else if (attack.getType().contains("spell")) {
				spell++;
			}
			else if (attack.getType().contains("heal")) {
				heal++;
			}
			else if (attack.getType().contains("support")) {
				support++;
			}
		}

		// Ties go to the earlier kind in the order melee, tank, spell, heal, support. Melee 3 and
		// spell 3 give melee, and an empty list, with all counts zero, also gives melee. Working
		// through the chain, SupportAttackComparator is returned only when the support count is
		// strictly greater than every other count.
		if (melee >= tank && melee >= spell && melee >= heal && melee >= support) {
			return new MeleeAttackComparator(character);
		}
		if (tank >= spell && tank >= heal && tank >= support) {
			return new TankAttackComparator(character);
		}
		if (spell >= heal && spell >= support) {
			return new SpellAttackComparator(character);
		}
		if (heal >= support) {
			return new HealAttackComparator(character);
		}

		return new SupportAttackComparator(character);
	}

	/**
	 * Cast wrapper. With Attack.class the lookup returns a new instance or a fresh AtkAttack, so
	 * the result is never null.
	 */
	public static Attack getAttackFromId(String id) {
		return (Attack) getObjectFromId(id, Attack.class);
	}

	/**
	 * Cast wrapper. Returns the matched attack's getName value, or "-" when no class matches or
	 * building it fails.
	 */
	public static String getNameFromId(String id) {
		return (String) getObjectFromId(id, String.class);
	}

	/**
	 * Looks up the attack class named "Atk" + id (case-insensitive) and
	 * returns a new instance of it, or its name when cl is not Attack.
	 * Falls back to a basic attack or "-" when nothing is found.
	 */
	public static Object getObjectFromId(String id, Class cl) {
		Object o;
		try {
			String foundName = null;
			Iterator<String> iterator = Constants.ATTACK_CLASS_NAMES.iterator();
			// Stops at the first case-insensitive match, so the order of
			// Constants.ATTACK_CLASS_NAMES decides between names that differ only in case. The id
			// "attack" would match a list entry "AtkAttack" regardless of capitals.
			while (foundName == null && iterator.hasNext()) {
				String attackName = iterator.next();
				if (attackName.equalsIgnoreCase("Atk" + id)) {
					foundName = attackName;
				}
			}

			// Returning from inside the try skips the catch. The fallback values here are the same
			// pair the catch produces.
			if (foundName == null) {
				if (Attack.class == cl) {
					return new AtkAttack();
				}
				return "-";
			}

			// The class must sit in com.galvilor.attack and have an accessible no-argument constructor.
			// Any failure from here on lands in the catch below with the same defaults, including
			// an exception thrown by that constructor. A new instance is built on every call.
			Class<?> attackClass = Class.forName("com.galvilor.attack." + foundName);
			o = attackClass.newInstance();
			// Any cl other than Attack.class selects the name form, not only String.class. The
			// built instance is dropped once its name has been read.
			if (Attack.class != cl) {
				o = ((Attack)o).getName();
			}
		}
		catch (Exception e) {
			if (Attack.class == cl) {
				o = new AtkAttack();
			}
			else {
				o = "-";
			}
		}

		return o;
	}

	public static Buff getBuffFromId(String id) {
		return (Buff) getBuffObjectFromId(id, Buff.class);
	}

	public static String getBuffNameFromId(String id) {
		return (String) getBuffObjectFromId(id, String.class);
	}

	/**
	 * Looks up the gear buff class whose name matches the id without
	 * underscores (case-insensitive) and returns a new instance of it, or
	 * its name and description when cl is not Buff.
	 */
	public static Object getBuffObjectFromId(String id, Class cl) {
		Object o;
		try {
			String foundName = null;
			// The list is scanned in order and the search stops at the first match, as in
			// getObjectFromId.
			Iterator<String> iterator = Constants.GEAR_BUFF_CLASS_NAMES.iterator();
			while (foundName == null && iterator.hasNext()) {
				String gearBuffName = iterator.next();
				// Underscores are stripped from the id before the case-insensitive comparison, so
				// "gear_proc_forceful_blow" matches "GearProcForcefulBlow". The stripping is
				// redone for every list entry, and an empty list means the id is never touched.
				if (gearBuffName.equalsIgnoreCase(id.replaceAll("_", ""))) {
					foundName = gearBuffName;
				}
			}

			// Ids that match nothing fall back to a fresh GearProcForcefulBlow, or "-" for the
			// name form.
			if (foundName == null) {
				if (Buff.class == cl) {
					return new GearProcForcefulBlow();
				}
				return "-";
			}

			// Same reflection rules as getObjectFromId, but the package is com.galvilor.buff.
			Class<?> buffClass = Class.forName("com.galvilor.buff." + foundName);
			o = buffClass.newInstance();
			if (Buff.class != cl) {
				// The name form joins the buff's name and description with a newline, a tab and a
				// dash, so a name "X" and a description "Y" become "X", then a new line reading a
				// tab, "-" and "Y".
				o = ((Buff)o).getName() + "\n\t-" + ((Buff)o).getDescription();
			}
		}
		catch (Exception e) {
			if (Buff.class == cl) {
				o = new GearProcForcefulBlow();
			}
			else {
				o = "-";
			}
		}

		return o;
	}

	/**
	 * Builds the longer attack text: description, base cast time, cost for this user, an optional
	 * special-cost line, and PP. Unlike getMenuDisplayForAttack, it shows the base time instead of
	 * the speed-scaled one, and a single "-" for unlimited PP instead of "-/-".
	 */
	public static String getAttackDescription(Attack atk, GenericCharacter user) {
		StringBuilder str = new StringBuilder();

		str.append(atk.getDescription());
		str.append("\n");
		str.append("Base Cast Time: ");
		// The base time is appended as the Float's own string, with none of the six-character
		// padding from getCastTimeDisplay.
		str.append(atk.getBaseTime());
		str.append("\n");
		str.append("MP: ");
		str.append(atk.getCost(user).toString() + "\n");
		// The special-cost line appears only when getSpecialCost is non-null, and its text is
		// printed as given.
		if (atk.getSpecialCost() != null) {
			str.append(atk.getSpecialCost() + "\n");
		}
		str.append("PP: ");
		// == against the int literal unboxes getMaxPP and compares values, so any Integer holding
		// -1 takes this branch.
		if (atk.getMaxPP() == -1) {
			str.append("-\n");
		}
		else {
			// Limited PP prints with spaces around the slash, as in "3 / 10", whereas the menu
			// text prints "3/10".
			str.append(atk.getCurrentPP().toString());
			str.append(" / ");
			str.append(atk.getMaxPP().toString());
			str.append("\n");
		}
		str.append("Range:");

		return str.toString();
	}


	/**
	 * Integer cost table, one constant per attack name, grouped by blank lines only. Zero entries
	 * include the basic actions ATTACK, WAIT, DEFEND, USEITEM and RUNAWAY, and others such as PRAY
	 * and SUPERNOVA. The values are boxed Integer objects: compare them with equals or after
	 * unboxing, because == between two boxes compares identity once values leave the small cached
	 * range.
	 */
	public static class Cost {


		public static final Integer ATTACK = 0;
		public static final Integer WAIT = 0;
		public static final Integer DEFEND = 0;
		public static final Integer USEITEM = 0;
		public static final Integer RUNAWAY = 0;
		public static final Integer STARSHOWER = 0;
		public static final Integer THUNDERBLAST = 0;
		public static final Integer TREBUCHET = 0;

		public static final Integer BLAST = 5;
		public static final Integer HALFSTEP = 9;
		public static final Integer BLASTKILO = 33;
		public static final Integer DOUBLETIME = 50;
		public static final Integer PACEPUSH = 39;
		public static final Integer TRIPLETIME = 100;
		public static final Integer BLASTMEGA = 81;
		public static final Integer PENBEAM = 25;
		public static final Integer DOUBLESTRIKE = 7;
		public static final Integer SLASHSTRIKE = 7;
		public static final Integer DODGE = 19;
		public static final Integer SMOKESCREEN = 10;
		public static final Integer STUNSTRIKE = 25;
		public static final Integer DECOY = 38;
		public static final Integer TRIPLESTRIKE = 37;
		public static final Integer TINKER = 58;
		public static final Integer FIRSTAID = 10;
		public static final Integer PENNYPITCH = 15;
		public static final Integer CPR = 66;
		public static final Integer BUYTIME = 27;
		public static final Integer MEDIC = 50;
		public static final Integer LITIGATION = 115;
		public static final Integer REFRESH = 0;
		public static final Integer JUDGMENT = 0;

		public static final Integer BLOCK = 7;
		public static final Integer BOLTBARRAGE = 6;
		public static final Integer BUBBLE = 18;
		public static final Integer CHARGE = 4;
		public static final Integer DUALSTRIKE = 7;
		public static final Integer FIREBALL = 5;
		public static final Integer FRENZYCLAW = 9;
		/**
		 * FRENZYCLAW and FRENZYCLAW_MM both cost 9 here, although their cast times and modifiers
		 * differ.
		 */
		public static final Integer FRENZYCLAW_MM = 9;
		public static final Integer LIGHTBARRAGE = 6;
		public static final Integer LOOSENUP = 18;
		public static final Integer MIRRORIMAGE_CALIN = 0;
		public static final Integer PARRY = 8;
		public static final Integer PIERCE = 6;
		public static final Integer POISONATTACK = 2;
		public static final Integer POISONGAS = 6;
		public static final Integer POWERUP = 22;
		public static final Integer ROCKDEFENSE = 18;
		public static final Integer SAND = 6;
		public static final Integer SHARPENMIND = 22;
		public static final Integer SHIELDBASH = 8;
		public static final Integer SPEEDUP = 22;
		public static final Integer SPINATTACK = 6;
		public static final Integer TAUNT = 5;
		public static final Integer TELEPORT = 25;
		public static final Integer THROW = 3;
		public static final Integer TORRENT = 4;

		public static final Integer BLAZE = 25;
		public static final Integer BLINDPOWDER = 7;
		public static final Integer BULWARK = 15;
		public static final Integer DODGYDANCE = 9;
		/**
		 * DODGYDANCE has a second entry, DODGYDANCE_OUT, with its own cost of 33 against 9.
		 * CastTime and PP hold only the plain DODGYDANCE.
		 */
		public static final Integer DODGYDANCE_OUT = 33;
		public static final Integer FLEX = 31;
		public static final Integer GAIAQUAKE = 29;
		public static final Integer GRIEVOUSGUST = 14;
		public static final Integer ICEWAVE = 34;
		public static final Integer LUNARSTRIKE = 14;
		public static final Integer PRAY = 0;
		public static final Integer PURGE = 19;
		public static final Integer SHURIKEN = 15;
		public static final Integer SOLARSTRIKE = 14;
		public static final Integer STALACTITE = 10;
		public static final Integer STALACTWAVE = 38;
		public static final Integer TENSEUP = 11;
		public static final Integer TURTLESHELL = 9;

		public static final Integer BLOODLUST = 23;
		public static final Integer CONSUMPTION = 16;
		public static final Integer COVER = 14;
		public static final Integer CRESCENTKICK = 24;
		public static final Integer FLURRY = 21;
		public static final Integer LUCKYDAY = 33;
		public static final Integer PICKPOCKET = 9;
		public static final Integer REFLECTMAGIC = 41;
		public static final Integer RAVAGES = 30;
		public static final Integer ROCKS = 28;
		public static final Integer SHADOWSSTEP = 19;
		public static final Integer SOLARRAY = 15;
		public static final Integer SLOWDOWN = 59;
		public static final Integer SUPERGUARD = 17;
		public static final Integer TORNADO = 51;
		public static final Integer TSUNAMI = 68;

		public static final Integer BUBBLEBATH = 72;
		public static final Integer CENTEROFATTENTION = 16;
		public static final Integer COMETSTRIKE = 31;
		public static final Integer DEATH = 66;
		public static final Integer GRANDBARRAGE = 84;
		public static final Integer HIGHPOWER = 88;
		public static final Integer ICEAGE = 128;
		public static final Integer INFERNO = 42;
		public static final Integer IRONDEFENSE = 72;
		public static final Integer KILLINGBLOW = 47;
		public static final Integer LONGPARRY = 46;
		public static final Integer NIMBLE = 72;
		public static final Integer MASTERMINDS = 88;
		public static final Integer SHIELDSTORM = 47;
		public static final Integer SOLARBLAST = 145;
		public static final Integer STUNGYP = 45;
		public static final Integer SUPERLUCK = 132;
		public static final Integer SUPERPOWER = 66;
		public static final Integer TECTONICSHIFT = 124;
		public static final Integer TIMEBOMB = 46;
		public static final Integer TIMESTOP = 38;
		public static final Integer TIMEWARP = 88;
		public static final Integer TORTOISESHELL = 23;
		public static final Integer TRUEDEFEND = 51;
		public static final Integer ULTRAGUARD = 34;

		public static final Integer CURE = 10;
		public static final Integer HEAL = 4;
		public static final Integer BARRIER = 4;
		public static final Integer MEDIUMHEAL = 12;
		public static final Integer MEDIUMBARRIER = 12;
		public static final Integer REVIVE = 32;
		public static final Integer BIGHEAL = 36;
		public static final Integer BIGBARRIER = 36;
		public static final Integer CLEANSE = 34;
		public static final Integer FULLREVIVE = 96;
		public static final Integer HEALINGWARMTH = 20;
		public static final Integer AUTOREVIVE = 128;
		public static final Integer FASTHEAL = 8;
		public static final Integer MEDIUMFASTHEAL = 24;
		public static final Integer BIGFASTHEAL = 72;
		public static final Integer GROUPHEAL = 12;
		public static final Integer GROUPBARRIER = 12;
		public static final Integer MEDIUMGROUPHEAL = 36;
		public static final Integer MEDIUMGROUPBARRIER = 36;
		public static final Integer BIGGROUPHEAL = 108;
		public static final Integer BIGGROUPBARRIER = 108;
		public static final Integer FASTGROUPHEAL = 24;
		public static final Integer MEDIUMFASTGROUPHEAL = 72;
		public static final Integer PHOTOSYNTHESIS = 64;
		public static final Integer BRAINHEAL = 35;
		public static final Integer CURTAINOFCOOLNESS = 78;

		public static final Integer AOESHURIKEN = 25;
		public static final Integer APPLE = 16;
		public static final Integer AUDACIOUSAVIAN = 19;
		public static final Integer BANANAPEEL = 4;
		public static final Integer BEARTRAP = 4;
		public static final Integer BLINK = 1;
		public static final Integer BLOCKOFICE = 4;
		public static final Integer BLOODSPLATTER = 19;
		public static final Integer BLUFF = 14;
		public static final Integer BOMBARDMENT = 130;
		public static final Integer BONER = 19;
		public static final Integer BORROWEDTIME = 26;
		public static final Integer CATALYST = 20;
		public static final Integer CHILLEDGE = 19;
		public static final Integer CHILLOUT = 21;
		public static final Integer CONFLAGRATE = 11;
		public static final Integer COUNTER = 31;
		public static final Integer DAGGERTHROW = 20;
		public static final Integer DARKEDGE = 19;
		public static final Integer DOUBLEZONE = 150;
		public static final Integer DRAIN = 50;
		public static final Integer DRYOUT = 16;
		public static final Integer ELECTRICEDGE = 29;
		public static final Integer FALSESCRATCH = 27;
		public static final Integer FERTILIZER = 21;
		public static final Integer FINISHER = 32;
		public static final Integer FLASH = 14;
		public static final Integer FROSTWAVE = 9;
		public static final Integer GREATNESS = 150;
		public static final Integer GROUNDING = 16;
		public static final Integer HALFZONE = 150;
		public static final Integer HOTFOOT = 25;
		public static final Integer HOVER = 16;
		public static final Integer HYPERMODE = 56;
		public static final Integer ICE = 28;
		public static final Integer IGNITE = 21;
		public static final Integer ILLUMINATE = 21;
		public static final Integer INCENDIARYEDGE = 19;
		public static final Integer JUMP = 42;
		public static final Integer JUMP2 = 0;
		public static final Integer LULLABY = 145;
		public static final Integer MINE = 10;
		public static final Integer MIRRORCOUNTER = 46;
		/**
		 * NOWSTHETIME, POWEROFTHECOSMOS and ULTRALASER share the largest cost in the table, 255.
		 */
		public static final Integer NOWSTHETIME = 255;
		public static final Integer ONETRACKMIND = 29;
		public static final Integer OVERTIME = 91;
		public static final Integer PETALBLADE = 68;
		public static final Integer POISONEDGE = 19;
		public static final Integer POISONSPIKES = 11;
		public static final Integer POLISH = 16;
		public static final Integer POWEROFTHECOSMOS = 255;
		public static final Integer PLUGIN = 21;
		public static final Integer RAZOREDGE = 19;
		public static final Integer REMOTEMINE = 44;
		public static final Integer RETURNTOSENDER = 26;
		public static final Integer RITUAL = 21;
		public static final Integer ROOTWHIP = 28;
		public static final Integer RUSSIANREVERSAL = 111;
		public static final Integer SCOUT = 1;
		public static final Integer SHATTER = 12;
		public static final Integer SHOOTINGSTARSTRIKE = 48;
		public static final Integer SNAKEFIRE = 35;
		public static final Integer SNEAKYSTONES = 4;
		public static final Integer SOAK = 16;
		public static final Integer SUPERNOVA = 0;
		public static final Integer TAME = 0;
		public static final Integer TRIP = 13;
		public static final Integer ULTRALASER = 255;
		public static final Integer VENOMFANG = 29;
		public static final Integer VORTEX = 4;
		public static final Integer SUMMONTITANARINO = 100;
		public static final Integer SUMMONVOLC = 100;
		public static final Integer SUMMONCYCLONIUS = 100;
		public static final Integer SUMMONTRIDRA = 100;
		public static final Integer SUMMONGRIM = 100;
		public static final Integer SUMMONSOL = 100;
		public static final Integer SUMMONTOCK = 100;
		public static final Integer FLANK = 0;
		public static final Integer FOCUSEARTH = 100;
		public static final Integer FOCUSFIRE = 100;
		public static final Integer FOCUSWIND = 100;
		public static final Integer FOCUSWATER = 100;
		public static final Integer FOCUSLIGHT = 100;
		public static final Integer FOCUSDEATH = 100;
		public static final Integer MANABOMB = 0;
		public static final Integer TRACKATTACK = 140;
		public static final Integer TRAMPLE = 29;
		public static final Integer DOTA = 24;
		public static final Integer GROUPHUG = 7;
		public static final Integer HEARTATTACK = 14;
		public static final Integer INTERRUPT = 4;
		public static final Integer QUICKCLICKS = 13;
		public static final Integer TELEPORTSCROLL = 0;
		public static final Integer ULTIMATE = 99;
		public static final Integer HATCH = 0;
		public static final Integer PICKPOCKETENEMY = 0;
		public static final Integer SEPPUKU = 0;
		public static final Integer SUBMERGE = 0;
		public static final Integer SUMMONGUARDBOT = 33;
		public static final Integer SUMMONMINEBOT = 50;
		public static final Integer SURFACE = 0;
		public static final Integer TRAMPLEBIG = 0;
		public static final Integer THRILL = 0;
	}


	/**
	 * Base cast times as Float, one per attack name, ranging from 0.01 to 0.99. calculatedTime
	 * scales a base by speed: a base of 0.45, the value listed for BLAST, comes to about 0.375 at
	 * speed 60, since 0.45 * 100 / 120 = 0.375. Several related attacks share a value, such as all
	 * the summons at 0.99 and the fast heals at 0.2.
	 */
	public static class CastTime {


		public static final Float ATTACK = 0.5f;
		/**
		 * WAIT and DEFEND share 0.03. RUNAWAY at 0.01 is among the smallest values in the table.
		 */
		public static final Float WAIT = 0.03f;
		public static final Float DEFEND = 0.03f;
		public static final Float USEITEM = 0.6f;
		public static final Float RUNAWAY = 0.01f;
		public static final Float STARSHOWER = 0.05f;
		public static final Float THUNDERBLAST = 0.05f;
		public static final Float TREBUCHET = 0.05f;

		public static final Float BLAST = 0.45f;
		public static final Float HALFSTEP = 0.45f;
		public static final Float BLASTKILO = 0.45f;
		public static final Float DOUBLETIME = 0.01f;
		public static final Float PACEPUSH = 0.51f;
		public static final Float TRIPLETIME = 0.01f;
		public static final Float BLASTMEGA = 0.45f;
		public static final Float PENBEAM = 0.33f;
		public static final Float DOUBLESTRIKE = 0.66f;
		public static final Float SLASHSTRIKE = 0.35f;
		public static final Float DODGE = 0.04f;
		public static final Float SMOKESCREEN = 0.01f;
		public static final Float STUNSTRIKE = 0.38f;
		public static final Float DECOY = 0.53f;
		public static final Float TRIPLESTRIKE = 0.66f;
		public static final Float TINKER = 0.68f;
		public static final Float FIRSTAID = 0.9f;
		public static final Float PENNYPITCH = 0.27f;
		public static final Float CPR = 0.9f;
		public static final Float BUYTIME = 0.01f;
		public static final Float MEDIC = 0.9f;
		public static final Float LITIGATION = 0.48f;
		public static final Float REFRESH = 0.43f;
		public static final Float JUDGMENT = 0.9f;

		public static final Float BLOCK = 0.04f;
		public static final Float BOLTBARRAGE = 0.7f;
		public static final Float BUBBLE = 0.63f;
		public static final Float CHARGE = 0.17f;
		public static final Float DUALSTRIKE = 0.66f;
		public static final Float FIREBALL = 0.5f;
		public static final Float FRENZYCLAW = 0.4f;
		public static final Float FRENZYCLAW_MM = 0.65f;
		public static final Float LIGHTBARRAGE = 0.8f;
		public static final Float LOOSENUP = 0.63f;
		public static final Float MIRRORIMAGE_CALIN = 0.99f;
		public static final Float PARRY = 0.08f;
		public static final Float PIERCE = 0.15f;
		public static final Float POISONATTACK = 0.85f;
		public static final Float POISONGAS = 0.59f;
		public static final Float POWERUP = 0.91f;
		public static final Float ROCKDEFENSE = 0.63f;
		public static final Float SAND = 0.55f;
		public static final Float SHARPENMIND = 0.91f;
		public static final Float SHIELDBASH = 0.7f;
		public static final Float SPEEDUP = 0.91f;
		public static final Float SPINATTACK = 0.4f;
		public static final Float TAUNT = 0.45f;
		public static final Float TELEPORT = 0.01f;
		public static final Float THROW = 0.33f;
		public static final Float TORRENT = 0.15f;

		public static final Float BLAZE = 0.67f;
		public static final Float BLINDPOWDER = 0.07f;
		public static final Float BULWARK = 0.03f;
		public static final Float DODGYDANCE = 0.22f;
		public static final Float FLEX = 0.91f;
		public static final Float GAIAQUAKE = 0.5f;
		public static final Float GRIEVOUSGUST = 0.6f;
		public static final Float ICEWAVE = 0.94f;
		public static final Float LUNARSTRIKE = 0.85f;
		public static final Float PRAY = 0.95f;
		public static final Float PURGE = 0.70f;
		public static final Float SOLARSTRIKE = 0.85f;
		public static final Float STALACTITE = 0.2f;
		public static final Float STALACTWAVE = 0.2f;
		public static final Float TENSEUP = 0.28f;
		public static final Float TURTLESHELL = 0.18f;

		public static final Float BLOODLUST = 0.41f;
		public static final Float CONSUMPTION = 0.69f;
		public static final Float COVER = 0.19f;
		public static final Float CRESCENTKICK = 0.5f;
		public static final Float FLURRY = 0.34f;
		public static final Float LUCKYDAY = 0.93f;
		public static final Float PICKPOCKET = 0.17f;
		public static final Float RAVAGES = 0.15f;
		public static final Float REFLECTMAGIC = 0.01f;
		public static final Float ROCKS = 0.70f;
		public static final Float SHADOWSSTEP = 0.14f;
		public static final Float SLOWDOWN = 0.85f;
		public static final Float SOLARRAY = 0.58f;
		public static final Float SUPERGUARD = 0.6f;
		public static final Float TORNADO = 0.72f;
		public static final Float TSUNAMI = 0.95f;

		public static final Float BUBBLEBATH = 0.63f;
		public static final Float CENTEROFATTENTION = 0.46f;
		public static final Float COMETSTRIKE = 0.85f;
		public static final Float DEATH = 0.85f;
		public static final Float GRANDBARRAGE = 0.52f;
		public static final Float HIGHPOWER = 0.91f;
		public static final Float ICEAGE = 0.96f;
		public static final Float INFERNO = 0.80f;
		public static final Float IRONDEFENSE = 0.63f;
		public static final Float KILLINGBLOW = 0.51f;
		public static final Float LONGPARRY = 0.12f;
		public static final Float NIMBLE = 0.63f;
		public static final Float MASTERMINDS = 0.91f;
		public static final Float SHIELDSTORM = 0.73f;
		public static final Float SOLARBLAST = 0.84f;
		public static final Float STUNGYP = 0.61f;
		public static final Float SUPERLUCK = 0.93f;
		public static final Float SUPERPOWER = 0.99f;
		public static final Float TECTONICSHIFT = 0.94f;
		public static final Float TIMEBOMB = 0.78f;
		public static final Float TIMESTOP = 0.18f;
		public static final Float TIMEWARP = 0.91f;
		public static final Float TORTOISESHELL = 0.18f;
		public static final Float TRUEDEFEND = 0.07f;
		public static final Float ULTRAGUARD = 0.5f;

		public static final Float CURE = 0.7f;
		public static final Float HEAL = 0.5f;
		public static final Float BARRIER = 0.5f;
		public static final Float MEDIUMHEAL = 0.5f;
		public static final Float MEDIUMBARRIER = 0.5f;
		public static final Float REVIVE = 0.6f;
		public static final Float BIGHEAL = 0.5f;
		public static final Float BIGBARRIER = 0.5f;
		public static final Float CLEANSE = 0.7f;
		public static final Float FULLREVIVE = 0.65f;
		public static final Float HEALINGWARMTH = 0.44f;
		/**
		 * Heal and barrier tiers of the same family share a cast time. HEAL, MEDIUMHEAL and
		 * BIGHEAL are all 0.5, and the group tiers are all 0.75, so only cost, modifier and PP
		 * separate the tiers.
		 */
		public static final Float AUTOREVIVE = 0.7f;
		public static final Float FASTHEAL = 0.2f;
		public static final Float MEDIUMFASTHEAL = 0.2f;
		public static final Float BIGFASTHEAL = 0.2f;
		public static final Float PHOTOSYNTHESIS = 0.45f;
		public static final Float GROUPHEAL = 0.75f;
		public static final Float GROUPBARRIER = 0.75f;
		public static final Float MEDIUMGROUPHEAL = 0.75f;
		public static final Float MEDIUMGROUPBARRIER = 0.75f;
		public static final Float BIGGROUPHEAL = 0.75f;
		public static final Float BIGGROUPBARRIER = 0.75f;
		public static final Float FASTGROUPHEAL = 0.3f;
		public static final Float MEDIUMFASTGROUPHEAL = 0.3f;
		public static final Float BRAINHEAL = 0.61f;
		public static final Float CURTAINOFCOOLNESS = 0.70f;

		public static final Float APPLE = 0.77f;
		public static final Float AOESHURIKEN = 0.21f;
		public static final Float AUDACIOUSAVIAN = 0.01f;
		public static final Float BANANAPEEL = 0.50f;
		public static final Float BEARTRAP = 0.31f;
		public static final Float BLINK = 0.02f;
		public static final Float BLOCKOFICE = 0.03f;
		public static final Float BLOODSPLATTER = 0.79f;
		public static final Float BLUFF = 0.45f;
		public static final Float BOMBARDMENT = 0.96f;
		public static final Float BONER = 0.55f;
		public static final Float BORROWEDTIME = 0.01f;
		public static final Float CATALYST = 0.75f;
		public static final Float CHILLEDGE = 0.25f;
		public static final Float CHILLOUT = 0.77f;
		public static final Float CONFLAGRATE = 0.52f;
		public static final Float COUNTER = 0.01f;
		public static final Float DAGGERTHROW = 0.33f;
		public static final Float DARKEDGE = 0.25f;
		public static final Float DOUBLEZONE = 0.93f;
		public static final Float DRAIN = 0.86f;
		public static final Float DRYOUT = 0.77f;
		public static final Float ELECTRICEDGE = 0.25f;
		public static final Float FALSESCRATCH = 0.27f;
		public static final Float FERTILIZER = 0.77f;
		public static final Float FINISHER = 0.51f;
		public static final Float FLASH = 0.25f;
		public static final Float FROSTWAVE = 0.4f;
		public static final Float GREATNESS = 0.88f;
		public static final Float GROUNDING = 0.77f;
		public static final Float HALFZONE = 0.93f;
		public static final Float HOTFOOT = 0.57f;
		public static final Float HOVER = 0.77f;
		public static final Float HYPERMODE = 0.75f;
		public static final Float ICE = 0.7f;
		public static final Float IGNITE = 0.77f;
		public static final Float ILLUMINATE = 0.77f;
		public static final Float INCENDIARYEDGE = 0.25f;
		public static final Float JUMP = 0.75f;
		public static final Float LULLABY = 0.83f;
		public static final Float MINE = 0.35f;
		public static final Float MIRRORCOUNTER = 0.01f;
		public static final Float NOWSTHETIME = 0.99f;
		public static final Float ONETRACKMIND = 0.5f;
		public static final Float OVERTIME = 0.99f;
		public static final Float PETALBLADE = 0.95f;
		public static final Float PLUGIN = 0.77f;
		public static final Float POISONEDGE = 0.25f;
		public static final Float POISONSPIKES = 0.43f;
		public static final Float POLISH = 0.77f;
		public static final Float POWEROFTHECOSMOS = 0.99f;
		public static final Float RAZOREDGE = 0.25f;
		public static final Float REMOTEMINE = 0.44f;
		public static final Float RETURNTOSENDER = 0.01f;
		public static final Float RITUAL = 0.77f;
		public static final Float ROOTWHIP = 0.7f;
		public static final Float RUSSIANREVERSAL = 0.01f;
		public static final Float SCOUT = 0.09f;
		public static final Float SHATTER = 0.42f;
		public static final Float SHOOTINGSTARSTRIKE = 0.38f;
		public static final Float SHURIKEN = 0.21f;
		public static final Float SNAKEFIRE = 0.33f;
		public static final Float SNEAKYSTONES = 0.43f;
		public static final Float SOAK = 0.77f;
		public static final Float SUPERNOVA = 0.85f;
		public static final Float TAME = 0.6f;
		public static final Float TRIP = 0.51f;
		public static final Float ULTRALASER = 0.99f;
		public static final Float VENOMFANG = 0.47f;
		public static final Float VORTEX = 0.09f;
		public static final Float SUMMONTITANARINO = 0.99f;
		public static final Float SUMMONVOLC = 0.99f;
		public static final Float SUMMONCYCLONIUS = 0.99f;
		public static final Float SUMMONTRIDRA = 0.99f;
		public static final Float SUMMONGRIM = 0.99f;
		public static final Float SUMMONSOL = 0.99f;
		public static final Float SUMMONTOCK = 0.99f;
		public static final Float FLANK = 0.45f;
		public static final Float FOCUSEARTH = 0.99f;
		public static final Float FOCUSFIRE = 0.99f;
		public static final Float FOCUSWIND = 0.99f;
		public static final Float FOCUSWATER = 0.99f;
		public static final Float FOCUSLIGHT = 0.99f;
		public static final Float FOCUSDEATH = 0.99f;
		public static final Float MANABOMB = 0.99f;
		public static final Float TRACKATTACK = 0.15f;
		public static final Float TRAMPLE = 0.36f;
		public static final Float DOTA = 0.54f;
		public static final Float GROUPHUG = 0.27f;
		public static final Float HEARTATTACK = 0.34f;
		public static final Float INTERRUPT = 0.48f;
		public static final Float QUICKCLICKS = 0.71f;
		public static final Float TELEPORTSCROLL = 0.01f;
		public static final Float ULTIMATE = 0.03f;
		public static final Float HATCH = 0.85f;
		public static final Float PICKPOCKETENEMY = 0.17f;
		public static final Float SEPPUKU = 0.71f;
		public static final Float SUBMERGE = 0.35f;
		public static final Float SUMMONGUARDBOT = 0.9f;
		public static final Float SUMMONMINEBOT = 0.90f;
		public static final Float SURFACE = 0.65f;
		public static final Float TRAMPLEBIG = 0.17f;
		public static final Float THRILL = 0.2f;
	}


	/**
	 * Double multipliers of the kind taken as the modifier argument of the damage and heal methods
	 * above. With FIREBALL's 1.85 and intelligence 40, getMagicDamage would start from 74.0 before
	 * the level, reduction, power and resistance terms. Many attacks also have an _ENEMY entry
	 * with a smaller value, often near half, such as BOLTBARRAGE at 0.9 against 0.45.
	 */
	public static class Modifier {


		/**
		 * ATTACK at 1.0 leaves the user's stat unscaled: getRawDamage with attack 50 returns
		 * exactly 50.0.
		 */
		public static final Double ATTACK = 1.0;
		public static final Double WEAKATTACK = 0.4;
		/**
		 * STARSHOWER, THUNDERBLAST and TREBUCHET each have a pair of entries, _MH at 4.5 and _OH
		 * at 3.5.
		 */
		public static final Double STARSHOWER_MH = 4.5;
		public static final Double STARSHOWER_OH = 3.5;
		public static final Double THUNDERBLAST_MH = 4.5;
		public static final Double THUNDERBLAST_OH = 3.5;
		public static final Double TREBUCHET_MH = 4.5;
		public static final Double TREBUCHET_OH = 3.5;


		public static final Double BLAST = 2.0;
		public static final Double BLASTKILO = 3.5;
		public static final Double BLASTMEGA = 5.9;
		public static final Double PENBEAM = 9.9;
		public static final Double DOUBLESTRIKE_MH = 1.0;
		public static final Double DOUBLESTRIKE_OH = 1.0;
		public static final Double SLASHSTRIKE = 1.1;
		public static final Double STUNSTRIKE = 2.1;

		public static final Double FIRSTAID = 0.6;
		/**
		 * The Integer _STATICAMOUNT entries sit beside some Double modifiers, such as FIRSTAID 0.6
		 * with 15 and HEAL 0.8 with 30. The formula methods in this class take no such flat
		 * amount.
		 */
		public static final Integer FIRSTAID_STATICAMOUNT = 15;

		public static final Double PENNYPITCH = 2.0;
		public static final Double CPR = 0.2;

		public static final Double MEDIC = 1.0;
		public static final Integer MEDIC_STATICAMOUNT = 60;

		public static final Double LITIGATION = 2.71;

		public static final Double JUDGMENT = 8.1;

		public static final Double BOLTBARRAGE = 0.9;

		public static final Double CHARGE = 0.6;
		public static final Double DUALSTRIKE_MH = 1.0;
		public static final Double DUALSTRIKE_OH = 1.0;
		public static final Double FIREBALL = 1.85;

		public static final Double FRENZYCLAW = 1.3;

		public static final Double LIGHTBARRAGE = 0.8;

		public static final Double PIERCE = 1.3;
		public static final Double POISONATTACK = 1.0;
		public static final Double POISONGAS = 0.95;
		public static final Double SAND = 0.95;
		public static final Double SHIELDBASH = 1.9;
		public static final Double SPINATTACK = 1.1;
		public static final Double THROW = 1.0;
		public static final Double TORRENT = 1.3;

		public static final Double AOESHURIKEN = 1.48;
		public static final Double BLAZE = 1.65;
		public static final Double GAIAQUAKE = 1.55;
		public static final Double GRIEVOUSGUST = 2.5;
		public static final Double ICEWAVE = 1.4;
		public static final Double LUNARSTRIKE = 2.1;
		public static final Double SHURIKEN = 1.48;
		public static final Double SOLARSTRIKE = 2.1;

		public static final Double BLOODLUST = 3.33;
		public static final Double CONSUMPTION = 0.95;
		public static final Double CRESCENTKICK = 3.4;
		public static final Double FLURRY = 0.4;
		public static final Double RAVAGES  = 2.45;
		public static final Double ROCKS  = 3.25;
		public static final Double SHADOWSSTEP  = 2.0;
		public static final Double SOLARRAY  = 2.5;
		public static final Double SUPERGUARD  = 2.9;
		public static final Double TORNADO  = 2.35;
		public static final Double TSUNAMI  = 2.05;


		public static final Double COMETSTRIKE = 4.1;
		public static final Double GRANDBARRAGE = 2.55;
		public static final Double ICEAGE = 2.9;
		public static final Double INFERNO = 4.2;
		public static final Double KILLINGBLOW = 4.8;
		public static final Double SHIELDSTORM = 1.9;
		public static final Double SOLARBLAST = 3.2;
		public static final Double STUNGYP = 4.25;
		public static final Double SUPERPOWER = 4.9;
		public static final Double TECTONICSHIFT = 2.85;
		public static final Double TIMEBOMB = 4.3;
		public static final Double ULTRAGUARD = 4.0;

		/**
		 * Across the heal family, the barrier modifier and flat amount are each half of the
		 * matching heal: HEAL 0.8/30 against BARRIER 0.4/15, and BIGHEAL 2.0/400 against
		 * BIGBARRIER 1.0/200.
		 */
		public static final Double HEAL = 0.8;
		public static final Integer HEAL_STATICAMOUNT = 30;
		public static final Double BARRIER = 0.4;
		public static final Integer BARRIER_STATICAMOUNT = 15;
		public static final Double MEDIUMHEAL = 1.3;
		public static final Integer MEDIUMHEAL_STATICAMOUNT = 120;
		public static final Double MEDIUMBARRIER = 0.65;
		public static final Integer MEDIUMBARRIER_STATICAMOUNT = 60;
		public static final Double REVIVE = 0.25;
		public static final Double BIGHEAL = 2.0;
		public static final Integer BIGHEAL_STATICAMOUNT = 400;
		public static final Double BIGBARRIER = 1.0;
		public static final Integer BIGBARRIER_STATICAMOUNT = 200;
		public static final Double HEALINGWARMTH = 0.1;
		public static final Double AUTOREVIVE = 0.25;
		public static final Double FASTHEAL = 0.5;
		public static final Integer FASTHEAL_STATICAMOUNT = 20;
		public static final Double MEDIUMFASTHEAL = 0.8125;
		public static final Integer MEDIUMFASTHEAL_STATICAMOUNT = 120;
		public static final Double BIGFASTHEAL = 1.25;
		public static final Integer BIGFASTHEAL_STATICAMOUNT = 400;
		public static final Double PHOTOSYNTHESIS = 2.0;
		public static final Integer PHOTOSYNTHESIS_STATICAMOUNT = 400;


		public static final Double GROUPHEAL = 0.7;
		public static final Integer GROUPHEAL_STATICAMOUNT = 20;
		public static final Double GROUPBARRIER = 0.35;
		public static final Integer GROUPBARRIER_STATICAMOUNT = 10;
		public static final Double MEDIUMGROUPHEAL = 1.1375;
		public static final Integer MEDIUMGROUPHEAL_STATICAMOUNT = 80;
		public static final Double MEDIUMGROUPBARRIER = 0.57;
		public static final Integer MEDIUMGROUPBARRIER_STATICAMOUNT = 40;
		public static final Double BIGGROUPHEAL = 1.75;
		public static final Integer BIGGROUPHEAL_STATICAMOUNT = 266;
		public static final Double BIGGROUPBARRIER = 0.875;
		public static final Integer BIGGROUPBARRIER_STATICAMOUNT = 133;
		public static final Double FASTGROUPHEAL = 0.44;
		public static final Integer FASTGROUPHEAL_STATICAMOUNT = 20;
		public static final Double MEDIUMFASTGROUPHEAL = 0.71;
		public static final Integer MEDIUMFASTGROUPHEAL_STATICAMOUNT = 80;



		public static final Double AUDACIOUSAVIAN = 2.0;
		public static final Double BLOODSPLATTER = 0.65;
		public static final Double BOMBARDMENT = 2.75;
		public static final Double BONER = 2.0;
		public static final Double CATALYST = 2.0;
		public static final Double CONFLAGRATE = 0.9;
		public static final Double DAGGERTHROW = 3.0;
		public static final Double DRAIN = 0.45;
		public static final Double FALSESCRATCH = 1.4;
		public static final Double FINISHER = 1.96;
		/**
		 * FINISHER has a second, larger entry, FINISHER_SUB20, at 5.9 against 1.96, and the enemy
		 * pair follows the same pattern at 2.5 against 0.98.
		 */
		public static final Double FINISHER_SUB20 = 5.9;
		public static final Double FROSTWAVE = 1.1;
		public static final Double HOTFOOT = 0.65;
		public static final Double ICE = 3.25;
		public static final Double JUMP = 4.3;
		public static final Double MINE = 2.6;
		public static final Double PETALBLADE = 2.05;
		public static final Double POWEROFTHECOSMOS = 10.0;
		public static final Double ONETRACKMIND = 1.2;
		public static final Double REMOTEMINE = 3.5;
		public static final Double ROOTWHIP = 3.25;
		public static final Double SHATTER = 0.95;
		public static final Double SHOOTINGSTARSTRIKE = 1.2;
		public static final Double SNAKEFIRE = 0.85;
		public static final Double STALACTITE = 2.5;
		public static final Double STALACTWAVE = 2.5;
		public static final Double SUPERNOVA = 10.0;
		public static final Double TRIP = 0.92;
		public static final Double ULTRALASER = 10.0;
		public static final Double VENOMFANG = 3.33;
		public static final Double WEAKBOMBARDMENT = 1.37;

		public static final Double SUMMONTITANARINO = 6.0;
		public static final Double SUMMONVOLC = 6.0;
		public static final Double SUMMONCYCLONIUS = 6.0;
		public static final Double SUMMONTRIDRA = 6.0;
		public static final Double SUMMONGRIM = 6.0;
		public static final Double SUMMONSOL = 6.0;
		public static final Double SUMMONTOCK = 6.0;

		public static final Double FLANK = 1.5;
		public static final Double MANABOMB = 30.0;

		public static final Double TRACKATTACK = 4.6;
		public static final Double TRAMPLE = 3.1;

		/**
		 * The TWIN entries are all 6.0 except TWINFIREDEATH at 8.0. SortOrder lists three pairs,
		 * TWINWINDLIGHT, TWINWINDDEATH and TWINLIGHTDEATH, that have no modifier here.
		 */
		public static final Double TWINEARTHFIRE = 6.0;
		public static final Double TWINEARTHWIND = 6.0;
		public static final Double TWINEARTHWATER = 6.0;
		public static final Double TWINEARTHLIGHT = 6.0;
		public static final Double TWINEARTHDEATH = 6.0;
		public static final Double TWINFIREWIND = 6.0;
		public static final Double TWINFIREWATER = 6.0;
		public static final Double TWINFIRELIGHT = 6.0;
		public static final Double TWINFIREDEATH = 8.0;
		public static final Double TWINWINDWATER = 6.0;
		public static final Double TWINWATERLIGHT = 6.0;
		public static final Double TWINWATERDEATH = 6.0;

		public static final Double HEARTATTACK = 4.5;
		public static final Double INTERRUPT = 0.5;
		public static final Double QUICKCLICKS = 1.2;

		public static final Double FRENZYCLAW_MM = 1.5;

		/**
		 * MIRRORIMAGE_CALIN has three steps of 1.8, 2.4 and 4.0 under the plain, _HARD and
		 * _VERYHARD suffixes.
		 */
		public static final Double MIRRORIMAGE_CALIN = 1.8;
		public static final Double MIRRORIMAGE_CALIN_HARD = 2.4;
		public static final Double MIRRORIMAGE_CALIN_VERYHARD = 4.0;

		public static final Double TRAMPLEBIG = 0.6;

		/**
		 * THRILL1 to THRILL6 rise in equal steps of 0.4, from 0.2 to 2.2. Cost, CastTime, PP and
		 * SortOrder keep a single THRILL entry.
		 */
		public static final Double THRILL1 = 0.2;
		public static final Double THRILL2 = 0.6;
		public static final Double THRILL3 = 1.0;
		public static final Double THRILL4 = 1.4;
		public static final Double THRILL5 = 1.8;
		public static final Double THRILL6 = 2.2;

		/**
		 * From here on, the _ENEMY variants repeat the player list in the same groups with their
		 * own values.
		 */
		public static final Double BOLTBARRAGE_ENEMY = 0.45;

		public static final Double CHARGE_ENEMY = 0.3;
		public static final Double FIREBALL_ENEMY = 0.97;

		public static final Double FRENZYCLAW_ENEMY = 0.65;

		public static final Double LIGHTBARRAGE_ENEMY = 0.4;

		public static final Double PIERCE_ENEMY = 0.65;
		public static final Double POISONATTACK_ENEMY = 0.5;
		public static final Double POISONGAS_ENEMY = 0.48;
		public static final Double SAND_ENEMY = 0.48;
		public static final Double SHIELDBASH_ENEMY = 0.95;
		public static final Double SPINATTACK_ENEMY = 0.55;
		public static final Double THROW_ENEMY = 0.5;
		public static final Double TORRENT_ENEMY = 0.65;

		public static final Double AOESHURIKEN_ENEMY = 0.77;
		public static final Double BLAZE_ENEMY = 0.92;
		public static final Double GAIAQUAKE_ENEMY = 0.87;
		public static final Double GRIEVOUSGUST_ENEMY = 1.25;
		public static final Double ICEWAVE_ENEMY = 0.75;
		public static final Double LUNARSTRIKE_ENEMY = 1.05;
		public static final Double SHURIKEN_ENEMY = 0.77;
		public static final Double SOLARSTRIKE_ENEMY = 1.05;

		public static final Double BLOODLUST_ENEMY = 1.66;
		public static final Double CONSUMPTION_ENEMY = 0.48;
		public static final Double CRESCENTKICK_ENEMY = 1.7;
		public static final Double FLURRY_ENEMY = 0.2;
		public static final Double RAVAGES_ENEMY  = 1.23;
		public static final Double ROCKS_ENEMY  = 1.63;
		public static final Double SHADOWSSTEP_ENEMY  = 1.0;
		public static final Double SOLARRAY_ENEMY  = 1.25;
		public static final Double SUPERGUARD_ENEMY  = 1.45;
		public static final Double TORNADO_ENEMY  = 1.17;
		public static final Double TSUNAMI_ENEMY  = 1.02;

		public static final Double COMETSTRIKE_ENEMY = 2.0;
		public static final Double GRANDBARRAGE_ENEMY = 1.27;
		public static final Double ICEAGE_ENEMY = 1.4;
		public static final Double INFERNO_ENEMY = 2.0;
		public static final Double KILLINGBLOW_ENEMY = 2.0;
		public static final Double SHIELDSTORM_ENEMY = 0.95;
		public static final Double SOLARBLAST_ENEMY = 1.8;
		public static final Double STUNGYP_ENEMY = 2.0;
		public static final Double SUPERPOWER_ENEMY = 2.2;
		public static final Double TECTONICSHIFT_ENEMY = 1.42;
		public static final Double TIMEBOMB_ENEMY = 2.0;
		public static final Double ULTRAGUARD_ENEMY = 1.8;

		public static final Double AUDACIOUSAVIAN_ENEMY = 1.1;
		public static final Double BLOODSPLATTER_ENEMY = 0.32;
		public static final Double BOMBARDMENT_ENEMY = 1.37;
		public static final Double BONER_ENEMY = 1.0;
		public static final Double CATALYST_ENEMY = 1.0;
		public static final Double CONFLAGRATE_ENEMY = 0.45;
		public static final Double DAGGERTHROW_ENEMY = 1.4;
		public static final Double DRAIN_ENEMY = 0.22;
		public static final Double FALSESCRATCH_ENEMY = 0.7;
		public static final Double FINISHER_ENEMY = 0.98;
		public static final Double FINISHER_SUB20_ENEMY = 2.5;
		public static final Double FROSTWAVE_ENEMY = 0.55;
		public static final Double HOTFOOT_ENEMY = 0.32;
		public static final Double ICE_ENEMY = 1.62;
		public static final Double JUMP_ENEMY = 2.0;
		public static final Double MINE_ENEMY = 1.3;
		public static final Double PETALBLADE_ENEMY = 1.0;
		/**
		 * Some enemy values are much less than half the player value: POWEROFTHECOSMOS 3.0 against
		 * 10.0, ULTRALASER 4.0 against 10.0 and SUPERNOVA 3.0 against 10.0.
		 */
		public static final Double POWEROFTHECOSMOS_ENEMY = 3.0;
		public static final Double ONETRACKMIND_ENEMY = 0.6;
		public static final Double REMOTEMINE_ENEMY = 1.75;
		public static final Double ROOTWHIP_ENEMY = 1.62;
		public static final Double SHATTER_ENEMY = 0.47;
		public static final Double SHOOTINGSTARSTRIKE_ENEMY = 0.6;
		public static final Double SNAKEFIRE_ENEMY = 0.42;
		public static final Double STALACTITE_ENEMY = 1.25;
		public static final Double STALACTWAVE_ENEMY =  1.25;
		public static final Double SUPERNOVA_ENEMY = 3.0;
		public static final Double TRACKATTACK_ENEMY = 2.0;
		public static final Double TRIP_ENEMY = 0.46;
		public static final Double ULTRALASER_ENEMY = 4.0;
		public static final Double VENOMFANG_ENEMY = 1.66;
		public static final Double WEAKBOMBARDMENT_ENEMY = 0.68;

		public static final Double SEPPUKU_ENEMY = 2.0;
		public static final Double SURFACE_ENEMY = 1.7;
	}

	/**
	 * Maximum PP per attack name. -1 is the value that getMenuDisplayForAttack and
	 * getAttackDescription read as having no limit, printing "-/-" or "-". All other entries are
	 * positive limits, the smallest being 1, as for ULTRALASER and each summon.
	 */
	public static class PP {

		/**
		 * Every basic action from ATTACK through TREBUCHET, and BLAST, has no PP limit here.
		 */
		public static final Integer ATTACK = -1;
		public static final Integer WAIT = -1;
		public static final Integer DEFEND = -1;
		public static final Integer USEITEM = -1;
		public static final Integer RUNAWAY = -1;
		public static final Integer STARSHOWER = -1;
		public static final Integer THUNDERBLAST = -1;
		public static final Integer TREBUCHET = -1;
		public static final Integer BLAST = -1;
		public static final Integer HALFSTEP = 10;
		public static final Integer BLASTKILO = 15;
		public static final Integer DOUBLETIME = 12;
		public static final Integer PACEPUSH = 4;
		public static final Integer TRIPLETIME = 8;
		public static final Integer BLASTMEGA = 7;
		public static final Integer PENBEAM = -1;
		public static final Integer DOUBLESTRIKE = -1;
		public static final Integer SLASHSTRIKE = 12;
		public static final Integer DODGE = 6;
		public static final Integer SMOKESCREEN = 6;
		public static final Integer STUNSTRIKE = 9;
		public static final Integer DECOY = 18;
		public static final Integer TRIPLESTRIKE = 7;
		public static final Integer TINKER = 6;
		public static final Integer FIRSTAID = -1;
		public static final Integer PENNYPITCH = 12;
		public static final Integer CPR = 20;
		public static final Integer BUYTIME = 1;
		public static final Integer MEDIC = 20;
		public static final Integer LITIGATION = 6;
		public static final Integer REFRESH = 3;
		public static final Integer JUDGMENT = 3;

		public static final Integer BLOCK = 13;
		public static final Integer BOLTBARRAGE = 20;
		public static final Integer BUBBLE = 16;
		public static final Integer CHARGE = 20;
		public static final Integer DUALSTRIKE = 20;
		public static final Integer FIREBALL = 20;
		public static final Integer FRENZYCLAW = 17;
		public static final Integer FRENZYCLAW_MM = -1;
		public static final Integer LIGHTBARRAGE = 20;
		public static final Integer LOOSENUP = 16;
		public static final Integer MIRRORIMAGE_CALIN = -1;
		public static final Integer PARRY = 11;
		public static final Integer PIERCE = 20;
		public static final Integer POISONATTACK = 20;
		public static final Integer POISONGAS = 20;
		public static final Integer POWERUP = 13;
		public static final Integer ROCKDEFENSE = 16;
		public static final Integer SAND = 20;
		public static final Integer SHARPENMIND = 13;
		public static final Integer SHIELDBASH = 15;
		public static final Integer SPEEDUP = 13;
		public static final Integer SPINATTACK = 20;
		public static final Integer TAUNT = 30;
		public static final Integer TELEPORT = 4;
		public static final Integer THROW = 25;
		public static final Integer TORRENT = 20;

		public static final Integer AOESHURIKEN = 4;
		public static final Integer BLAZE = 14;
		public static final Integer BLINDPOWDER = 7;
		public static final Integer BULWARK = 15;
		public static final Integer DODGYDANCE = 35;
		public static final Integer FLEX = 9;
		public static final Integer GAIAQUAKE = 14;
		public static final Integer GRIEVOUSGUST = 18;
		public static final Integer ICEWAVE = 12;
		public static final Integer LUNARSTRIKE = 9;
		public static final Integer PRAY = 6;
		public static final Integer PURGE = 10;
		public static final Integer SHURIKEN = 12;
		public static final Integer SOLARSTRIKE = 9;
		public static final Integer STALACTITE = 18;
		public static final Integer STALACTWAVE = 8;
		public static final Integer TENSEUP = 18;
		public static final Integer TURTLESHELL = 10;

		public static final Integer BLOODLUST = 9;
		public static final Integer CONSUMPTION = 16;
		public static final Integer COVER = 17;
		public static final Integer CRESCENTKICK = 9;
		public static final Integer FLURRY = 16;
		public static final Integer LUCKYDAY = 13;
		public static final Integer PICKPOCKET = 19;
		public static final Integer REFLECTMAGIC = 7;
		public static final Integer RAVAGES = 14;
		public static final Integer ROCKS = 16;
		public static final Integer SHADOWSSTEP = 10;
		public static final Integer SOLARRAY = 17;
		public static final Integer SLOWDOWN = 13;
		public static final Integer SUPERGUARD = 10;
		public static final Integer TORNADO = 9;
		public static final Integer TSUNAMI = 8;

		public static final Integer BUBBLEBATH = 8;
		public static final Integer CENTEROFATTENTION = 12;
		public static final Integer COMETSTRIKE = 8;
		public static final Integer DEATH = 4;
		public static final Integer GRANDBARRAGE = 4;
		public static final Integer HIGHPOWER = 7;
		public static final Integer ICEAGE = 4;
		public static final Integer INFERNO = 14;
		public static final Integer IRONDEFENSE = 8;
		public static final Integer KILLINGBLOW = 7;
		public static final Integer LONGPARRY = 3;
		public static final Integer NIMBLE = 8;
		public static final Integer MASTERMINDS = 7;
		public static final Integer SHIELDSTORM = 5;
		public static final Integer SOLARBLAST = 4;
		public static final Integer STUNGYP = 8;
		public static final Integer SUPERPOWER = 3;
		public static final Integer SUPERLUCK = 7;
		public static final Integer TECTONICSHIFT = 4;
		public static final Integer TIMEBOMB = 13;
		public static final Integer TIMESTOP = 3;
		public static final Integer TIMEWARP = 7;
		public static final Integer TORTOISESHELL = 7;
		public static final Integer TRUEDEFEND = 3;
		public static final Integer ULTRAGUARD = 5;

		public static final Integer CURE = 25;
		public static final Integer HEAL = 20;
		public static final Integer BARRIER = 16;
		public static final Integer MEDIUMHEAL = 15;
		public static final Integer MEDIUMBARRIER = 12;
		public static final Integer REVIVE = 16;
		public static final Integer BIGHEAL = 10;
		public static final Integer BIGBARRIER = 8;
		public static final Integer CLEANSE = 25;
		public static final Integer FULLREVIVE = 8;
		public static final Integer HEALINGWARMTH = 14;
		public static final Integer AUTOREVIVE = 6;
		public static final Integer FASTHEAL = 20;
		public static final Integer MEDIUMFASTHEAL = 15;
		public static final Integer BIGFASTHEAL = 10;
		public static final Integer GROUPHEAL = 18;
		public static final Integer GROUPBARRIER = 15;
		public static final Integer MEDIUMGROUPHEAL = 12;
		public static final Integer MEDIUMGROUPBARRIER = 10;
		public static final Integer BIGGROUPHEAL = 6;
		public static final Integer BIGGROUPBARRIER = 5;
		public static final Integer FASTGROUPHEAL = 18;
		public static final Integer MEDIUMFASTGROUPHEAL = 12;
		public static final Integer PHOTOSYNTHESIS = 8;
		public static final Integer BRAINHEAL = 14;
		public static final Integer CURTAINOFCOOLNESS = 4;

		public static final Integer APPLE = 8;
		public static final Integer AUDACIOUSAVIAN = 5;
		public static final Integer BANANAPEEL = 20;
		public static final Integer BEARTRAP = 17;
		public static final Integer BLINK = -1;
		public static final Integer BLOCKOFICE = 12;
		public static final Integer BLOODSPLATTER = 8;
		public static final Integer BLUFF = 20;
		public static final Integer BOMBARDMENT = 4;
		public static final Integer BONER = 3;
		public static final Integer BORROWEDTIME = 9;
		public static final Integer CATALYST = 8;
		public static final Integer CHILLEDGE = 15;
		public static final Integer CHILLOUT = 8;
		public static final Integer COUNTER = 13;
		public static final Integer CONFLAGRATE = 12;
		public static final Integer DAGGERTHROW = 10;
		public static final Integer DARKEDGE = 15;
		public static final Integer DOUBLEZONE = 2;
		public static final Integer DRAIN = 12;
		public static final Integer DRYOUT = 8;
		public static final Integer ELECTRICEDGE = 15;
		public static final Integer FALSESCRATCH = 5;
		public static final Integer FINISHER = 6;
		public static final Integer FERTILIZER = 8;
		public static final Integer FLASH = 5;
		public static final Integer FROSTWAVE = 20;
		public static final Integer GREATNESS = 3;
		public static final Integer GROUNDING = 8;
		public static final Integer HALFZONE = 2;
		public static final Integer HOTFOOT = 14;
		public static final Integer HOVER = 8;
		public static final Integer HYPERMODE = 10;
		public static final Integer ICE = 16;
		public static final Integer IGNITE = 8;
		public static final Integer ILLUMINATE = 8;
		public static final Integer INCENDIARYEDGE = 15;
		public static final Integer JUMP = 5;
		public static final Integer LULLABY = 10;
		public static final Integer MINE = 21;
		public static final Integer MIRRORCOUNTER = 9;
		/**
		 * NOWSTHETIME, RUSSIANREVERSAL, SNAKEFIRE and MANABOMB share the limit of 1 with
		 * ULTRALASER and the summons.
		 */
		public static final Integer NOWSTHETIME = 1;
		public static final Integer ONETRACKMIND = 6;
		public static final Integer OVERTIME = 4;
		public static final Integer PETALBLADE = 8;
		public static final Integer PLUGIN = 8;
		public static final Integer POISONEDGE = 15;
		public static final Integer POISONSPIKES = 20;
		public static final Integer POWEROFTHECOSMOS = 5;
		public static final Integer POLISH = 8;
		public static final Integer RAZOREDGE = 15;
		public static final Integer REMOTEMINE = 13;
		public static final Integer RETURNTOSENDER = 11;
		public static final Integer RITUAL = 8;
		public static final Integer ROOTWHIP = 16;
		public static final Integer RUSSIANREVERSAL = 1;
		public static final Integer SCOUT = -1;
		public static final Integer SHATTER = 12;
		public static final Integer SHOOTINGSTARSTRIKE = 5;
		public static final Integer SNAKEFIRE = 1;
		public static final Integer SNEAKYSTONES = 40;
		public static final Integer SOAK = 8;
		public static final Integer SUPERNOVA = 4;
		public static final Integer TAME = -1;
		public static final Integer TRIP = 12;
		public static final Integer ULTRALASER = 1;
		public static final Integer VENOMFANG = 7;
		public static final Integer VORTEX = 9;
		public static final Integer SUMMONTITANARINO = 1;
		public static final Integer SUMMONVOLC = 1;
		public static final Integer SUMMONCYCLONIUS = 1;
		public static final Integer SUMMONTRIDRA = 1;
		public static final Integer SUMMONGRIM = 1;
		public static final Integer SUMMONSOL = 1;
		public static final Integer SUMMONTOCK = 1;
		public static final Integer FLANK = 25;
		public static final Integer FOCUSEARTH = 5;
		public static final Integer FOCUSFIRE = 5;
		public static final Integer FOCUSWIND = 5;
		public static final Integer FOCUSWATER = 5;
		public static final Integer FOCUSLIGHT = 5;
		public static final Integer FOCUSDEATH = 5;
		public static final Integer MANABOMB = 1;
		public static final Integer TRACKATTACK = 4;
		public static final Integer TRAMPLE = 16;
		/**
		 * The entries from DOTA down are mostly -1, with SEPPUKU at 1 and the two bot summons at 3
		 * and 2 as the exceptions.
		 */
		public static final Integer DOTA = -1;
		public static final Integer GROUPHUG = -1;
		public static final Integer HEARTATTACK = -1;
		public static final Integer INTERRUPT = -1;
		public static final Integer QUICKCLICKS = -1;
		public static final Integer TELEPORTSCROLL = -1;
		public static final Integer ULTIMATE = -1;
		public static final Integer HATCH = -1;
		public static final Integer PICKPOCKETENEMY = -1;
		public static final Integer SEPPUKU = 1;
		public static final Integer SUBMERGE = -1;
		public static final Integer SUMMONGUARDBOT = 3;
		public static final Integer SUMMONMINEBOT = 2;
		public static final Integer SURFACE = -1;
		public static final Integer TRAMPLEBIG = -1;
		public static final Integer THRILL = -1;
	}

	/**
	 * Integer ordering keys, one per attack name, spaced mostly by 10 so that an entry can be
	 * slotted between two others. For example, PURGE at 605 sits between POISONGAS 600 and
	 * CONSUMPTION 610, and BARRIER at 1072 between BIGHEAL 1070 and CURE 1080. Keys for several
	 * attacks with no other table entry, such as SCAN, TEAMATTACK and TELEPORT2, appear only here.
	 */
	public static class SortOrder {

		public static final Integer ATTACK = 0;
		public static final Integer WAIT = 5;
		public static final Integer DEFEND = 10;
		public static final Integer USEITEM = 20;
		public static final Integer RUNAWAY = 30;
		public static final Integer BLAST = 40;
		public static final Integer HALFSTEP = 50;
		public static final Integer BLASTKILO = 60;
		public static final Integer DOUBLETIME = 70;
		public static final Integer PACEPUSH = 80;
		public static final Integer TRIPLETIME = 90;
		public static final Integer BLASTMEGA = 100;
		public static final Integer THUNDERBLAST = 110;
		public static final Integer PENBEAM = 120;
		public static final Integer SCAN = 130;
		public static final Integer DOUBLESTRIKE = 140;
		public static final Integer SLASHSTRIKE = 150;
		public static final Integer DODGE = 160;
		public static final Integer SMOKESCREEN = 170;
		public static final Integer STUNSTRIKE = 180;
		public static final Integer DECOY = 190;
		public static final Integer TRIPLESTRIKE = 200;
		public static final Integer TREBUCHET = 210;
		public static final Integer TINKER = 220;
		public static final Integer FIRSTAID = 230;
		public static final Integer PENNYPITCH = 240;
		public static final Integer CPR = 250;
		public static final Integer BUYTIME = 260;
		public static final Integer MEDIC = 270;
		public static final Integer REFRESH = 280;
		public static final Integer LITIGATION = 290;
		public static final Integer STARSHOWER = 300;
		public static final Integer JUDGMENT = 310;
		public static final Integer SAND = 320;
		public static final Integer GAIAQUAKE = 330;
		public static final Integer ROCKS = 340;
		public static final Integer TECTONICSHIFT = 350;
		public static final Integer ROCKDEFENSE = 360;
		public static final Integer IRONDEFENSE = 370;
		public static final Integer FIREBALL = 380;
		public static final Integer BLAZE = 390;
		public static final Integer INFERNO = 400;
		public static final Integer POWERUP = 410;
		public static final Integer HIGHPOWER = 420;
		public static final Integer BOLTBARRAGE = 430;
		public static final Integer GRIEVOUSGUST = 440;
		public static final Integer TORNADO = 450;
		public static final Integer GRANDBARRAGE = 460;
		public static final Integer LOOSENUP = 470;
		public static final Integer NIMBLE = 480;
		public static final Integer TORRENT = 490;
		public static final Integer ICEWAVE = 500;
		public static final Integer TSUNAMI = 510;
		public static final Integer ICEAGE = 520;
		public static final Integer BUBBLE = 530;
		public static final Integer BUBBLEBATH = 540;
		public static final Integer LIGHTBARRAGE = 550;
		public static final Integer SOLARRAY = 560;
		public static final Integer SOLARBLAST = 570;
		public static final Integer LUCKYDAY = 580;
		public static final Integer SUPERLUCK = 590;
		public static final Integer POISONGAS = 600;
		public static final Integer PURGE = 605;
		public static final Integer CONSUMPTION = 610;
		public static final Integer DEATH = 620;
		public static final Integer SHARPENMIND = 630;
		public static final Integer MASTERMINDS = 640;
		public static final Integer SLOWDOWN = 650;
		public static final Integer TIMESTOP = 660;
		public static final Integer RAVAGES = 670;
		public static final Integer TIMEBOMB = 680;
		public static final Integer SPEEDUP = 690;
		public static final Integer TIMEWARP = 700;
		public static final Integer DUALSTRIKE = 710;
		public static final Integer CHARGE = 720;
		public static final Integer SPINATTACK = 730;
		public static final Integer PIERCE = 740;
		public static final Integer THROW = 750;
		public static final Integer FLEX = 760;
		public static final Integer SOLARSTRIKE = 770;
		public static final Integer LUNARSTRIKE = 780;
		public static final Integer BLINDPOWDER = 790;
		public static final Integer CRESCENTKICK = 795;
		public static final Integer BLOODLUST = 800;
		public static final Integer FLURRY = 810;
		public static final Integer PICKPOCKET = 820;
		public static final Integer SHADOWSSTEP = 830;
		public static final Integer COMETSTRIKE = 840;
		public static final Integer STUNGYP = 850;
		public static final Integer SUPERPOWER = 860;
		public static final Integer KILLINGBLOW = 870;
		public static final Integer POISONATTACK = 880;
		public static final Integer PARRY = 890;
		public static final Integer BLOCK = 900;
		public static final Integer TAUNT = 910;
		public static final Integer SHIELDBASH = 920;
		public static final Integer BULWARK = 930;
		public static final Integer TURTLESHELL = 940;
		public static final Integer TENSEUP = 950;
		public static final Integer DODGYDANCE = 960;
		public static final Integer SUPERGUARD = 965;
		public static final Integer REFLECTMAGIC = 970;
		public static final Integer CENTEROFATTENTION = 980;
		public static final Integer COVER = 990;
		public static final Integer ULTRAGUARD = 995;
		public static final Integer TORTOISESHELL = 1000;
		public static final Integer TRUEDEFEND = 1010;
		public static final Integer SHIELDSTORM = 1020;
		public static final Integer LONGPARRY = 1030;
		/**
		 * The heal block keeps barriers on even offsets right after their heal tier: BIGHEAL 1070,
		 * then BARRIER, MEDIUMBARRIER and BIGBARRIER at 1072 to 1076, before CURE at 1080.
		 */
		public static final Integer HEAL = 1040;
		public static final Integer MEDIUMHEAL = 1050;
		public static final Integer HEALINGWARMTH = 1060;
		public static final Integer BIGHEAL = 1070;
		public static final Integer BARRIER = 1072;
		public static final Integer MEDIUMBARRIER = 1074;
		public static final Integer BIGBARRIER = 1076;
		public static final Integer CURE = 1080;
		public static final Integer CLEANSE = 1090;
		public static final Integer PRAY = 1100;
		public static final Integer REVIVE = 1110;
		public static final Integer FULLREVIVE = 1120;
		public static final Integer FASTHEAL = 1130;
		public static final Integer MEDIUMFASTHEAL = 1140;
		public static final Integer BIGFASTHEAL = 1150;
		public static final Integer GROUPHEAL = 1160;
		public static final Integer MEDIUMGROUPHEAL = 1170;
		public static final Integer BIGGROUPHEAL = 1180;
		public static final Integer FASTGROUPHEAL = 1190;
		public static final Integer MEDIUMFASTGROUPHEAL = 1200;
		public static final Integer GROUPBARRIER = 1202;
		public static final Integer MEDIUMGROUPBARRIER = 1204;
		public static final Integer BIGGROUPBARRIER = 1206;
		public static final Integer AUTOREVIVE = 1210;
		public static final Integer CURTAINOFCOOLNESS = 1220;
		public static final Integer BRAINHEAL = 1225;

		/**
		 * FRENZYCLAW has two keys here, FRENZYCLAWSIDE and FRENZYCLAWTOP, while the other tables
		 * use FRENZYCLAW and FRENZYCLAW_MM.
		 */
		public static final Integer FRENZYCLAWSIDE = 1240;
		public static final Integer FRENZYCLAWTOP = 1250;
		public static final Integer SHURIKEN = 1260;
		public static final Integer AOESHURIKEN = 1270;
		public static final Integer AUDACIOUSAVIAN= 1280;
		public static final Integer STALACTWAVE= 1290;

		public static final Integer BONER= 1300;
		public static final Integer ICE= 1310;
		public static final Integer BLOODSPLATTER= 1320;
		public static final Integer DAGGERTHROW= 1330;
		public static final Integer SNAKEFIRE= 1340;
		public static final Integer VORTEX= 1350;
		public static final Integer ULTRALASER= 1360;
		public static final Integer PHOTOSYNTHESIS= 1370;
		public static final Integer ROOTWHIP= 1380;
		public static final Integer PETALBLADE= 1390;
		public static final Integer VENOMFANG= 1400;

		public static final Integer RETURNTOSENDER= 1410;
		public static final Integer DOUBLEZONE= 1420;
		public static final Integer HALFZONE= 1430;
		public static final Integer JUMP= 1440;
		public static final Integer BOMBARDMENT= 1450;
		public static final Integer RUSSIANREVERSAL= 1460;
		public static final Integer TRACKATTACK= 1470;

		public static final Integer CHILLEDGE= 1480;
		public static final Integer DARKEDGE= 1490;
		public static final Integer ELECTRICEDGE= 1500;
		public static final Integer INCENDIARYEDGE= 1510;
		public static final Integer POISONEDGE= 1520;
		public static final Integer RAZOREDGE= 1530;

		public static final Integer BLUFF= 1540;
		public static final Integer BLINK= 1550;
		public static final Integer BLOCKOFICE= 1560;
		public static final Integer TELEPORT = 1570;
		/**
		 * TELEPORT has a second key, TELEPORT2 at 1580, with no matching Cost, CastTime or PP
		 * entry.
		 */
		public static final Integer TELEPORT2 = 1580;


		public static final Integer SCOUT= 1590;
		public static final Integer TAME= 1600;

		public static final Integer FALSESCRATCH= 1610;
		public static final Integer FROSTWAVE= 1620;
		public static final Integer SHATTER = 1630;
		public static final Integer FLASH = 1640;
		public static final Integer TRIP = 1650;

		public static final Integer CONFLAGRATE = 1660;
		public static final Integer CATALYST = 1670;
		public static final Integer DRAIN = 1680;
		public static final Integer LULLABY = 1685;
		public static final Integer STALACTITE = 1690;

		public static final Integer HOTFOOT = 1700;
		public static final Integer BANANAPEEL = 1710;
		public static final Integer MINE = 1720;
		public static final Integer REMOTEMINE = 1730;
		public static final Integer BEARTRAP = 1740;
		public static final Integer POISONSPIKES = 1750;
		public static final Integer SNEAKYSTONES = 1760;

		public static final Integer GROUNDING = 1770;
		public static final Integer SOAK = 1780;
		public static final Integer DRYOUT = 1790;
		public static final Integer HOVER = 1800;
		public static final Integer POLISH = 1810;
		public static final Integer APPLE = 1820;
		public static final Integer PLUGIN = 1830;
		public static final Integer IGNITE = 1840;
		public static final Integer CHILLOUT = 1850;
		public static final Integer FERTILIZER = 1860;
		public static final Integer ILLUMINATE = 1870;
		public static final Integer RITUAL = 1880;

		public static final Integer COUNTER = 1890;
		public static final Integer MIRRORCOUNTER = 1900;
		public static final Integer BORROWEDTIME = 1910;
		public static final Integer FINISHER = 1920;
		public static final Integer SHOOTINGSTARSTRIKE = 1930;
		public static final Integer ONETRACKMIND = 1940;
		public static final Integer NOWSTHETIME = 1950;
		public static final Integer SUPERNOVA = 1960;
		public static final Integer GREATNESS = 1970;
		public static final Integer HYPERMODE = 1980;
		public static final Integer OVERTIME = 1990;
		public static final Integer POWEROFTHECOSMOS = 1995;


		public static final Integer SUMMONTITANARINO = 2000;
		public static final Integer SUMMONVOLC = 2010;
		public static final Integer SUMMONCYCLONIUS = 2020;
		public static final Integer SUMMONTRIDRA = 2030;
		public static final Integer SUMMONGRIM = 2040;
		public static final Integer SUMMONSOL = 2050;
		public static final Integer SUMMONTOCK = 2060;

		public static final Integer FLANK = 2070;
		public static final Integer TRAMPLE = 2080;
		public static final Integer TEAMATTACK = 2090;
		public static final Integer TEAMATTACKPLUS = 2100;
		public static final Integer FOCUSEARTH = 2110;
		public static final Integer FOCUSFIRE = 2120;
		public static final Integer FOCUSWIND = 2130;
		public static final Integer FOCUSWATER = 2140;
		public static final Integer FOCUSLIGHT = 2150;
		public static final Integer FOCUSDEATH = 2160;
		public static final Integer TWINEARTHFIRE = 2170;
		public static final Integer TWINEARTHWIND = 2180;
		public static final Integer TWINEARTHWATER = 2190;
		public static final Integer TWINEARTHLIGHT = 2200;
		public static final Integer TWINEARTHDEATH = 2210;
		public static final Integer TWINFIREWIND = 2220;
		public static final Integer TWINFIREWATER = 2230;
		public static final Integer TWINFIRELIGHT = 2240;
		public static final Integer TWINFIREDEATH = 2250;
		public static final Integer TWINWINDWATER = 2260;
		public static final Integer TWINWINDLIGHT = 2270;
		public static final Integer TWINWINDDEATH = 2280;
		public static final Integer TWINWATERLIGHT = 2290;
		public static final Integer TWINWATERDEATH = 2300;
		public static final Integer TWINLIGHTDEATH = 2310;
		public static final Integer MANABOMB = 2320;
		public static final Integer INTERRUPT = 2330;
		public static final Integer QUICKCLICKS = 2340;
		public static final Integer DOTA = 2350;
		public static final Integer ULTIMATE = 2360;
		public static final Integer TELEPORTSCROLL = 2370;
		public static final Integer GROUPHUG = 2380;
		public static final Integer HEARTATTACK = 2390;
		/**
		 * THRILL jumps to 9000, above every value before it, and shares that number with
		 * TRAMPLEBIG below. Any ordering by these keys alone cannot tell the two apart.
		 */
		public static final Integer THRILL = 9000;


		/**
		 * The last group runs from 9010 to 9070 in steps of 10, after THRILL.
		 */
		public static final Integer SUMMONMINEBOT = 9010;
		public static final Integer SUMMONGUARDBOT = 9020;
		public static final Integer PICKPOCKETENEMY = 9030;
		public static final Integer HATCH = 9040;
		public static final Integer SUBMERGE = 9050;
		public static final Integer SURFACE = 9060;
		public static final Integer SEPPUKU = 9070;
		public static final Integer TRAMPLEBIG = 9000;

	}
}

/*
 * Declares the contract that battle and field skills implement, plus the string keys and ordering
 * tables built around them. Four battle hooks each take a source, a destination, a chaos position
 * and layer, and the battle. Further accessors report cost, timing, range, menu flags and PP, and
 * an overload runs a skill between field characters and returns a String. Five nested sort classes
 * each give all 23 skill type strings distinct ordinals from 0 to 22, in a different order per
 * class. Each class's getSortFromString maps a type string to that class's ordinal.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;

public interface Attack
{
    /**
     * Heal type keys. Every getSortFromString below compares its input against these seven, the
     * support, spell and melee keys with case-sensitive equals, so "Heal_Earth" counts as unknown.
     */
    public static final String SKILL_HEAL_EARTH = "heal_earth";
    public static final String SKILL_HEAL_FIRE = "heal_fire";
    public static final String SKILL_HEAL_WIND = "heal_wind";
    public static final String SKILL_HEAL_WATER = "heal_water";
    public static final String SKILL_HEAL_LIGHT = "heal_light";
    public static final String SKILL_HEAL_DEATH = "heal_death";
    public static final String SKILL_HEAL_TIME = "heal_time";

    /**
     * Support type keys. Their relative order is earth, fire, wind, water, light, death, time in
     * every sort class, and the heal and spell groups keep that same order.
     */
    public static final String SKILL_SUPPORT_EARTH = "support_earth";
    public static final String SKILL_SUPPORT_FIRE = "support_fire";
    public static final String SKILL_SUPPORT_WIND = "support_wind";
    public static final String SKILL_SUPPORT_WATER = "support_water";
    public static final String SKILL_SUPPORT_LIGHT = "support_light";
    public static final String SKILL_SUPPORT_DEATH = "support_death";
    public static final String SKILL_SUPPORT_TIME = "support_time";

    /**
     * Spell type keys. Any string outside the 23 type keys sorts as SKILL_SPELL_TIME in every sort
     * class, so spell_time shares its ordinal with all unknown input.
     */
    public static final String SKILL_SPELL_EARTH = "spell_earth";
    public static final String SKILL_SPELL_FIRE = "spell_fire";
    public static final String SKILL_SPELL_WIND = "spell_wind";
    public static final String SKILL_SPELL_WATER = "spell_water";
    public static final String SKILL_SPELL_LIGHT = "spell_light";
    public static final String SKILL_SPELL_DEATH = "spell_death";
    public static final String SKILL_SPELL_TIME = "spell_time";

    /**
     * The two melee keys are the only types that some sort classes place apart from each other.
     * SupportSort puts melee_support after the support group and melee_damage last.
     */
    public static final String SKILL_MELEE_DAMAGE = "melee_damage";
    public static final String SKILL_MELEE_SUPPORT = "melee_support";
    /**
     * Cast-mode strings, kept separate from the skill type keys; no getSortFromString method tests
     * for them, so passing one yields the unknown-type ordinal.
     */
    public static final String OUT_CAST_SELF = "self";
    public static final String OUT_CAST_TARGET = "target";
    public static final String OUT_CAST_ALL = "all";
    public static final String OUT_CAST_FALSE = "false";

    /**
     * chaosPos and chaosLayer are boxed Integers, so the type allows null; implementations decide
     * what a missing position or layer means.
     */
    public void animate(BattleCharacter source, BattleCharacter dest, Integer chaosPos, Integer chaosLayer, BattleActivity battle);
    /**
     * Battle-time overload that returns nothing; the field-time overload further down takes two
     * FieldCharacters and returns a String instead.
     */
    public void executeAttack(BattleCharacter source, BattleCharacter dest, Integer chaosPos, Integer chaosLayer, BattleActivity battle);
    /**
     * Counter hooks mirror animate and executeAttack parameter for parameter, so implementations
     * can share helpers between the normal and counter paths.
     */
    public void counterAnimate(BattleCharacter source, BattleCharacter dest, Integer chaosPos, Integer chaosLayer, BattleActivity battle);
    public void counterExecute(BattleCharacter source, BattleCharacter dest, Integer chaosPos, Integer chaosLayer, BattleActivity battle);
    public String getName();
    public String getId();
    /**
     * Returned separately from getCost, which yields an Integer and takes the user, so a cost can
     * vary by character.
     */
    public String getSpecialCost();
    /**
     * Takes the user so cost can scale per character; canAfford also takes a user and is the
     * per-character yes/no check.
     */
    public Integer getCost(GenericCharacter user);
    /**
     * The base time is user-independent, while getCalculatedTime takes the user to derive a
     * per-character value.
     */
    public Float getBaseTime();
    public Float getCalculatedTime(GenericCharacter user);
    public String getType();
    public String getDescription();
    public String getShortDescription();
    public boolean canAfford(GenericCharacter user);
    /**
     * Range is resolved in this package because no import names it.
     */
    public Range getRange();
    public boolean showName();
    public boolean isRepeatable();
    public boolean hideInMenu();
    /**
     * An Integer per attack, unrelated to the int ordinals the nested sort classes compute from
     * type strings.
     */
    public Integer getSortOrder();
    public String getOutOfBattleCast();
    /**
     * Field-time overload; it differs from the battle executeAttack both in parameter count and in
     * returning a String.
     */
    public String executeAttack(FieldCharacter source, FieldCharacter dest);

    /**
     * PP is handled through boxed Integers, so a null current or maximum value is representable.
     */
    public void setCurrentPP(Integer newPp);
    public Integer getCurrentPP();
    public Integer getMaxPP();

    /**
     * Ordering with melee damage first and then melee support, support, heal and spell, each
     * element group going earth through time. A nested class in an interface is implicitly public
     * and static, so it is used as Attack.MeleeSort.
     */
    public static class MeleeSort
    {
        /**
         * Shared counter for the constants below. Static initializers run in textual order, so
         * each i++ hands out the next int starting at 0. The counter must stay declared above the
         * constants, and inserting or moving a constant renumbers every one after it. After class
         * init i holds 23.
         */
        private static int i = 0;

        /**
         * MELEE_DAMAGE 0, MELEE_SUPPORT 1, SUPPORT 2 to 8, HEAL 9 to 15, SPELL 16 to 22. Because
         * the initializers are not constant expressions, these fields are not compile-time
         * constants and cannot serve as switch case labels.
         */
        public final static int SORT_MELEE_DAMAGE = i++;
        public final static int SORT_MELEE_SUPPORT = i++;
        public final static int SORT_SUPPORT_EARTH = i++;
        public final static int SORT_SUPPORT_FIRE = i++;
        public final static int SORT_SUPPORT_WIND = i++;
        public final static int SORT_SUPPORT_WATER = i++;
        public final static int SORT_SUPPORT_LIGHT = i++;
        public final static int SORT_SUPPORT_DEATH = i++;
        public final static int SORT_SUPPORT_TIME = i++;
        public final static int SORT_HEAL_EARTH = i++;
        public final static int SORT_HEAL_FIRE = i++;
        public final static int SORT_HEAL_WIND = i++;
        public final static int SORT_HEAL_WATER = i++;
        public final static int SORT_HEAL_LIGHT = i++;
        public final static int SORT_HEAL_DEATH = i++;
        public final static int SORT_HEAL_TIME = i++;
        public final static int SORT_SPELL_EARTH = i++;
        public final static int SORT_SPELL_FIRE = i++;
        public final static int SORT_SPELL_WIND = i++;
        public final static int SORT_SPELL_WATER = i++;
        public final static int SORT_SPELL_LIGHT = i++;
        public final static int SORT_SPELL_DEATH = i++;
        public final static int SORT_SPELL_TIME = i++;

        /**
         * Walks a chain of KEY.equals(type) tests and returns the matching ordinal. Calling equals
         * on the constant means a null type does not throw and falls through to the default.
         * Example: "heal_water" returns SORT_HEAL_WATER = 12, while "heal_water " with a trailing
         * space returns 22.
         */
        public static int getSortFromString(String type)
        {
            // The test order in the chain does not affect results because all 23 keys are
            // distinct. The final fallback equals the spell_time branch, so unknown types and
            // spell_time both return 22 here, the last position.
            return Attack.SKILL_MELEE_DAMAGE.equals(type) ?
                    SORT_MELEE_DAMAGE
                    : Attack.SKILL_MELEE_SUPPORT.equals(type) ?
                            SORT_MELEE_SUPPORT
                    : Attack.SKILL_SUPPORT_EARTH.equals(type) ?
                            SORT_SUPPORT_EARTH
                    : Attack.SKILL_SUPPORT_FIRE.equals(type) ?
                            SORT_SUPPORT_FIRE
                    : Attack.SKILL_SUPPORT_WIND.equals(type) ?
                            SORT_SUPPORT_WIND
                    : Attack.SKILL_SUPPORT_WATER.equals(type) ?
                            SORT_SUPPORT_WATER
                    : Attack.SKILL_SUPPORT_LIGHT.equals(type) ?
                            SORT_SUPPORT_LIGHT
                    : Attack.SKILL_SUPPORT_DEATH.equals(type) ?
                            SORT_SUPPORT_DEATH
                    : Attack.SKILL_SUPPORT_TIME.equals(type) ?
                            SORT_SUPPORT_TIME
                    : Attack.SKILL_HEAL_EARTH.equals(type) ?
                            SORT_HEAL_EARTH
                    : Attack.SKILL_HEAL_FIRE.equals(type) ?
                            SORT_HEAL_FIRE
                    : Attack.SKILL_HEAL_WIND.equals(type) ?
                            SORT_HEAL_WIND
                    : Attack.SKILL_HEAL_WATER.equals(type) ?
                            SORT_HEAL_WATER
                    : Attack.SKILL_HEAL_LIGHT.equals(type) ?
                            SORT_HEAL_LIGHT
                    : Attack.SKILL_HEAL_DEATH.equals(type) ?
                            SORT_HEAL_DEATH
                    : Attack.SKILL_HEAL_TIME.equals(type) ?
                            SORT_HEAL_TIME
                    : Attack.SKILL_SPELL_EARTH.equals(type) ?
                            SORT_SPELL_EARTH
                    : Attack.SKILL_SPELL_FIRE.equals(type) ?
                            SORT_SPELL_FIRE
                    : Attack.SKILL_SPELL_WIND.equals(type) ?
                            SORT_SPELL_WIND
                    : Attack.SKILL_SPELL_WATER.equals(type) ?
                            SORT_SPELL_WATER
                    : Attack.SKILL_SPELL_LIGHT.equals(type) ?
                            SORT_SPELL_LIGHT
                    : Attack.SKILL_SPELL_DEATH.equals(type) ?
                            SORT_SPELL_DEATH
                    : Attack.SKILL_SPELL_TIME.equals(type) ?
                            SORT_SPELL_TIME
                    : SORT_SPELL_TIME;
        }
    }

    /**
     * Ordering for spell-first lists: SPELL 0 to 6, HEAL 7 to 13, SUPPORT 14 to 20, then melee
     * support 21 and melee damage 22 last.
     */
    public static class SpellSort
    {
        /**
         * Each nested class has its own private counter, so numbering here restarts at 0
         * regardless of MeleeSort.
         */
        private static int i = 0;

        /**
         * Spell earth is 0 here, whereas MeleeSort gives the same name 16; ordinals are only
         * comparable within one sort class.
         */
        public final static int SORT_SPELL_EARTH = i++;
        public final static int SORT_SPELL_FIRE = i++;
        public final static int SORT_SPELL_WIND = i++;
        public final static int SORT_SPELL_WATER = i++;
        public final static int SORT_SPELL_LIGHT = i++;
        public final static int SORT_SPELL_DEATH = i++;
        public final static int SORT_SPELL_TIME = i++;
        public final static int SORT_HEAL_EARTH = i++;
        public final static int SORT_HEAL_FIRE = i++;
        public final static int SORT_HEAL_WIND = i++;
        public final static int SORT_HEAL_WATER = i++;
        public final static int SORT_HEAL_LIGHT = i++;
        public final static int SORT_HEAL_DEATH = i++;
        public final static int SORT_HEAL_TIME = i++;
        public final static int SORT_SUPPORT_EARTH = i++;
        public final static int SORT_SUPPORT_FIRE = i++;
        public final static int SORT_SUPPORT_WIND = i++;
        public final static int SORT_SUPPORT_WATER = i++;
        public final static int SORT_SUPPORT_LIGHT = i++;
        public final static int SORT_SUPPORT_DEATH = i++;
        public final static int SORT_SUPPORT_TIME = i++;
        public final static int SORT_MELEE_SUPPORT = i++;
        public final static int SORT_MELEE_DAMAGE = i++;

        /**
         * Same chain as MeleeSort with this class's values. Example: "melee_damage" returns 22,
         * and unknown input returns SORT_SPELL_TIME = 6. That places unknown types mid-list, tied
         * with spell_time, after spell_death (5) and before heal_earth (7).
         */
        public static int getSortFromString(String type)
        {
            return Attack.SKILL_MELEE_DAMAGE.equals(type) ?
                    SORT_MELEE_DAMAGE
                    : Attack.SKILL_MELEE_SUPPORT.equals(type) ?
                            SORT_MELEE_SUPPORT
                    : Attack.SKILL_SUPPORT_EARTH.equals(type) ?
                            SORT_SUPPORT_EARTH
                    : Attack.SKILL_SUPPORT_FIRE.equals(type) ?
                            SORT_SUPPORT_FIRE
                    : Attack.SKILL_SUPPORT_WIND.equals(type) ?
                            SORT_SUPPORT_WIND
                    : Attack.SKILL_SUPPORT_WATER.equals(type) ?
                            SORT_SUPPORT_WATER
                    : Attack.SKILL_SUPPORT_LIGHT.equals(type) ?
                            SORT_SUPPORT_LIGHT
                    : Attack.SKILL_SUPPORT_DEATH.equals(type) ?
                            SORT_SUPPORT_DEATH
                    : Attack.SKILL_SUPPORT_TIME.equals(type) ?
                            SORT_SUPPORT_TIME
                    : Attack.SKILL_HEAL_EARTH.equals(type) ?
                            SORT_HEAL_EARTH
                    : Attack.SKILL_HEAL_FIRE.equals(type) ?
                            SORT_HEAL_FIRE
                    : Attack.SKILL_HEAL_WIND.equals(type) ?
                            SORT_HEAL_WIND
                    : Attack.SKILL_HEAL_WATER.equals(type) ?
                            SORT_HEAL_WATER
                    : Attack.SKILL_HEAL_LIGHT.equals(type) ?
                            SORT_HEAL_LIGHT
                    : Attack.SKILL_HEAL_DEATH.equals(type) ?
                            SORT_HEAL_DEATH
                    : Attack.SKILL_HEAL_TIME.equals(type) ?
                            SORT_HEAL_TIME
                    : Attack.SKILL_SPELL_EARTH.equals(type) ?
                            SORT_SPELL_EARTH
                    : Attack.SKILL_SPELL_FIRE.equals(type) ?
                            SORT_SPELL_FIRE
                    : Attack.SKILL_SPELL_WIND.equals(type) ?
                            SORT_SPELL_WIND
                    : Attack.SKILL_SPELL_WATER.equals(type) ?
                            SORT_SPELL_WATER
                    : Attack.SKILL_SPELL_LIGHT.equals(type) ?
                            SORT_SPELL_LIGHT
                    : Attack.SKILL_SPELL_DEATH.equals(type) ?
                            SORT_SPELL_DEATH
                    : Attack.SKILL_SPELL_TIME.equals(type) ?
                            SORT_SPELL_TIME
                    : SORT_SPELL_TIME;
        }
    }

    /**
     * Ordering for heal-first lists: HEAL 0 to 6, SUPPORT 7 to 13, SPELL 14 to 20, then melee
     * support 21 and melee damage 22.
     */
    public static class HealSort
    {
        /**
         * Separate counter starting at 0; reordering the declarations below changes which type
         * sorts first in this class.
         */
        private static int i = 0;

        /**
         * Heal earth is 0 and heal time is 6, so every heal type precedes every support type,
         * which starts at 7.
         */
        public final static int SORT_HEAL_EARTH = i++;
        public final static int SORT_HEAL_FIRE = i++;
        public final static int SORT_HEAL_WIND = i++;
        public final static int SORT_HEAL_WATER = i++;
        public final static int SORT_HEAL_LIGHT = i++;
        public final static int SORT_HEAL_DEATH = i++;
        public final static int SORT_HEAL_TIME = i++;
        public final static int SORT_SUPPORT_EARTH = i++;
        public final static int SORT_SUPPORT_FIRE = i++;
        public final static int SORT_SUPPORT_WIND = i++;
        public final static int SORT_SUPPORT_WATER = i++;
        public final static int SORT_SUPPORT_LIGHT = i++;
        public final static int SORT_SUPPORT_DEATH = i++;
        public final static int SORT_SUPPORT_TIME = i++;
        public final static int SORT_SPELL_EARTH = i++;
        public final static int SORT_SPELL_FIRE = i++;
        public final static int SORT_SPELL_WIND = i++;
        public final static int SORT_SPELL_WATER = i++;
        public final static int SORT_SPELL_LIGHT = i++;
        public final static int SORT_SPELL_DEATH = i++;
        public final static int SORT_SPELL_TIME = i++;
        public final static int SORT_MELEE_SUPPORT = i++;
        public final static int SORT_MELEE_DAMAGE = i++;

        /**
         * Example: "support_wind" returns SORT_SUPPORT_WIND = 9. Unknown or null input returns
         * SORT_SPELL_TIME = 20, which ties with spell_time and still precedes both melee types.
         */
        public static int getSortFromString(String type)
        {
            return Attack.SKILL_MELEE_DAMAGE.equals(type) ?
                    SORT_MELEE_DAMAGE
                    : Attack.SKILL_MELEE_SUPPORT.equals(type) ?
                            SORT_MELEE_SUPPORT
                    : Attack.SKILL_SUPPORT_EARTH.equals(type) ?
                            SORT_SUPPORT_EARTH
                    : Attack.SKILL_SUPPORT_FIRE.equals(type) ?
                            SORT_SUPPORT_FIRE
                    : Attack.SKILL_SUPPORT_WIND.equals(type) ?
                            SORT_SUPPORT_WIND
                    : Attack.SKILL_SUPPORT_WATER.equals(type) ?
                            SORT_SUPPORT_WATER
                    : Attack.SKILL_SUPPORT_LIGHT.equals(type) ?
                            SORT_SUPPORT_LIGHT
                    : Attack.SKILL_SUPPORT_DEATH.equals(type) ?
                            SORT_SUPPORT_DEATH
                    : Attack.SKILL_SUPPORT_TIME.equals(type) ?
                            SORT_SUPPORT_TIME
                    : Attack.SKILL_HEAL_EARTH.equals(type) ?
                            SORT_HEAL_EARTH
                    : Attack.SKILL_HEAL_FIRE.equals(type) ?
                            SORT_HEAL_FIRE
                    : Attack.SKILL_HEAL_WIND.equals(type) ?
                            SORT_HEAL_WIND
                    : Attack.SKILL_HEAL_WATER.equals(type) ?
                            SORT_HEAL_WATER
                    : Attack.SKILL_HEAL_LIGHT.equals(type) ?
                            SORT_HEAL_LIGHT
                    : Attack.SKILL_HEAL_DEATH.equals(type) ?
                            SORT_HEAL_DEATH
                    : Attack.SKILL_HEAL_TIME.equals(type) ?
                            SORT_HEAL_TIME
                    : Attack.SKILL_SPELL_EARTH.equals(type) ?
                            SORT_SPELL_EARTH
                    : Attack.SKILL_SPELL_FIRE.equals(type) ?
                            SORT_SPELL_FIRE
                    : Attack.SKILL_SPELL_WIND.equals(type) ?
                            SORT_SPELL_WIND
                    : Attack.SKILL_SPELL_WATER.equals(type) ?
                            SORT_SPELL_WATER
                    : Attack.SKILL_SPELL_LIGHT.equals(type) ?
                            SORT_SPELL_LIGHT
                    : Attack.SKILL_SPELL_DEATH.equals(type) ?
                            SORT_SPELL_DEATH
                    : Attack.SKILL_SPELL_TIME.equals(type) ?
                            SORT_SPELL_TIME
                    : SORT_SPELL_TIME;
        }
    }

    /**
     * Ordering for support-first lists: SUPPORT 0 to 6, melee support 7, HEAL 8 to 14, SPELL 15 to
     * 21, and melee damage alone at 22.
     */
    public static class SupportSort
    {
        /**
         * Separate counter; melee support is declared between the support and heal groups, which
         * is what gives it 7 here.
         */
        private static int i = 0;

        /**
         * Support earth is 0; the support group ends at support time 6, immediately followed by
         * melee support at 7.
         */
        public final static int SORT_SUPPORT_EARTH = i++;
        public final static int SORT_SUPPORT_FIRE = i++;
        public final static int SORT_SUPPORT_WIND = i++;
        public final static int SORT_SUPPORT_WATER = i++;
        public final static int SORT_SUPPORT_LIGHT = i++;
        public final static int SORT_SUPPORT_DEATH = i++;
        public final static int SORT_SUPPORT_TIME = i++;
        public final static int SORT_MELEE_SUPPORT = i++;
        public final static int SORT_HEAL_EARTH = i++;
        public final static int SORT_HEAL_FIRE = i++;
        public final static int SORT_HEAL_WIND = i++;
        public final static int SORT_HEAL_WATER = i++;
        public final static int SORT_HEAL_LIGHT = i++;
        public final static int SORT_HEAL_DEATH = i++;
        public final static int SORT_HEAL_TIME = i++;
        public final static int SORT_SPELL_EARTH = i++;
        public final static int SORT_SPELL_FIRE = i++;
        public final static int SORT_SPELL_WIND = i++;
        public final static int SORT_SPELL_WATER = i++;
        public final static int SORT_SPELL_LIGHT = i++;
        public final static int SORT_SPELL_DEATH = i++;
        public final static int SORT_SPELL_TIME = i++;
        public final static int SORT_MELEE_DAMAGE = i++;

        /**
         * Example: "melee_support" returns 7 and "melee_damage" returns 22. Unknown input returns
         * SORT_SPELL_TIME = 21, one below melee damage.
         */
        public static int getSortFromString(String type)
        {
            return Attack.SKILL_MELEE_DAMAGE.equals(type) ?
                    SORT_MELEE_DAMAGE
                    : Attack.SKILL_MELEE_SUPPORT.equals(type) ?
                            SORT_MELEE_SUPPORT
                    : Attack.SKILL_SUPPORT_EARTH.equals(type) ?
                            SORT_SUPPORT_EARTH
                    : Attack.SKILL_SUPPORT_FIRE.equals(type) ?
                            SORT_SUPPORT_FIRE
                    : Attack.SKILL_SUPPORT_WIND.equals(type) ?
                            SORT_SUPPORT_WIND
                    : Attack.SKILL_SUPPORT_WATER.equals(type) ?
                            SORT_SUPPORT_WATER
                    : Attack.SKILL_SUPPORT_LIGHT.equals(type) ?
                            SORT_SUPPORT_LIGHT
                    : Attack.SKILL_SUPPORT_DEATH.equals(type) ?
                            SORT_SUPPORT_DEATH
                    : Attack.SKILL_SUPPORT_TIME.equals(type) ?
                            SORT_SUPPORT_TIME
                    : Attack.SKILL_HEAL_EARTH.equals(type) ?
                            SORT_HEAL_EARTH
                    : Attack.SKILL_HEAL_FIRE.equals(type) ?
                            SORT_HEAL_FIRE
                    : Attack.SKILL_HEAL_WIND.equals(type) ?
                            SORT_HEAL_WIND
                    : Attack.SKILL_HEAL_WATER.equals(type) ?
                            SORT_HEAL_WATER
                    : Attack.SKILL_HEAL_LIGHT.equals(type) ?
                            SORT_HEAL_LIGHT
                    : Attack.SKILL_HEAL_DEATH.equals(type) ?
                            SORT_HEAL_DEATH
                    : Attack.SKILL_HEAL_TIME.equals(type) ?
                            SORT_HEAL_TIME
                    : Attack.SKILL_SPELL_EARTH.equals(type) ?
                            SORT_SPELL_EARTH
                    : Attack.SKILL_SPELL_FIRE.equals(type) ?
                            SORT_SPELL_FIRE
                    : Attack.SKILL_SPELL_WIND.equals(type) ?
                            SORT_SPELL_WIND
                    : Attack.SKILL_SPELL_WATER.equals(type) ?
                            SORT_SPELL_WATER
                    : Attack.SKILL_SPELL_LIGHT.equals(type) ?
                            SORT_SPELL_LIGHT
                    : Attack.SKILL_SPELL_DEATH.equals(type) ?
                            SORT_SPELL_DEATH
                    : Attack.SKILL_SPELL_TIME.equals(type) ?
                            SORT_SPELL_TIME
                    : SORT_SPELL_TIME;
        }
    }

    /**
     * Ordering that puts melee first, support before damage: melee support 0, melee damage 1,
     * SUPPORT 2 to 8, HEAL 9 to 15, SPELL 16 to 22.
     */
    public static class TankSort
    {
        /**
         * Separate counter; this class differs from MeleeSort only in swapping the first two
         * declarations.
         */
        private static int i = 0;

        /**
         * Melee support 0 and melee damage 1. Every other type gets the same ordinal it has in
         * MeleeSort, for example heal water 12 in both.
         */
        public final static int SORT_MELEE_SUPPORT = i++;
        public final static int SORT_MELEE_DAMAGE = i++;
        public final static int SORT_SUPPORT_EARTH = i++;
        public final static int SORT_SUPPORT_FIRE = i++;
        public final static int SORT_SUPPORT_WIND = i++;
        public final static int SORT_SUPPORT_WATER = i++;
        public final static int SORT_SUPPORT_LIGHT = i++;
        public final static int SORT_SUPPORT_DEATH = i++;
        public final static int SORT_SUPPORT_TIME = i++;
        public final static int SORT_HEAL_EARTH = i++;
        public final static int SORT_HEAL_FIRE = i++;
        public final static int SORT_HEAL_WIND = i++;
        public final static int SORT_HEAL_WATER = i++;
        public final static int SORT_HEAL_LIGHT = i++;
        public final static int SORT_HEAL_DEATH = i++;
        public final static int SORT_HEAL_TIME = i++;
        public final static int SORT_SPELL_EARTH = i++;
        public final static int SORT_SPELL_FIRE = i++;
        public final static int SORT_SPELL_WIND = i++;
        public final static int SORT_SPELL_WATER = i++;
        public final static int SORT_SPELL_LIGHT = i++;
        public final static int SORT_SPELL_DEATH = i++;
        public final static int SORT_SPELL_TIME = i++;

        /**
         * Example: "melee_damage" returns 1 and "spell_fire" returns 17. Unknown or null input
         * returns SORT_SPELL_TIME = 22, the last position.
         */
        public static int getSortFromString(String type)
        {
            return Attack.SKILL_MELEE_DAMAGE.equals(type) ?
                    SORT_MELEE_DAMAGE
                    : Attack.SKILL_MELEE_SUPPORT.equals(type) ?
                            SORT_MELEE_SUPPORT
                    : Attack.SKILL_SUPPORT_EARTH.equals(type) ?
                            SORT_SUPPORT_EARTH
                    : Attack.SKILL_SUPPORT_FIRE.equals(type) ?
                            SORT_SUPPORT_FIRE
                    : Attack.SKILL_SUPPORT_WIND.equals(type) ?
                            SORT_SUPPORT_WIND
                    : Attack.SKILL_SUPPORT_WATER.equals(type) ?
                            SORT_SUPPORT_WATER
                    : Attack.SKILL_SUPPORT_LIGHT.equals(type) ?
                            SORT_SUPPORT_LIGHT
                    : Attack.SKILL_SUPPORT_DEATH.equals(type) ?
                            SORT_SUPPORT_DEATH
                    : Attack.SKILL_SUPPORT_TIME.equals(type) ?
                            SORT_SUPPORT_TIME
                    : Attack.SKILL_HEAL_EARTH.equals(type) ?
                            SORT_HEAL_EARTH
                    : Attack.SKILL_HEAL_FIRE.equals(type) ?
                            SORT_HEAL_FIRE
                    : Attack.SKILL_HEAL_WIND.equals(type) ?
                            SORT_HEAL_WIND
                    : Attack.SKILL_HEAL_WATER.equals(type) ?
                            SORT_HEAL_WATER
                    : Attack.SKILL_HEAL_LIGHT.equals(type) ?
                            SORT_HEAL_LIGHT
                    : Attack.SKILL_HEAL_DEATH.equals(type) ?
                            SORT_HEAL_DEATH
                    : Attack.SKILL_HEAL_TIME.equals(type) ?
                            SORT_HEAL_TIME
                    : Attack.SKILL_SPELL_EARTH.equals(type) ?
                            SORT_SPELL_EARTH
                    : Attack.SKILL_SPELL_FIRE.equals(type) ?
                            SORT_SPELL_FIRE
                    : Attack.SKILL_SPELL_WIND.equals(type) ?
                            SORT_SPELL_WIND
                    : Attack.SKILL_SPELL_WATER.equals(type) ?
                            SORT_SPELL_WATER
                    : Attack.SKILL_SPELL_LIGHT.equals(type) ?
                            SORT_SPELL_LIGHT
                    : Attack.SKILL_SPELL_DEATH.equals(type) ?
                            SORT_SPELL_DEATH
                    : Attack.SKILL_SPELL_TIME.equals(type) ?
                            SORT_SPELL_TIME
                    : SORT_SPELL_TIME;
        }
    }
}

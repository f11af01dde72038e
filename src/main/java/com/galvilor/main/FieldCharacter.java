/*
 * Models a party member outside battle: experience and levels, the spells it knows, casting spells
 * from the field, healing, per-step costs, and stats summed with its nine gear slots (two weapons,
 * hat, shirt, pants, gloves, shoes, two accessories). After a fight, updateAfterBattle copies HP,
 * MP, inventory and attacks back from the BattleCharacter, adds the battle's experience and may
 * call levelUp. levelUp ends by calling recalculateStats. recalculateStats rebuilds the attack map
 * from getCharacterSpecificAttacks plus gear, and calls hardModeRecalculate when
 * LoadedSave.normal() is true. Level, base stats, current HP/MP, gear and attacks are fields
 * inherited from GenericCharacter; LoadedSave supplies the global battle, party, mode and progress
 * flags.
 */
package com.galvilor.main;

import com.galvilor.attack.Attack;
import com.galvilor.attack.AttackManager;
import com.galvilor.music.SoundFxPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base stats (atk, def, intl, mdef, spd, agi, lck, maxHP, maxMP) are kept scaled by 1000, as the
 * division by 1000 in the getXxxWithGear methods and in levelUp's reported gains shows; gear
 * bonuses are added unscaled.
 */
public class FieldCharacter extends GenericCharacter{
   
    
    /**
     * Experience needed to reach the next level; levelUp raises it by seven times the new level
     * each time.
     */
    private Integer expToLevel;
    /**
     * Experience earned toward the next level; levelUp subtracts expToLevel from it and keeps the
     * remainder, floored at 0.
     */
    private Integer experience;

    /**
     * Sets only id, name and image; experience and expToLevel stay null until their setters run,
     * and the unboxing arithmetic in willLevel, updateAfterBattle, levelUp and getLevelString
     * would throw NullPointerException before then.
     */
    public FieldCharacter(String id, String name, String image){
        this.id = id;
        this.name = name;
        this.image = image;
    }

    /**
     * Refills every known attack's current PP to its maximum; with an empty attack map nothing
     * happens, and a null map throws.
     */
    public void restorePP(){
        for (String key : attacks.keySet()){
            attacks.get(key).setCurrentPP(attacks.get(key).getMaxPP());
        }
    }

    /**
     * Predicts a level-up from the experience the current LoadedSave battle awards, without
     * changing state; it is true only when the character survived, is level 9 or lower, and
     * experience plus the award reaches expToLevel. Example: experience 90, award 15, expToLevel
     * 100 gives 105 >= 100, so true.
     */
    public boolean willLevel(BattleCharacter battle, boolean survived){
         return survived && this.level <= 9 && this.experience + LoadedSave.getBattle().getExpToEarn() >= this.expToLevel;
    }

    /**
     * Writes a finished battle back into the field character and returns levelUp's gain map, or
     * null when no level was gained; callers must handle null.
     */
    public Map<String, Stat> updateAfterBattle(BattleCharacter battle, boolean survived){
        Map<String, Stat> gains = null;
        
        // HP carries over but is capped at the gear-inclusive maximum. MP is copied unchecked; a
        // later recalculateStats caps it.
        this.setCurrentHP(battle.getCurrentHP() > this.getMaxHPWithGear() ? this.getMaxHPWithGear() : battle.getCurrentHP());
        this.setCurrentMP(battle.getCurrentMP());
        // The inventory object is shared with the BattleCharacter, so later changes through either
        // reference affect both.
        this.inventory = battle.getInventory();
        // A fresh map takes the battle's attack entries, so current PP spent in battle persists;
        // the Attack objects are the same instances the battle used.
        this.attacks = new HashMap<String, Attack>();
        this.attacks.putAll(battle.getAttacks());
        // Experience is only granted to survivors below level 60.
        if (survived && this.level < 60){
            this.setExperience(this.experience + LoadedSave.getBattle().getExpToEarn());
            // At most one level is gained per call. Example: experience 90 + award 150 = 240
            // against expToLevel 100 levels once, leaving 140, which can exceed the new threshold
            // until the next call.
            if (this.experience >= this.expToLevel)
                gains = this.levelUp();
            
        }
        
        // Null here means no level-up happened, not an error.
        return gains;
    }

    /**
     * Casts a spell outside battle and returns the message to show. target is "-1" for self, "0"
     * or "1" for those party members from LoadedSave, and any other string for the third. MP is
     * checked before PP, so a caster lacking both sees "Not enough MP.". On success the sound
     * plays, MP and PP are spent, and executeAttack's text is returned.
     */
    public String outOfBattleCast(Attack spell, String target){
        FieldCharacter targetCharacter;
        String result;
        // Self-target branch; result starts empty so executeAttack's message is appended to "".
        if ("-1".equals(target)){ //target self
            result = "";
            // The attack with id "dodgydance" is special-cased: it needs at least 5 PP and spends
            // 5, where every other spell spends 1.
            if ("dodgydance".equals(spell.getId())){
                // Cost is checked through the spell with this character as caster, so the same
                // spell can cost different amounts for different casters.
                if (!spell.canAfford(this)){
                    result = "Not enough MP.";
                }
                else if (spell.getCurrentPP() < 5){
                    result = "Not enough PP.";
                }
                else{
                    SoundFxPlayer.playSound("magic");
                    // MP is deducted before executeAttack runs, so the effect sees the caster's
                    // reduced MP.
                    this.setCurrentMP(this.currentMP - spell.getCost(this));

                    // PP of 5 or more is guaranteed by the check above, so this never goes
                    // negative.
                    spell.setCurrentPP(spell.getCurrentPP() - 5);
                    result += spell.executeAttack(this, this);

                }
            }
            else{
                if (!spell.canAfford(this)){
                    result = "Not enough MP.";
                }
                else if (spell.getCurrentPP() == 0){
                    result = "Not enough PP.";
                }
                else{
                    SoundFxPlayer.playSound("magic");
                    this.setCurrentMP(this.currentMP - spell.getCost(this));

                    // Guarded decrement; with the == 0 check above, PP reaching here is at least 1
                    // and ends at 0 or more.
                    if (spell.getCurrentPP() > 0)
                        spell.setCurrentPP(spell.getCurrentPP() - 1);
                    result += spell.executeAttack(this, this);

                }
            }
        }
        else{
            // Maps the target string to a party member held by LoadedSave: "0" and "1" to the
            // first two, everything else, including unexpected strings, to the third.
            if ("0".equals(target)){
                targetCharacter = LoadedSave.getGuy(); 
            }
            else if ("1".equals(target)){
                targetCharacter = LoadedSave.getBilly();
            }
            else{
                targetCharacter = LoadedSave.getMikeRobb();
            }
            result = "";
            // Same MP-then-PP order as the self branch; on any failure the target is never
            // touched.
            if (!spell.canAfford(this)){
                result = "Not enough MP.";
            }
            else if (spell.getCurrentPP() == 0){
                result = "Not enough PP.";
            }
            else{
                SoundFxPlayer.playSound("magic");
                this.setCurrentMP(this.currentMP - spell.getCost(this));

                if (spell.getCurrentPP() > 0)
                    spell.setCurrentPP(spell.getCurrentPP() - 1);
                // Effects and the returned message come from the spell, applied with this
                // character as caster and the chosen party member as target.
                result += spell.executeAttack(this, targetCharacter);

            }
        }
        return result;
    }

    

    /**
     * Builds the attacks this character knows from its id, level and save state, each looked up
     * fresh by id in AttackManager. Id "0", id "1", and any other id each get their own starting
     * set; unlocks at levels 7, 16, 25, 36, 48 and 60 add one per tier and accumulate. Example: id
     * "1" at level 20 yields doublestrike, scan, trebuchet, slashstrike and dodge.
     */
    private Map<String, Attack> getCharacterSpecificAttacks(){
        Map<String, Attack> list = new HashMap<String, Attack>();

        // Starting attacks, present at every level; unknown ids fall into the third branch.
        if ("0".equals(this.id)){
            list.put("blast", AttackManager.getAttackFromId("blast"));
            list.put("thunderblast", AttackManager.getAttackFromId("thunderblast"));
        }
        else if ("1".equals(this.id)){
            list.put("doublestrike", AttackManager.getAttackFromId("doublestrike"));
            list.put("scan", AttackManager.getAttackFromId("scan"));
            list.put("trebuchet", AttackManager.getAttackFromId("trebuchet"));
        }
        else{
            list.put("firstaid", AttackManager.getAttackFromId("firstaid"));
            list.put("starshower", AttackManager.getAttackFromId("starshower"));
        }
        // Each threshold is checked independently with >=, so higher levels keep every lower-tier
        // unlock.
        if (this.level >= 7){
            if ("0".equals(this.id)){
                list.put("halfstep", AttackManager.getAttackFromId("halfstep"));
            }
            else if ("1".equals(this.id)){
                list.put("slashstrike", AttackManager.getAttackFromId("slashstrike"));
            }
            else{
                list.put("pennypitch", AttackManager.getAttackFromId("pennypitch"));
            }
        }
        if (this.level >= 16){
            if ("0".equals(this.id)){
                list.put("blastkilo", AttackManager.getAttackFromId("blastkilo"));
            }
            else if ("1".equals(this.id)){
                list.put("dodge", AttackManager.getAttackFromId("dodge"));
            }
            else{
                list.put("cpr", AttackManager.getAttackFromId("cpr"));
            }
        }
        if (this.level >= 25){
            if ("0".equals(this.id)){
                list.put("doubletime", AttackManager.getAttackFromId("doubletime"));
            }
            else if ("1".equals(this.id)){
                list.put("smokescreen", AttackManager.getAttackFromId("smokescreen"));
            }
            else{
                list.put("buytime", AttackManager.getAttackFromId("buytime"));
            }
        }
        if (this.level >= 36){
            if ("0".equals(this.id)){
                list.put("pacepush", AttackManager.getAttackFromId("pacepush"));
            }
            else if ("1".equals(this.id)){
                list.put("stunstrike", AttackManager.getAttackFromId("stunstrike"));
            }
            else{
                list.put("medic", AttackManager.getAttackFromId("medic"));
            }
        }
        if (this.level >= 48){
            if ("0".equals(this.id)){
                list.put("tripletime", AttackManager.getAttackFromId("tripletime"));
            }
            else if ("1".equals(this.id)){
                list.put("decoy", AttackManager.getAttackFromId("decoy"));
            }
            else{
                list.put("refresh", AttackManager.getAttackFromId("refresh"));
            }
        }
        // Level 60 is also the cap where updateAfterBattle stops granting experience.
        if (this.level >= 60){
            if ("0".equals(this.id)){
                list.put("blastmega", AttackManager.getAttackFromId("blastmega"));
            }
            else if ("1".equals(this.id)){
                list.put("triplestrike", AttackManager.getAttackFromId("triplestrike"));
            }
            else{
                list.put("litigation", AttackManager.getAttackFromId("litigation"));
            }
        }
        // Debug saves get teleport2 regardless of id or level.
        if (LoadedSave.getDebug()){
            list.put("teleport2", AttackManager.getAttackFromId("teleport2"));
        }
        // Summon attacks depend only on story progress flags, so every character gains the same
        // summons once a flag is set.
        if (LoadedSave.hasProgress("titanskillearth")){
            list.put("summontitanarino", AttackManager.getAttackFromId("summontitanarino"));
        }
        if (LoadedSave.hasProgress("titanskillfire")){
            list.put("summonvolc", AttackManager.getAttackFromId("summonvolc"));
        }
        if (LoadedSave.hasProgress("titanskillwind")){
            list.put("summoncyclonius", AttackManager.getAttackFromId("summoncyclonius"));
        }
        if (LoadedSave.hasProgress("titanskillwater")){
            list.put("summontridra", AttackManager.getAttackFromId("summontridra"));
        }
        if (LoadedSave.hasProgress("titanskilldeath")){
            list.put("summongrim", AttackManager.getAttackFromId("summongrim"));
        }
        if (LoadedSave.hasProgress("titanskilllight")){
            list.put("summonsol", AttackManager.getAttackFromId("summonsol"));
        }
        if (LoadedSave.hasProgress("titanskilltime")){
            list.put("summontock", AttackManager.getAttackFromId("summontock"));
        }
        
        return list;
    }
   
    /**
     * Rebuilds the attack map and clamps current HP and MP, and in normal mode base stats too, to
     * the current level, gear and save flags. Existing attacks keep their Attack objects and PP;
     * newly gained ones start with 0 PP and lost ones are dropped. levelUp calls this last, and it
     * should follow any gear or level change.
     */
    public void recalculateStats(){

        // Copies the level-based set so gear attacks can be layered on without touching the
        // returned map.
        Map<String, Attack> newAttacks = new HashMap<String, Attack>(this.getCharacterSpecificAttacks());
        // Each equipped slot adds its attack ids; an id already present is replaced by a new
        // AttackManager lookup, and empty slots are skipped.
        if (this.weapon1 != null)
        for (String id : this.weapon1.getListAttackIds()){
            newAttacks.put(id, AttackManager.getAttackFromId(id));
        }
        if (this.weapon2 != null)
        for (String id : this.weapon2.getListAttackIds()){
            newAttacks.put(id, AttackManager.getAttackFromId(id));
        }
        if (this.hat != null)
        for (String id : this.hat.getListAttackIds()){
            newAttacks.put(id, AttackManager.getAttackFromId(id));
        }
        if (this.shirt != null)
        for (String id : this.shirt.getListAttackIds()){
            newAttacks.put(id, AttackManager.getAttackFromId(id));
        }
        if (this.pants != null)
        for (String id : this.pants.getListAttackIds()){
            newAttacks.put(id, AttackManager.getAttackFromId(id));
        }
        if (this.gloves != null)
        for (String id : this.gloves.getListAttackIds()){
            newAttacks.put(id, AttackManager.getAttackFromId(id));
        }
        if (this.shoes != null)
        for (String id : this.shoes.getListAttackIds()){
            newAttacks.put(id, AttackManager.getAttackFromId(id));
        }
        if (this.accessory1 != null)
        for (String id : this.accessory1.getListAttackIds()){
            newAttacks.put(id, AttackManager.getAttackFromId(id));
        }
        if (this.accessory2 != null)
        for (String id : this.accessory2.getListAttackIds()){
            newAttacks.put(id, AttackManager.getAttackFromId(id));
        }
        //compare updated moveslist to pre-update moves list
        if (this.attacks != null && !this.attacks.isEmpty()){
            // Diff against the current map instead of replacing it, so attacks the character
            // already had keep their current PP.
            List<String> toAdd = new ArrayList<String>();
            List<String> toRemove = new ArrayList<String>();
            // Collects keys no longer granted by level, progress or gear, such as attacks from
            // unequipped gear.
            for (String key : attacks.keySet()){
                if (!newAttacks.containsKey(key)){
                    toRemove.add(key);
                }
            }
            // Removal runs in a separate loop because removing from attacks while iterating its
            // keySet would throw ConcurrentModificationException.
            for (String attackKey : toRemove){
                attacks.remove(attackKey);
            }
            // Collects keys granted now but not yet known.
            for (String key : newAttacks.keySet()){
                if (!attacks.containsKey(key)){
                    toAdd.add(key);
                }
            }
            for (String attackKey : toAdd){
                // New attacks start with 0 PP so they cannot be cast until restorePP refills them.
                // Example: equipping a weapon granting an attack with 10 PP adds it at 0 PP.
                if (newAttacks.get(attackKey).getCurrentPP() > 0){
                    //newly gained attacks start without PP
                    newAttacks.get(attackKey).setCurrentPP(0);
                }
                // Additions go into the existing map, so references to this.attacks held elsewhere
                // see the change.
                this.attacks.put(attackKey, newAttacks.get(attackKey));
            }
        }
        else{
            // With no previous attacks, the whole new set is taken as is, with the PP
            // AttackManager gave them.
            this.attacks = new HashMap<String, Attack>();
            this.attacks.putAll(newAttacks);
        }
        // When LoadedSave.normal() is true, base stats are rebuilt from the level formula instead
        // of the per-level increments levelUp adds in the other mode.
        if (LoadedSave.normal()){
            this.hardModeRecalculate();
        }
        // Clamping runs after stats are rebuilt, so lost gear or lower base stats cannot leave
        // current HP or MP above the new maximum.
        if (this.currentHP > this.getMaxHPWithGear()){
            this.currentHP = this.getMaxHPWithGear();
        }
        if (this.currentMP > this.getMaxMPWithGear()){
            this.currentMP = this.getMaxMPWithGear();
        }
    }

    /**
     * Sets every base stat to a fixed per-id base plus (level - 1) times the gear's per-level
     * gain. Any earlier value is discarded, so changing gear changes all past level gains at once.
     * Id "0", id "1" and any other id have their own bases, all in the scaled-by-1000 form.
     */
    public void hardModeRecalculate(){
        if ("0".equals(this.id)){
            // Example for id "0": level 5 with gear giving 2000 HP per level yields 40000 + 4 *
            // 2000 = 48000, shown as 48 after division by 1000.
            this.maxHP = 40000 + ((this.level - 1) * this.getLevelUpHP());
            this.maxMP = ((this.level - 1) * this.getLevelUpMP()) + 22000;

            this.atk = ((this.level - 1) * this.getLevelUpAtk()) + 16000;
            this.def = ((this.level - 1) * this.getLevelUpDef()) + 14000;
            this.intl = ((this.level - 1) * this.getLevelUpIntl()) + 18000;
            this.mdef = ((this.level - 1) * this.getLevelUpMdef()) + 15000;
            this.spd = ((this.level - 1) * this.getLevelUpSpd()) + 21000;
            this.agi = ((this.level - 1) * this.getLevelUpAgi()) + 15000;

            this.lck = ((this.level - 1) * this.getLevelUpLck()) + 6000;
        }
        else if ("1".equals(this.id)){
            // Id "1" gets less HP but more attack and agility than id "0"; luck base is 6000 for
            // all three ids.
            this.maxHP = 32000 + ((this.level - 1) * this.getLevelUpHP());
            this.maxMP = ((this.level - 1) * this.getLevelUpMP()) + 22000;

            this.atk = ((this.level - 1) * this.getLevelUpAtk()) + 18000;
            this.def = ((this.level - 1) * this.getLevelUpDef()) + 15000;
            this.intl = ((this.level - 1) * this.getLevelUpIntl()) + 16000;
            this.mdef = ((this.level - 1) * this.getLevelUpMdef()) + 14000;
            this.spd = ((this.level - 1) * this.getLevelUpSpd()) + 18000;
            this.agi = ((this.level - 1) * this.getLevelUpAgi()) + 21000;

            this.lck = ((this.level - 1) * this.getLevelUpLck()) + 6000;
        }
        else{
            // Any id other than "0" or "1" uses these bases, including the highest MP base of
            // 26000.
            this.maxHP = 36000 + ((this.level - 1) * this.getLevelUpHP());
            this.maxMP = ((this.level - 1) * this.getLevelUpMP()) + 26000;

            this.atk = ((this.level - 1) * this.getLevelUpAtk()) + 16000;
            this.def = ((this.level - 1) * this.getLevelUpDef()) + 14000;
            this.intl = ((this.level - 1) * this.getLevelUpIntl()) + 18000;
            this.mdef = ((this.level - 1) * this.getLevelUpMdef()) + 15000;
            this.spd = ((this.level - 1) * this.getLevelUpSpd()) + 15000;
            this.agi = ((this.level - 1) * this.getLevelUpAgi()) + 18000;

            this.lck = ((this.level - 1) * this.getLevelUpLck()) + 6000;

        }
    }
    /**
     * Below level 60 returns level, experience and threshold, e.g. "12-40/150"; at 60 or above
     * only the level, e.g. "60".
     */
    public String getLevelString(){
        return this.level < 60 ? this.level.toString() + "-" + this.experience.toString() + "/" + this.expToLevel.toString() : this.level.toString();
    } 

    /**
     * Restores HP and MP up to the gear-inclusive maxima and returns text reporting what was
     * actually gained. A character at 0 HP or below gets "No effect." and nothing changes. Zero or
     * negative amounts are skipped. With HP and MP both non-positive the result is just the name
     * and a space.
     */
    public String heal(Integer HP, Integer MP){
        String result = "";

        // Only living characters can be healed; 0 HP counts as knocked out here.
        if (this.currentHP > 0){
            result += this.name + " ";
            if (HP > 0){
                // A heal that fits is applied in full. Example: 50/100 HP healed by 30 reports
                // "+30 HP".
                if (this.currentHP + HP <= this.getMaxHPWithGear()){
                    this.currentHP += HP;
                    result += "+" + HP + " HP";
                }
                else{
                    // Overflow case reports only the amount up to the cap before setting it.
                    // Example: 90/100 HP healed by 30 reports "+10 HP".
                    result += "+" + (this.getMaxHPWithGear() - this.currentHP) + " HP";
                    this.currentHP = this.getMaxHPWithGear();
                }
            }
            if (MP > 0){
                if (this.currentMP + MP <= this.getMaxMPWithGear()){
                    this.currentMP += MP;
                    // The comma separator appears only when an HP part was written before.
                    result += (HP > 0 ? ", " : "") + "+" + MP + " MP";
                }
                else{
                    result += (HP > 0 ? ", " : "") + "+" + (this.getMaxMPWithGear() - this.currentMP) + " MP";
                    this.currentMP = this.getMaxMPWithGear();
                }
            }
        }
        else{
            result = "No effect.";
        }
        return result;

    }
    /**
     * Applies per-step field effects: HP is reduced by a positive HP amount and MP changed by MP.
     */
    public void step(Integer HP, Integer MP){
        if (HP > 0){
            // HP loss is floored at 1. Example: 5 HP with a cost of 8 ends at 1, not 0.
            if (this.currentHP - HP >= 1){
                this.currentHP -= HP;
            }
            else{
                this.currentHP = 1;
            }
        }
        // MP is added only if the whole amount fits under the maximum; otherwise it is left
        // unchanged, not filled to the cap.
        if (this.currentMP + MP <= this.getMaxMPWithGear())
            this.currentMP += MP;
    }

    
    /**
     * Advances one level and returns a map of what changed, for display. The "level" and "tolevel"
     * entries hold old value, gain and new value; stat entries hold the same three values divided
     * by 1000 and truncated. A "newspell" entry names a spell at certain levels. Ends by refilling
     * HP and MP and calling recalculateStats.
     */
    public Map<String, Stat> levelUp(){
        Map<String, Stat> gains = new HashMap<String, Stat>();
        // Recorded before incrementing so the entry holds old and new level.
        gains.put("level", new Stat(this.level, 1, this.level + 1));
        this.level += 1;
        // Surplus experience carries over. Example: 130 experience against 100 leaves 30.
        this.experience -= this.expToLevel;
        if (this.experience < 0)
            this.experience = 0;
        // Threshold grows by seven times the new level. Example: reaching level 5 from a threshold
        // of 100 gives 100 + 35 = 135.
        gains.put("tolevel", new Stat(this.expToLevel, this.level * 7, this.expToLevel + this.level * 7));
        this.expToLevel += this.level * 7;
        
        // Reported gains come from current gear's per-level values, divided by 1000 with
        // truncation, so a gain of 1500 shows as 1.
        gains.put("hp", new Stat(this.maxHP / 1000, this.getLevelUpHP() / 1000, (this.maxHP + this.getLevelUpHP()) / 1000));
        gains.put("mp", new Stat(this.maxMP / 1000, this.getLevelUpMP() / 1000, (this.maxMP + this.getLevelUpMP()) / 1000));
        gains.put("atk", new Stat(this.atk / 1000, this.getLevelUpAtk() / 1000, (this.atk + this.getLevelUpAtk()) / 1000));
        gains.put("def", new Stat(this.def / 1000, this.getLevelUpDef() / 1000, (this.def + this.getLevelUpDef()) / 1000));
        gains.put("intl", new Stat(this.intl / 1000, this.getLevelUpIntl() / 1000, (this.intl + this.getLevelUpIntl()) / 1000));
        gains.put("mdef", new Stat(this.mdef / 1000, this.getLevelUpMdef() / 1000, (this.mdef + this.getLevelUpMdef()) / 1000));
        gains.put("spd", new Stat(this.spd / 1000, this.getLevelUpSpd() / 1000, (this.spd + this.getLevelUpSpd()) / 1000));
        gains.put("agi", new Stat(this.agi / 1000, this.getLevelUpAgi() / 1000, (this.agi + this.getLevelUpAgi()) / 1000));
        gains.put("lck", new Stat(this.lck / 1000, this.getLevelUpLck() / 1000, (this.lck + this.getLevelUpLck()) / 1000));

        // Outside normal mode the increments are added to the current stats; in normal mode
        // recalculateStats below rebuilds them through hardModeRecalculate from the new level.
        if (!LoadedSave.normal()){
            this.maxHP += this.getLevelUpHP();
            this.maxMP += this.getLevelUpMP();

            this.atk += this.getLevelUpAtk();
            this.def += this.getLevelUpDef();
            this.intl += this.getLevelUpIntl();
            this.mdef += this.getLevelUpMdef();
            this.spd += this.getLevelUpSpd();
            this.agi += this.getLevelUpAgi();

            this.lck += this.getLevelUpLck();
        }
        // Spell announcements are matched on the new level, checked after the increment.
        if (this.level.equals(8)){
            if ("0".equals(this.id)){
                gains.put("newspell", new Stat("Half Step"));
            }
            else if ("1".equals(this.id)){
                gains.put("newspell", new Stat("Slash Strike"));
            }
            else{
                gains.put("newspell", new Stat("Penny Pitch"));
            }
        }
        else if (this.level.equals(16)){
            if ("0".equals(this.id)){
                gains.put("newspell", new Stat("Blast Kilo"));
            }
            else if ("1".equals(this.id)){
                gains.put("newspell", new Stat("Dodge"));
            }
            else{
                gains.put("newspell", new Stat("Cpr"));
            }
        }
        else if (this.level.equals(25)){
            if ("0".equals(this.id)){
                gains.put("newspell", new Stat("Double Time"));
            }
            else if ("1".equals(this.id)){
                gains.put("newspell", new Stat("Smoke Bomb"));
            }
            else{
                gains.put("newspell", new Stat("Buy Time"));
            }
        }
        else if (this.level.equals(36)){
            if ("0".equals(this.id)){
                gains.put("newspell", new Stat("Pace Push"));
            }
            else if ("1".equals(this.id)){
                gains.put("newspell", new Stat("Stun Strike"));
            }
            else{
                gains.put("newspell", new Stat("Medic"));
            }
        }
        else if (this.level.equals(48)){
            if ("0".equals(this.id)){
                gains.put("newspell", new Stat("Triple Time"));
            }
            else if ("1".equals(this.id)){
                gains.put("newspell", new Stat("Mirror Image"));
            }
            else{
                gains.put("newspell", new Stat("Litigation"));
            }
        }
        else if (this.level.equals(60)){
            if ("0".equals(this.id)){
                gains.put("newspell", new Stat("Blast Mega"));
            }
            else if ("1".equals(this.id)){
                gains.put("newspell", new Stat("Triple Strike"));
            }
            else{
                gains.put("newspell", new Stat("Refresh"));
            }
        }
        // HP and MP are refilled to the maxima before recalculateStats runs. In normal mode those
        // maxima still reflect the old level, and recalculateStats only lowers current values,
        // never raises them.
        this.currentHP = this.getMaxHPWithGear();
        this.currentMP = this.getMaxMPWithGear();
        // Must run last so the attack set and, in normal mode, base stats reflect the new level.
        this.recalculateStats();
        return gains;
    }
    /**
     * Sums the per-level HP gain of every equipped slot, skipping empty ones; with nothing
     * equipped it returns 0, so levels add no stats.
     */
    public Integer getLevelUpHP(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getLvlHP();
        if (this.weapon2 != null)
            i += this.weapon2.getLvlHP();
        if (this.hat != null)
            i += this.hat.getLvlHP();
        if (this.shirt != null)
            i += this.shirt.getLvlHP();
        if (this.pants != null)
            i += this.pants.getLvlHP();
        if (this.gloves != null)
            i += this.gloves.getLvlHP();
        if (this.shoes != null)
            i += this.shoes.getLvlHP();
        if (this.accessory1 != null)
            i += this.accessory1.getLvlHP();
        if (this.accessory2 != null)
            i += this.accessory2.getLvlHP();
        return i;
    }
    /**
     * Same slot sum as getLevelUpHP, for MP gain per level.
     */
    public Integer getLevelUpMP(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getLvlMP();
        if (this.weapon2 != null)
            i += this.weapon2.getLvlMP();
        if (this.hat != null)
            i += this.hat.getLvlMP();
        if (this.shirt != null)
            i += this.shirt.getLvlMP();
        if (this.pants != null)
            i += this.pants.getLvlMP();
        if (this.gloves != null)
            i += this.gloves.getLvlMP();
        if (this.shoes != null)
            i += this.shoes.getLvlMP();
        if (this.accessory1 != null)
            i += this.accessory1.getLvlMP();
        if (this.accessory2 != null)
            i += this.accessory2.getLvlMP();
        return i;
    }

    /**
     * Per-level attack gain from gear, used by levelUp and hardModeRecalculate.
     */
    public Integer getLevelUpAtk(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getLvlAtk();
        if (this.weapon2 != null)
            i += this.weapon2.getLvlAtk();
        if (this.hat != null)
            i += this.hat.getLvlAtk();
        if (this.shirt != null)
            i += this.shirt.getLvlAtk();
        if (this.pants != null)
            i += this.pants.getLvlAtk();
        if (this.gloves != null)
            i += this.gloves.getLvlAtk();
        if (this.shoes != null)
            i += this.shoes.getLvlAtk();
        if (this.accessory1 != null)
            i += this.accessory1.getLvlAtk();
        if (this.accessory2 != null)
            i += this.accessory2.getLvlAtk();
        return i;
    }

    /**
     * Shown attack value: scaled base divided by 1000 and truncated, plus flat gear bonus.
     * Example: atk 24500 with +3 from gear gives 24 + 3 = 27.
     */
    public Integer getAtkWithGear(){
        return this.atk / 1000 + this.getAtkFromGear();
    }

    /**
     * Flat attack bonus summed over the nine slots, not scaled by 1000.
     */
    public Integer getAtkFromGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getAtk();
        if (this.weapon2 != null)
            i += this.weapon2.getAtk();
        if (this.hat != null)
            i += this.hat.getAtk();
        if (this.shirt != null)
            i += this.shirt.getAtk();
        if (this.pants != null)
            i += this.pants.getAtk();
        if (this.gloves != null)
            i += this.gloves.getAtk();
        if (this.shoes != null)
            i += this.shoes.getAtk();
        if (this.accessory1 != null)
            i += this.accessory1.getAtk();
        if (this.accessory2 != null)
            i += this.accessory2.getAtk();
        return i;
    }

    /**
     * Per-level defense gain summed over equipped slots.
     */
    public Integer getLevelUpDef(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getLvlDef();
        if (this.weapon2 != null)
            i += this.weapon2.getLvlDef();
        if (this.hat != null)
            i += this.hat.getLvlDef();
        if (this.shirt != null)
            i += this.shirt.getLvlDef();
        if (this.pants != null)
            i += this.pants.getLvlDef();
        if (this.gloves != null)
            i += this.gloves.getLvlDef();
        if (this.shoes != null)
            i += this.shoes.getLvlDef();
        if (this.accessory1 != null)
            i += this.accessory1.getLvlDef();
        if (this.accessory2 != null)
            i += this.accessory2.getLvlDef();
        return i;
    }

    /**
     * Defense base / 1000, truncated, plus flat gear defense.
     */
    public Integer getDefWithGear(){
        return this.def / 1000 + this.getDefFromGear();
    }

    public Integer getDefFromGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getDef();
        if (this.weapon2 != null)
            i += this.weapon2.getDef();
        if (this.hat != null)
            i += this.hat.getDef();
        if (this.shirt != null)
            i += this.shirt.getDef();
        if (this.pants != null)
            i += this.pants.getDef();
        if (this.gloves != null)
            i += this.gloves.getDef();
        if (this.shoes != null)
            i += this.shoes.getDef();
        if (this.accessory1 != null)
            i += this.accessory1.getDef();
        if (this.accessory2 != null)
            i += this.accessory2.getDef();
        return i;
    }

    /**
     * Per-level intelligence gain summed over equipped slots.
     */
    public Integer getLevelUpIntl(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getLvlIntl();
        if (this.weapon2 != null)
            i += this.weapon2.getLvlIntl();
        if (this.hat != null)
            i += this.hat.getLvlIntl();
        if (this.shirt != null)
            i += this.shirt.getLvlIntl();
        if (this.pants != null)
            i += this.pants.getLvlIntl();
        if (this.gloves != null)
            i += this.gloves.getLvlIntl();
        if (this.shoes != null)
            i += this.shoes.getLvlIntl();
        if (this.accessory1 != null)
            i += this.accessory1.getLvlIntl();
        if (this.accessory2 != null)
            i += this.accessory2.getLvlIntl();
        return i;
    }

    /**
     * Intelligence base / 1000, truncated, plus flat gear bonus.
     */
    public Integer getIntlWithGear(){
        return this.intl / 1000 + this.getIntlFromGear();
    }

    public Integer getIntlFromGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getIntl();
        if (this.weapon2 != null)
            i += this.weapon2.getIntl();
        if (this.hat != null)
            i += this.hat.getIntl();
        if (this.shirt != null)
            i += this.shirt.getIntl();
        if (this.pants != null)
            i += this.pants.getIntl();
        if (this.gloves != null)
            i += this.gloves.getIntl();
        if (this.shoes != null)
            i += this.shoes.getIntl();
        if (this.accessory1 != null)
            i += this.accessory1.getIntl();
        if (this.accessory2 != null)
            i += this.accessory2.getIntl();
        return i;
    }

    /**
     * Per-level magic defense gain summed over equipped slots.
     */
    public Integer getLevelUpMdef(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getLvlMdef();
        if (this.weapon2 != null)
            i += this.weapon2.getLvlMdef();
        if (this.hat != null)
            i += this.hat.getLvlMdef();
        if (this.shirt != null)
            i += this.shirt.getLvlMdef();
        if (this.pants != null)
            i += this.pants.getLvlMdef();
        if (this.gloves != null)
            i += this.gloves.getLvlMdef();
        if (this.shoes != null)
            i += this.shoes.getLvlMdef();
        if (this.accessory1 != null)
            i += this.accessory1.getLvlMdef();
        if (this.accessory2 != null)
            i += this.accessory2.getLvlMdef();
        return i;
    }

    /**
     * Magic defense base / 1000, truncated, plus flat gear bonus.
     */
    public Integer getMdefWithGear(){
        return this.mdef / 1000 + this.getMdefFromGear();
    }

    public Integer getMdefFromGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getMdef();
        if (this.weapon2 != null)
            i += this.weapon2.getMdef();
        if (this.hat != null)
            i += this.hat.getMdef();
        if (this.shirt != null)
            i += this.shirt.getMdef();
        if (this.pants != null)
            i += this.pants.getMdef();
        if (this.gloves != null)
            i += this.gloves.getMdef();
        if (this.shoes != null)
            i += this.shoes.getMdef();
        if (this.accessory1 != null)
            i += this.accessory1.getMdef();
        if (this.accessory2 != null)
            i += this.accessory2.getMdef();
        return i;
    }

    /**
     * Per-level speed gain summed over equipped slots.
     */
    public Integer getLevelUpSpd(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getLvlSpd();
        if (this.weapon2 != null)
            i += this.weapon2.getLvlSpd();
        if (this.hat != null)
            i += this.hat.getLvlSpd();
        if (this.shirt != null)
            i += this.shirt.getLvlSpd();
        if (this.pants != null)
            i += this.pants.getLvlSpd();
        if (this.gloves != null)
            i += this.gloves.getLvlSpd();
        if (this.shoes != null)
            i += this.shoes.getLvlSpd();
        if (this.accessory1 != null)
            i += this.accessory1.getLvlSpd();
        if (this.accessory2 != null)
            i += this.accessory2.getLvlSpd();
        return i;
    }

    /**
     * Speed base / 1000, truncated, plus flat gear bonus.
     */
    public Integer getSpdWithGear(){
        return this.spd / 1000 + this.getSpdFromGear();
    }

    public Integer getSpdFromGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getSpd();
        if (this.weapon2 != null)
            i += this.weapon2.getSpd();
        if (this.hat != null)
            i += this.hat.getSpd();
        if (this.shirt != null)
            i += this.shirt.getSpd();
        if (this.pants != null)
            i += this.pants.getSpd();
        if (this.gloves != null)
            i += this.gloves.getSpd();
        if (this.shoes != null)
            i += this.shoes.getSpd();
        if (this.accessory1 != null)
            i += this.accessory1.getSpd();
        if (this.accessory2 != null)
            i += this.accessory2.getSpd();
        return i;
    }

    /**
     * Per-level agility gain summed over equipped slots.
     */
    public Integer getLevelUpAgi(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getLvlAgi();
        if (this.weapon2 != null)
            i += this.weapon2.getLvlAgi();
        if (this.hat != null)
            i += this.hat.getLvlAgi();
        if (this.shirt != null)
            i += this.shirt.getLvlAgi();
        if (this.pants != null)
            i += this.pants.getLvlAgi();
        if (this.gloves != null)
            i += this.gloves.getLvlAgi();
        if (this.shoes != null)
            i += this.shoes.getLvlAgi();
        if (this.accessory1 != null)
            i += this.accessory1.getLvlAgi();
        if (this.accessory2 != null)
            i += this.accessory2.getLvlAgi();
        return i;
    }

    /**
     * Agility base / 1000, truncated, plus flat gear bonus.
     */
    public Integer getAgiWithGear(){
        return this.agi / 1000 + this.getAgiFromGear();
    }

    public Integer getAgiFromGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getAgi();
        if (this.weapon2 != null)
            i += this.weapon2.getAgi();
        if (this.hat != null)
            i += this.hat.getAgi();
        if (this.shirt != null)
            i += this.shirt.getAgi();
        if (this.pants != null)
            i += this.pants.getAgi();
        if (this.gloves != null)
            i += this.gloves.getAgi();
        if (this.shoes != null)
            i += this.shoes.getAgi();
        if (this.accessory1 != null)
            i += this.accessory1.getAgi();
        if (this.accessory2 != null)
            i += this.accessory2.getAgi();
        return i;
    }

    /**
     * Per-level luck gain summed over equipped slots.
     */
    public Integer getLevelUpLck(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getLvlLck();
        if (this.weapon2 != null)
            i += this.weapon2.getLvlLck();
        if (this.hat != null)
            i += this.hat.getLvlLck();
        if (this.shirt != null)
            i += this.shirt.getLvlLck();
        if (this.pants != null)
            i += this.pants.getLvlLck();
        if (this.gloves != null)
            i += this.gloves.getLvlLck();
        if (this.shoes != null)
            i += this.shoes.getLvlLck();
        if (this.accessory1 != null)
            i += this.accessory1.getLvlLck();
        if (this.accessory2 != null)
            i += this.accessory2.getLvlLck();
        return i;
    }

    /**
     * Luck base / 1000, truncated, plus flat gear bonus.
     */
    public Integer getLckWithGear(){
        return this.lck / 1000 + this.getLckFromGear();
    }

    public Integer getLckFromGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getLck();
        if (this.weapon2 != null)
            i += this.weapon2.getLck();
        if (this.hat != null)
            i += this.hat.getLck();
        if (this.shirt != null)
            i += this.shirt.getLck();
        if (this.pants != null)
            i += this.pants.getLck();
        if (this.gloves != null)
            i += this.gloves.getLck();
        if (this.shoes != null)
            i += this.shoes.getLck();
        if (this.accessory1 != null)
            i += this.accessory1.getLck();
        if (this.accessory2 != null)
            i += this.accessory2.getLck();
        return i;
    }

    /**
     * Element power comes only from gear: there is no base value, so an unequipped character has
     * 0. The other six elemental power sums below follow the same pattern.
     */
    public Integer getEarthPowWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getEarthPow();
        if (this.weapon2 != null)
            i += this.weapon2.getEarthPow();
        if (this.hat != null)
            i += this.hat.getEarthPow();
        if (this.shirt != null)
            i += this.shirt.getEarthPow();
        if (this.pants != null)
            i += this.pants.getEarthPow();
        if (this.gloves != null)
            i += this.gloves.getEarthPow();
        if (this.shoes != null)
            i += this.shoes.getEarthPow();
        if (this.accessory1 != null)
            i += this.accessory1.getEarthPow();
        if (this.accessory2 != null)
            i += this.accessory2.getEarthPow();
        return i;
    }

    public Integer getFirePowWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getFirePow();
        if (this.weapon2 != null)
            i += this.weapon2.getFirePow();
        if (this.hat != null)
            i += this.hat.getFirePow();
        if (this.shirt != null)
            i += this.shirt.getFirePow();
        if (this.pants != null)
            i += this.pants.getFirePow();
        if (this.gloves != null)
            i += this.gloves.getFirePow();
        if (this.shoes != null)
            i += this.shoes.getFirePow();
        if (this.accessory1 != null)
            i += this.accessory1.getFirePow();
        if (this.accessory2 != null)
            i += this.accessory2.getFirePow();
        return i;
    }

    public Integer getWindPowWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getWindPow();
        if (this.weapon2 != null)
            i += this.weapon2.getWindPow();
        if (this.hat != null)
            i += this.hat.getWindPow();
        if (this.shirt != null)
            i += this.shirt.getWindPow();
        if (this.pants != null)
            i += this.pants.getWindPow();
        if (this.gloves != null)
            i += this.gloves.getWindPow();
        if (this.shoes != null)
            i += this.shoes.getWindPow();
        if (this.accessory1 != null)
            i += this.accessory1.getWindPow();
        if (this.accessory2 != null)
            i += this.accessory2.getWindPow();
        return i;
    }

    public Integer getWaterPowWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getWaterPow();
        if (this.weapon2 != null)
            i += this.weapon2.getWaterPow();
        if (this.hat != null)
            i += this.hat.getWaterPow();
        if (this.shirt != null)
            i += this.shirt.getWaterPow();
        if (this.pants != null)
            i += this.pants.getWaterPow();
        if (this.gloves != null)
            i += this.gloves.getWaterPow();
        if (this.shoes != null)
            i += this.shoes.getWaterPow();
        if (this.accessory1 != null)
            i += this.accessory1.getWaterPow();
        if (this.accessory2 != null)
            i += this.accessory2.getWaterPow();
        return i;
    }

    public Integer getTimePowWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getTimePow();
        if (this.weapon2 != null)
            i += this.weapon2.getTimePow();
        if (this.hat != null)
            i += this.hat.getTimePow();
        if (this.shirt != null)
            i += this.shirt.getTimePow();
        if (this.pants != null)
            i += this.pants.getTimePow();
        if (this.gloves != null)
            i += this.gloves.getTimePow();
        if (this.shoes != null)
            i += this.shoes.getTimePow();
        if (this.accessory1 != null)
            i += this.accessory1.getTimePow();
        if (this.accessory2 != null)
            i += this.accessory2.getTimePow();
        return i;
    }

    public Integer getLightPowWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getLightPow();
        if (this.weapon2 != null)
            i += this.weapon2.getLightPow();
        if (this.hat != null)
            i += this.hat.getLightPow();
        if (this.shirt != null)
            i += this.shirt.getLightPow();
        if (this.pants != null)
            i += this.pants.getLightPow();
        if (this.gloves != null)
            i += this.gloves.getLightPow();
        if (this.shoes != null)
            i += this.shoes.getLightPow();
        if (this.accessory1 != null)
            i += this.accessory1.getLightPow();
        if (this.accessory2 != null)
            i += this.accessory2.getLightPow();
        return i;
    }

    public Integer getDeathPowWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getDeathPow();
        if (this.weapon2 != null)
            i += this.weapon2.getDeathPow();
        if (this.hat != null)
            i += this.hat.getDeathPow();
        if (this.shirt != null)
            i += this.shirt.getDeathPow();
        if (this.pants != null)
            i += this.pants.getDeathPow();
        if (this.gloves != null)
            i += this.gloves.getDeathPow();
        if (this.shoes != null)
            i += this.shoes.getDeathPow();
        if (this.accessory1 != null)
            i += this.accessory1.getDeathPow();
        if (this.accessory2 != null)
            i += this.accessory2.getDeathPow();
        return i;
    }

    /**
     * Elemental resistance is likewise gear-only, summed across equipped slots and 0 with nothing
     * equipped; the other resistance sums follow the same pattern.
     */
    public Integer getEarthResWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getEarthRes();
        if (this.weapon2 != null)
            i += this.weapon2.getEarthRes();
        if (this.hat != null)
            i += this.hat.getEarthRes();
        if (this.shirt != null)
            i += this.shirt.getEarthRes();
        if (this.pants != null)
            i += this.pants.getEarthRes();
        if (this.gloves != null)
            i += this.gloves.getEarthRes();
        if (this.shoes != null)
            i += this.shoes.getEarthRes();
        if (this.accessory1 != null)
            i += this.accessory1.getEarthRes();
        if (this.accessory2 != null)
            i += this.accessory2.getEarthRes();
        return i;
    }

    public Integer getFireResWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getFireRes();
        if (this.weapon2 != null)
            i += this.weapon2.getFireRes();
        if (this.hat != null)
            i += this.hat.getFireRes();
        if (this.shirt != null)
            i += this.shirt.getFireRes();
        if (this.pants != null)
            i += this.pants.getFireRes();
        if (this.gloves != null)
            i += this.gloves.getFireRes();
        if (this.shoes != null)
            i += this.shoes.getFireRes();
        if (this.accessory1 != null)
            i += this.accessory1.getFireRes();
        if (this.accessory2 != null)
            i += this.accessory2.getFireRes();
        return i;
    }

    public Integer getWindResWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getWindRes();
        if (this.weapon2 != null)
            i += this.weapon2.getWindRes();
        if (this.hat != null)
            i += this.hat.getWindRes();
        if (this.shirt != null)
            i += this.shirt.getWindRes();
        if (this.pants != null)
            i += this.pants.getWindRes();
        if (this.gloves != null)
            i += this.gloves.getWindRes();
        if (this.shoes != null)
            i += this.shoes.getWindRes();
        if (this.accessory1 != null)
            i += this.accessory1.getWindRes();
        if (this.accessory2 != null)
            i += this.accessory2.getWindRes();
        return i;
    }

    public Integer getWaterResWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getWaterRes();
        if (this.weapon2 != null)
            i += this.weapon2.getWaterRes();
        if (this.hat != null)
            i += this.hat.getWaterRes();
        if (this.shirt != null)
            i += this.shirt.getWaterRes();
        if (this.pants != null)
            i += this.pants.getWaterRes();
        if (this.gloves != null)
            i += this.gloves.getWaterRes();
        if (this.shoes != null)
            i += this.shoes.getWaterRes();
        if (this.accessory1 != null)
            i += this.accessory1.getWaterRes();
        if (this.accessory2 != null)
            i += this.accessory2.getWaterRes();
        return i;
    }

    public Integer getTimeResWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getTimeRes();
        if (this.weapon2 != null)
            i += this.weapon2.getTimeRes();
        if (this.hat != null)
            i += this.hat.getTimeRes();
        if (this.shirt != null)
            i += this.shirt.getTimeRes();
        if (this.pants != null)
            i += this.pants.getTimeRes();
        if (this.gloves != null)
            i += this.gloves.getTimeRes();
        if (this.shoes != null)
            i += this.shoes.getTimeRes();
        if (this.accessory1 != null)
            i += this.accessory1.getTimeRes();
        if (this.accessory2 != null)
            i += this.accessory2.getTimeRes();
        return i;
    }

    public Integer getLightResWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getLightRes();
        if (this.weapon2 != null)
            i += this.weapon2.getLightRes();
        if (this.hat != null)
            i += this.hat.getLightRes();
        if (this.shirt != null)
            i += this.shirt.getLightRes();
        if (this.pants != null)
            i += this.pants.getLightRes();
        if (this.gloves != null)
            i += this.gloves.getLightRes();
        if (this.shoes != null)
            i += this.shoes.getLightRes();
        if (this.accessory1 != null)
            i += this.accessory1.getLightRes();
        if (this.accessory2 != null)
            i += this.accessory2.getLightRes();
        return i;
    }

    public Integer getDeathResWithGear(){
        Integer i = 0;
        if (this.weapon1 != null)
            i += this.weapon1.getDeathRes();
        if (this.weapon2 != null)
            i += this.weapon2.getDeathRes();
        if (this.hat != null)
            i += this.hat.getDeathRes();
        if (this.shirt != null)
            i += this.shirt.getDeathRes();
        if (this.pants != null)
            i += this.pants.getDeathRes();
        if (this.gloves != null)
            i += this.gloves.getDeathRes();
        if (this.shoes != null)
            i += this.shoes.getDeathRes();
        if (this.accessory1 != null)
            i += this.accessory1.getDeathRes();
        if (this.accessory2 != null)
            i += this.accessory2.getDeathRes();
        return i;
    }

    @Override
    public String toString(){

        // Id and name separated by a space, e.g. "1 " followed by the name.
        return this.id + " " + this.name;
    }


    public Integer getExperience(){
        return this.experience;
    }

    /**
     * No validation; a null here makes later arithmetic throw, and a value at or above expToLevel
     * only triggers levelUp through updateAfterBattle.
     */
    public void setExperience(Integer experience){
        this.experience = experience;
    }

    public Integer getExpToLevel(){
        return this.expToLevel;
    }

    /**
     * Sets the threshold directly; levelUp raises it from this value afterward.
     */
    public void setExpToLevel(Integer expToLevel){
        this.expToLevel = expToLevel;
    }

}

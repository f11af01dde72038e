/*
 * Implements a battle-only light spell in three chained stages. animate plays a portrait cut-in:
 * the face slides in over two animated background bands, holds, then slides out. It then calls
 * animate2, which holds the user in a cast pose, drops four star sprites onto the target and fades
 * them out. When the main star's fade ends, executeAttack works out damage from the user's weapon
 * types and sends it through the buff pipeline to the target's damage animation. Each stage starts
 * the next from an AndEngine modifier-finished callback, and sprite removal is queued with
 * runOnUpdateThread.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.entity.sprite.AnimationData;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseCubicIn;
import org.andengine.util.modifier.ease.EaseCubicOut;

public class AtkStarShower implements Attack {
    
    /**
     * Set from getMaxPP when the instance is created and changed afterwards only through
     * setCurrentPP.
     */
    private Integer currentPP = getMaxPP();

    /**
     * Called at the end of the star animation, or directly by counterExecute, so nothing here
     * waits on sprites. Damage per hand is (stat × modifier + user level − target level) × the
     * target's reduction factor. For example, with stat 50, a modifier of 2, levels 10 and 8 and a
     * reduction of 0.8, that is (100 + 2) × 0.8 = 81.6.
     */
    @Override
    public void executeAttack(final BattleCharacter user, final BattleCharacter target,
            final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

        // Boxed Double so the total can be truncated with intValue once every term has been added.
        Double damageToTake = 0.0;
        
        // The literal comes first in each equals call, so a null weapon type falls through to the
        // final Atk branch without throwing. Only "magic" uses Intl with the magic reduction.
        // Every other type is scaled by the defence reduction.
        if("magic".equals(user.getWeaponType1())) {
            damageToTake = (user.getIntl()
                    * AttackManager.Modifier.STARSHOWER_MH
                    + (user.getLevel() - target.getLevel()))
                    * target.getMagDamageReduction();
        } else if("ranged".equals(user.getWeaponType1())) {
            damageToTake = (user.getAtk()
                    * AttackManager.Modifier.STARSHOWER_MH
                    + (user.getLevel() - target.getLevel()))
                    * target.getDefDamageReduction();
        } else if("shield".equals(user.getWeaponType1())) {
            // A shield main hand scales from Def rather than Atk.
            damageToTake = (user.getDef()
                    * AttackManager.Modifier.STARSHOWER_MH
                    + (user.getLevel() - target.getLevel()))
                    * target.getDefDamageReduction();
        } else {
            damageToTake = (user.getAtk()
                    * AttackManager.Modifier.STARSHOWER_MH
                    + (user.getLevel() - target.getLevel()))
                    * target.getDefDamageReduction();
        }
        
        //Roll for crit chance.
        double chance = Math.random() * 100;
        // chance is uniform in [0, 100), so the crit chance acts as a percentage. A value of 25
        // doubles the main-hand damage about a quarter of the time, and 100 or more always crits.
        if(user.getCritChance(user.getWeaponType1()) > chance) {
            damageToTake *= 2;
        }
        
        //Add half of the off-hand damage if dual-wielding.
        if(user.getWeaponType2() != null) {
            // Off-hand damage uses the same stat choice per weapon type but takes the
            // STARSHOWER_OH modifier. It also rolls its own crit, separate from the main hand.
            double damageToTake2 = 0.0;
            
            if("magic".equals(user.getWeaponType2())) {
                damageToTake2 = (user.getIntl()
                        * AttackManager.Modifier.STARSHOWER_OH
                        + (user.getLevel() - target.getLevel()))
                        * target.getMagDamageReduction();
            } else if("ranged".equals(user.getWeaponType2())){
                damageToTake2 = (user.getAtk()
                        * AttackManager.Modifier.STARSHOWER_OH
                        + (user.getLevel() - target.getLevel()))
                        * target.getDefDamageReduction();
            } else if("shield".equals(user.getWeaponType2())){
                damageToTake2 = (user.getDef()
                        * AttackManager.Modifier.STARSHOWER_OH
                        + (user.getLevel() - target.getLevel()))
                        * target.getDefDamageReduction();
            } else {
                damageToTake2 = (user.getAtk()
                        * AttackManager.Modifier.STARSHOWER_OH
                        + (user.getLevel() - target.getLevel()))
                        * target.getDefDamageReduction();
            }
            
            //Roll for crit chance.
            chance = Math.random() * 100;
            // An off-hand crit multiplies by 1.5, not 2, and the second roll takes a fresh random
            // number.
            if(user.getCritChance(user.getWeaponType2()) > chance) {
                damageToTake2 *= 1.5;
            }
            
            // The halving comes after the crit. An off-hand base of 40 therefore adds 20 normally,
            // or 40 × 1.5 / 2 = 30 on a crit.
            damageToTake2 = damageToTake2 / 2;
            damageToTake += damageToTake2;
        }
        
        // intValue truncates toward zero, so 81.6 becomes 81 and 81.9 also becomes 81.
        user.setRawDamageToDeal(damageToTake.intValue());
        // Buffs act on the raw damage stored on the user before the target reads it back in the
        // next step.
        user.resolveBuffsDealDamage(battleActivity, this, target, false, "unarmed");
        // The value is read back after buff handling and randomised by randModifier10. The debuffs
        // queued on the user travel with it into the target's damage animation.
        target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()),
                user.getDebuffsToApply(), user, battleActivity, this, true);
    }

    /**
     * The field version does nothing and returns null, in line with getOutOfBattleCast and with
     * canAfford, which requires a BattleCharacter.
     */
    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        //Not used outside of battle.
        return null;
    }

    /**
     * Full cast sequence. The face flies in for 0.6 s, holds for 1.5 s and flies out for 0.6 s, so
     * about 2.7 s pass before animate2 starts the star stage.
     */
    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target,
            final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

        //Load, create, and display the portrait image.
        ITextureRegion faceTxtRegion = BitmapTextureAtlasTextureRegionFactory
                .createFromAsset(
                        (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
                        battleActivity, "limit_break_alex_sam.png", 0, 0);
        
        // Both regions are loaded into the shared attack atlas at fixed offsets. The face sits at
        // (0, 0) and the 5×1 background strip starts at y 32, so the two must not overlap in the
        // atlas.
        ITiledTextureRegion backTxtRegion = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(
                        (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
                        battleActivity, "limit_break.png", 0, 32, 5, 1);
        
        // Starts off-screen to the left at x −270 and slides in to x 60.5 on the first modifier.
        final Sprite faceSprite = new Sprite(-270, 211, faceTxtRegion, battleActivity.getVertexBufferObjectManager());
        faceSprite.setScale(2f);
        
        final AnimatedSprite backGroundSprite1 = new AnimatedSprite(20, 211, backTxtRegion, battleActivity.getVertexBufferObjectManager());
        // Five frames of 75 ms each, looping until the sprite is detached.
        backGroundSprite1.animate(new long[]{75,75,75,75,75}, true);
        // The 10 × 2 scale stretches each small tile into a wide band. The two bands at x 20 and x
        // 180 sit side by side behind the face.
        backGroundSprite1.setScale(10f, 2f);
        
        final AnimatedSprite backGroundSprite2 = new AnimatedSprite(180, 211, backTxtRegion, battleActivity.getVertexBufferObjectManager());
        backGroundSprite2.animate(new long[]{75,75,75,75,75}, true);
        backGroundSprite2.setScale(10f, 2f);
        
        // Attach order sets the draw order: the face is added last, so it draws over both bands.
        battleActivity.getBattleScene().attachChild(backGroundSprite1);
        battleActivity.getBattleScene().attachChild(backGroundSprite2);
        battleActivity.getBattleScene().attachChild(faceSprite);
        
        //Start animation.
        SoundFxPlayer.playSound("magic_critical");
        
        // Kept so the nested listeners can start the next stage on this same instance.
        final AtkStarShower shower = this;
        
        // Fly-in stage. When it finishes, it registers the hold modifier, whose listener then
        // registers the fly-out.
        IEntityModifier.IEntityModifierListener flyInListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // The hold is a MoveModifier whose start and end points are the same. It keeps the
                // face still and acts only as a 1.5 s timer.
                IEntityModifier.IEntityModifierListener pausetListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        // The user's own "critical" sound plays as the hold begins, after the
                        // portrait has arrived.
                        SoundFxPlayer.playSound(user.getSoundEffects().get("critical"));
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        IEntityModifier.IEntityModifierListener flyOutListener = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // Removal is queued to the engine's update thread rather than done
                                // inside the modifier callback. All three cut-in sprites go
                                // together.
                                battleActivity.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //Remove the face and background sprites.
                                        battleActivity.getBattleScene().detachChild(faceSprite);
                                        battleActivity.getBattleScene().detachChild(backGroundSprite1);
                                        battleActivity.getBattleScene().detachChild(backGroundSprite2);
                                    }
                                });
                                
                                // The next stage starts at once in this callback, before the
                                // queued detach has run.
                                shower.animate2(user, target, xCoord, yCoord, battleActivity);
                            }
                        };
                        
                        // Slides the face from x 60.5 to x 526 with ease-in, so it speeds up as it
                        // leaves.
                        faceSprite.registerEntityModifier(new MoveModifier(.6f, 60.5f, 526f, 211f, 211f, flyOutListener, EaseCubicIn.getInstance()));
                    }
                };
                
                //Pause for 1.5 seconds.
                faceSprite.registerEntityModifier(new MoveModifier(1.5f, 60.5f, 60.5f, 211f, 211f, pausetListener, EaseCubicIn.getInstance()));
            }
        };
        
        // This first modifier sets off the whole chain. Without it, none of the listeners above
        // ever run.
        faceSprite.registerEntityModifier(new MoveModifier(.6f, -270f, 60.5f, 211f, 211f, flyInListener, EaseCubicOut.getInstance()));
    }
    
    /**
     * The star stage. It is also entered directly from counterAnimate, which skips the portrait
     * cut-in. It ends by calling executeAttack, so damage is applied only through this path once
     * the main star has faded.
     */
    public void animate2(final BattleCharacter user, final BattleCharacter target,
            final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {

        //Face user towards target.
        user.faceTarget(target);
        
        //Load, create, and display stars.
        final ITiledTextureRegion spriteTextureTiled = BitmapTextureAtlasTextureRegionFactory
                .createTiledFromAsset(
                        (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(),
                        battleActivity, "animation_starshower.png", 0, 64, 2, 1);
        
        // The main star starts 400 px up and left of the point 16 px inside the target, and moves
        // diagonally to that point. It is scaled 6× while the smaller stars keep their normal
        // size.
        final AnimatedSprite starSpriteMain = new AnimatedSprite(target.getSprite().getX() + 16 - 400,
                target.getSprite().getY() + 16 - 400, spriteTextureTiled, battleActivity.getVertexBufferObjectManager());
        starSpriteMain.setScale(6);
        
        // The three smaller stars start 333, 300 and 367 px up-left of their landing points. Those
        // points are offset 0, 20 and 40 px in x and 32 px in y from the target.
        final AnimatedSprite starSprite1 = new AnimatedSprite(target.getSprite().getX() - 333,
                target.getSprite().getY() + 32 - 333, spriteTextureTiled, battleActivity.getVertexBufferObjectManager());
        
        final AnimatedSprite starSprite2 = new AnimatedSprite(target.getSprite().getX() + 20 - 300,
                target.getSprite().getY() + 32 - 300, spriteTextureTiled, battleActivity.getVertexBufferObjectManager());
        
        final AnimatedSprite starSprite3 = new AnimatedSprite(target.getSprite().getX() + 40 - 367,
                target.getSprite().getY() + 32 - 367, spriteTextureTiled, battleActivity.getVertexBufferObjectManager());
        
        //2 frames, 180ms each, looped 99 times.
        AnimationData starAnimation = new AnimationData(new long[]{180, 180}, new int[]{0, 1}, 99);
        
        starSpriteMain.animate(starAnimation);
        starSprite1.animate(starAnimation);
        starSprite2.animate(starAnimation);
        starSprite3.animate(starAnimation);
        
        // All four stars are attached before any move starts, so they show at their start
        // positions during the cast time.
        battleActivity.getBattleScene().attachChild(starSpriteMain);
        battleActivity.getBattleScene().attachChild(starSprite1);
        battleActivity.getBattleScene().attachChild(starSprite2);
        battleActivity.getBattleScene().attachChild(starSprite3);
        
        final AtkStarShower shower = this;
        
        //Start animation.
        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
            // Runs once the cast timer ends. It launches four falls with different durations, so
            // star2 lands at 2.25 s, star1 at 2.5 s, star3 at 2.75 s and the main star last at 3
            // s.
            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // Only the main star's listener triggers damage, and only after its fade. The
                // other three listeners just clean up their own sprites.
                IEntityModifier.IEntityModifierListener starListenerMain = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        // The launch sound is played by the main star and star1 only. star2 and
                        // star3 start silently.
                        SoundFxPlayer.playSound("magic_lightbarrage");
                    }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        IEntityModifier.IEntityModifierListener starFadeListener = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                SoundFxPlayer.playSound("magic_solar");
                            }
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                battleActivity.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //Remove sprite.
                                        battleActivity.getBattleScene().detachChild(starSpriteMain);
                                    }
                                });
                                
                                // Damage comes about 4 s after the cast timer: 3 s of fall plus
                                // the 1 s fade.
                                shower.executeAttack(user, target, xCoord, yCoord, battleActivity);
                            }
                        };
                        
                        // After landing, the main star drifts 32 px right and 48 px up over 1 s.
                        // The AlphaModifier registered next fades it from 1 to 0 over the same
                        // second, and the two run together.
                        starSpriteMain.registerEntityModifier(new MoveModifier(1,
                                target.getSprite().getX() + 16, 48 + target.getSprite().getX(),
                                target.getSprite().getY() + 16, target.getSprite().getY() - 32, starFadeListener));
                        
                        starSpriteMain.registerEntityModifier(new AlphaModifier(1, 1, 0));
                    }
                };

                IEntityModifier.IEntityModifierListener starListener1 = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        SoundFxPlayer.playSound("magic_lightbarrage");
                    }
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        IEntityModifier.IEntityModifierListener starFadeListener = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                SoundFxPlayer.playSound("magic_solar");
                            }
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                battleActivity.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //Remove sprite.
                                        battleActivity.getBattleScene().detachChild(starSprite1);
                                    }
                                });
                            }
                        };
                        
                        // Each small star drifts 32 px right and 32 px up from its landing point
                        // while fading, matching the main star's one-second timing.
                        starSprite1.registerEntityModifier(new MoveModifier(1,
                                target.getSprite().getX(), target.getSprite().getX() + 32,
                                target.getSprite().getY() + 32, target.getSprite().getY(), starFadeListener));
                        
                        starSprite1.registerEntityModifier(new AlphaModifier(1, 1, 0));
                    }
                };

                // Apart from its offsets, this listener differs from star1's only in playing no
                // sound when the fall starts.
                IEntityModifier.IEntityModifierListener starListener2 = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        IEntityModifier.IEntityModifierListener starFadeListener = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                SoundFxPlayer.playSound("magic_solar");
                            }
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                battleActivity.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //Remove sprite.
                                        battleActivity.getBattleScene().detachChild(starSprite2);
                                    }
                                });
                            }
                        };
                        
                        starSprite2.registerEntityModifier(new MoveModifier(1,
                                target.getSprite().getX() + 20, target.getSprite().getX() + 52,
                                target.getSprite().getY() + 32, target.getSprite().getY(), starFadeListener));
                        
                        starSprite2.registerEntityModifier(new AlphaModifier(1, 1, 0));
                    }
                };

                IEntityModifier.IEntityModifierListener starListener3 = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {}
                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        IEntityModifier.IEntityModifierListener starFadeListener = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                                SoundFxPlayer.playSound("magic_solar");
                            }
                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                battleActivity.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        //Remove sprite.
                                        battleActivity.getBattleScene().detachChild(starSprite3);
                                    }
                                });
                            }
                        };
                        
                        starSprite3.registerEntityModifier(new MoveModifier(1,
                                target.getSprite().getX() + 40, target.getSprite().getX() + 72,
                                target.getSprite().getY() + 32, target.getSprite().getY(), starFadeListener));
                        
                        starSprite3.registerEntityModifier(new AlphaModifier(1, 1, 0));
                    }
                };
                
                // Positions are read from the target sprite when this callback runs. A target that
                // moves during the cast time shifts both the start and end points.
                starSpriteMain.registerEntityModifier(new MoveModifier(3,
                        target.getSprite().getX() + 16 - 400, target.getSprite().getX() + 16,
                        target.getSprite().getY() + 16 - 400, target.getSprite().getY() + 16, starListenerMain));
                
                starSprite1.registerEntityModifier(new MoveModifier(2.5f,
                        target.getSprite().getX() - 333, target.getSprite().getX(),
                        target.getSprite().getY() + 32 - 333, target.getSprite().getY() + 32, starListener1));
                
                starSprite2.registerEntityModifier(new MoveModifier(2.25f,
                        target.getSprite().getX() + 20 - 300, target.getSprite().getX() + 20,
                        target.getSprite().getY() + 32 - 300, target.getSprite().getY() + 32, starListener2));
                
                starSprite3.registerEntityModifier(new MoveModifier(2.75f,
                        target.getSprite().getX() + 40 - 367, target.getSprite().getX() + 40,
                        target.getSprite().getY() + 32 - 367, target.getSprite().getY() + 32, starListener3));
            }
        };
        
        // A MoveYModifier with the same start and end Y keeps the user still and serves as a timer
        // of getCastTime seconds. Its end triggers castListener.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        
        // Passes "spell_light" from getType.
        user.castSpell(this.getType());
        
        //Switch to cast sprite.
        user.setCurrentSprite("cast");
    }

    /**
     * A counter applies damage at once, with no animation.
     */
    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        executeAttack(user, target, xCoord, yCoord, battleActivity);
    }
    
    /**
     * A counter skips the portrait cut-in and goes straight to the star stage, which applies
     * damage itself when it finishes.
     */
    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        animate2(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        return "starshower";
    }
    
    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.STARSHOWER;
    }

    @Override
    public String getName() {
        return "Star Shower";
    }

    @Override
    public String getShortDescription() {
        // Empty, so any list that shows short descriptions has nothing for this attack.
        return "";
    }

    @Override
    public String getDescription() {
        return "Desperately summons a shooting star.";
    }

    @Override
    public String getType() {
        return "spell_light";
    }

    /**
     * The cost is a fixed constant; the user argument is ignored.
     */
    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.STARSHOWER;
    }
    
    @Override
    public String getSpecialCost() {
        // The text only describes the condition. In the shown code, the check is the
        // "buff_desperate" test in canAfford.
        return "Can only be used the turn after health drops below 20%.";
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.STARSHOWER;
    }
    
    @Override
    public Integer getCurrentPP() {
        return currentPP;
    }

    @Override
    public void setCurrentPP(Integer currentPP) {
        this.currentPP = currentPP;
    }

    @Override
    public Float getBaseTime() {
        return AttackManager.CastTime.STARSHOWER;
    }
    
    /**
     * Converts the constant base time into a per-user value through AttackManager.
     */
    @Override
    public Float getCalculatedTime(GenericCharacter user) {
        return AttackManager.calculatedTime(user, getBaseTime());
    }

    @Override
    public Range getRange() {
        return Range.allRangeNodeg();
    }
    
    /**
     * The exact class comparison rejects FieldCharacter and any subclass of BattleCharacter.
     * Because && short-circuits, the cast to BattleCharacter runs only after that comparison has
     * passed.
     */
    @Override
    public boolean canAfford(GenericCharacter user) {

        return AttackManager.canAfford(this, user) && user.getClass() == BattleCharacter.class && ((BattleCharacter) user).hasBuff("buff_desperate");
    }
    
    @Override
    public String getOutOfBattleCast() {
        // Returns the string "false", not a boolean.
        return "false";
    }
    
    @Override
    public boolean hideInMenu() {
        // Kept out of the menu; getSpecialCost and canAfford limit its use to the "buff_desperate"
        // condition.
        return true;
    }
    
    @Override
    public boolean showName() {
        return true;
    }
    
    @Override
    public boolean isRepeatable() {
        return false;
    }

}

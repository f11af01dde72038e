/*
 * Implements Penny Pitch, a ranged physical attack. animate throws a coin sprite at the target,
 * runs the user to the target and back, and only when the return run ends calls executeAttack to
 * apply damage. executeAttack computes physical damage with the PENNYPITCH modifier, lets the
 * user's buffs adjust it as "ranged" damage, and animates the rolled result on the target. Each
 * animation stage starts the next from its modifier listener, so the order is: throw, run out,
 * remove coin, run back, restore facing, deal damage.
 */
package com.galvilor.attack;

import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.modifier.IModifier;

public class AtkPennyPitch implements Attack {
	/**
	 * Starts full, read from AttackManager's PP table when the instance is built.
	 */
	private Integer currentPP = this.getMaxPP();
	
	public AtkPennyPitch() {}

    @Override
	public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
		// The trailing false is passed to getPhysicalDamage unchanged, while the buff step below
		// is told the damage is "ranged".
		Double damageToTake = AttackManager.getPhysicalDamage(AttackManager.Modifier.PENNYPITCH, user, target, false);

		user.setRawDamageToDeal(damageToTake.intValue());
		user.resolveBuffsDealDamage(battleActivity, this, target, true,"ranged");		
		
		// randModifier10 is applied to the raw damage after buff resolution, so the animated
		// number is the rolled value.
		target.animateDamage(AttackManager.randModifier10(user.getRawDamageToDeal()), user.getDebuffsToApply(), user, battleActivity, this, true);
	}

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        return null;
    }

    @Override
	public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        //TODO: Cut down on this redundant code
        user.faceTarget(target);

        // Coin texture at y 64 of the shared attack atlas, created again on each cast.
        ITextureRegion blastTexture = BitmapTextureAtlasTextureRegionFactory.createFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
                "animation_money.png", 0, 64);
        // The coin starts 16 px right and down from the user's sprite and is attached at once so
        // it shows during the throw.
        final Sprite blastSprite = new Sprite(user.getSprite().getX() + 16, user.getSprite().getY() + 16, blastTexture, battleActivity.getVertexBufferObjectManager());

        battleActivity.getBattleScene().attachChild(blastSprite);

        final AtkPennyPitch pitch = this;

        // Listener for the 0.4 s throw: its start plays the coin sound and the user's attack
        // sound, and its finish starts the run.
        IEntityModifier.IEntityModifierListener thunderballListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound("coin");
                SoundFxPlayer.playSound(user.getSoundEffects().get("attack"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                // The position is captured when the throw ends, so the return run goes back to
                // where the user stood then.
                final float startingX = user.getX(), startingY = user.getY();
                IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                        user.setCurrentSprite("move");
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        IEntityModifier.IEntityModifierListener runListener = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                user.setFacingLeft(!user.getFacingLeft());
                                user.setCurrentSprite("stand");
                                // Damage is applied only after the round trip finishes.
                                pitch.executeAttack(user, target, xCoord, yCoord, battleActivity);
                            }
                        };
                        // Coin removal is posted to the update thread so the scene's children are
                        // not changed mid-iteration; it happens when the user reaches the target.
                        battleActivity.runOnUpdateThread(new Runnable() {
                            @Override
                            public void run() {
                                battleActivity.getBattleScene().detachChild(blastSprite);
                            }
                        });
                        // Facing is flipped for the run back and flipped again when it ends,
                        // restoring the original direction.
                        user.setFacingLeft(!user.getFacingLeft());
                        user.getSprite().registerEntityModifier(new MoveModifier(0.2f, target.getX(), startingX, target.getY(), startingY, runListener));
                    }
                };
                user.getSprite().registerEntityModifier(new MoveModifier(0.2f, user.getX(), target.getX(), user.getY(), target.getY(), runListener));

            }
        };
        // The coin flies over 0.4 s to 16 px right of and 48 px below the target's position, 32 px
        // lower than its start offset.
        blastSprite.registerEntityModifier(new MoveModifier(0.4f, user.getSprite().getX() + 16, target.getX() + 16, user.getSprite().getY() + 16, target.getY() + 16 + 32, thunderballListener));
        // The ranged pose is set after the throw is registered and stays until the run begins.
        user.setCurrentSprite("ranged");
	}

    @Override
	public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		// A counter uses the same effect and animation as a normal use.
		this.executeAttack(user, target, xCoord, yCoord, battleActivity);
	}
    @Override
	public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
		this.animate(user, target, xCoord, yCoord, battleActivity);
	}

    @Override
	public String getId() {
		return "pennypitch";
	}

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.PENNYPITCH;
    }

    @Override
	public String getName() {
		return "Penny Pitch";
	}

    @Override
	public String getShortDescription() {
		return "Physical damage from range.";
	}

    @Override
	public String getDescription() {
		return "Shower the enemies in high speed pennies dealing physical damage, then run over and pick them back up.";
	}

    @Override
    public String getType() {
        return "melee_damage";
    }

    @Override
	public Integer getCost(GenericCharacter user) {
		return AttackManager.Cost.PENNYPITCH;
	}
    @Override
    public String getSpecialCost() {
        return null;
    }

    
    @Override
	public Integer getMaxPP() {
		return AttackManager.PP.PENNYPITCH;
	}

    @Override
	public Integer getCurrentPP() {
		return this.currentPP;
	}

    @Override
	public void setCurrentPP(Integer currentPP) {
		this.currentPP = currentPP;
	}

    @Override
	public Float getBaseTime() {
		return AttackManager.CastTime.PENNYPITCH;
	}

    @Override
	public Float getCalculatedTime(GenericCharacter user) {
		return AttackManager.calculatedTime(user, this.getBaseTime());
	}

    @Override
	public Range getRange() {
		return Range.allRangeNodeg();
	}

    @Override
	public boolean canAfford(GenericCharacter user) {
		return AttackManager.canAfford(this, user);
	}

    @Override
    public String getOutOfBattleCast() {
        // Returned as a string, not a boolean.
        return "false";
    }

    @Override
    public boolean hideInMenu() {
        return false;
    }

    @Override
    public boolean showName() {
        return true;
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }
}

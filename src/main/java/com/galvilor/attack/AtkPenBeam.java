/*
 * Implements the Pen Beam spell. animate plays a timed cast sequence: a charge-up with a ball
 * spiralling around the caster, then a laser stretched and rotated toward the target. When the
 * last timer ends, it calls executeAttack to apply the effect. executeAttack either queues a death
 * debuff on targets that can die, or deals magic damage and makes the user recharge if the target
 * would survive. The spiral is driven by instance fields that the animation's update handler
 * mutates, so radius, angle and centre are state shared between animate and that handler.
 */
package com.galvilor.attack;

import com.galvilor.buff.DebuffDeath;
import com.galvilor.buff.DebuffRecharging;
import com.galvilor.main.BattleActivity;
import com.galvilor.main.BattleCharacter;
import com.galvilor.main.FieldCharacter;
import com.galvilor.main.GenericCharacter;
import com.galvilor.music.SoundFxPlayer;

import org.andengine.engine.handler.IUpdateHandler;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.MoveModifier;
import org.andengine.entity.modifier.MoveYModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.sprite.AnimatedSprite;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITiledTextureRegion;
import org.andengine.util.color.Color;
import org.andengine.util.modifier.IModifier;

public class AtkPenBeam implements Attack {
    /**
     * Per-frame handler that moves the ball along its spiral; it is kept in a field so the handler
     * can unregister itself once the radius runs out.
     */
    private IUpdateHandler spin;
    /**
     * Starts full, read from AttackManager's PP table when the instance is built.
     */
    private Integer currentPP = this.getMaxPP();
    /**
     * Current spiral radius in pixels. The spin handler subtracts 1 each frame, so a spiral lasts
     * 64 frames whatever the frame time, then resets it to 64.
     */
    private double _radius = 64;
    /**
     * Spiral angle in radians. It is never reset, so a later cast continues from where the
     * previous spiral stopped.
     */
    private double _angle = 0;
    /**
     * Centre of the spiral, set by animate to the caster's position offset by (16, 8) before the
     * handler is registered.
     */
    double _center_point_x = 0;
    double _center_point_y = 0;
    /**
     * Angular speed in radians per second; at 60 frames per second the angle gains about 0.13 each
     * frame.
     */
    float _speed = 8.0f;

    public AtkPenBeam() {
    }

    @Override
    public void executeAttack(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, final BattleActivity battleActivity) {
        // Targets that can die skip the damage formula: a fixed raw value of 100 goes through buff
        // resolution, and a DebuffDeath is queued on the user's debuff list and handed to
        // animateDebuffs instead of animateDamage.
        if (target.getCanDeath()) {
            user.setRawDamageToDeal(100);
            user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
            user.getDebuffsToApply().add(new DebuffDeath(user, this));
            target.animateDebuffs(user.getDebuffsToApply(), user, battleActivity, this, true);
        } else {
            // Otherwise raw damage comes from the magic formula with the PENBEAM modifier, which
            // resolveBuffsDealDamage may adjust before randModifier10 is applied to it.
            Double damageToTake = AttackManager.getMagicDamage(AttackManager.Modifier.PENBEAM, user, target, this.getType());
            user.setRawDamageToDeal(damageToTake.intValue());

            user.resolveBuffsDealDamage(battleActivity, this, target, true, "magic");
            Integer finalDamage = AttackManager.randModifier10(user.getRawDamageToDeal());

            // The recharge check compares the rolled damage with current HP before the damage is
            // animated. For example, 120 HP and 80 damage leaves 40, so the user gains
            // DebuffRecharging(2); damage equal to the HP leaves 0 and gives no recharge.
            if (target.getCurrentHP() - finalDamage > 0) {
                user.gainBuff(new DebuffRecharging(2), battleActivity);
            }

            target.animateDamage(finalDamage, user.getDebuffsToApply(), user, battleActivity, this, true);
        }

    }

    @Override
    public String executeAttack(FieldCharacter user, FieldCharacter target) {
        return null;
    }

    @Override
    public void animate(final BattleCharacter user, final BattleCharacter target, final Integer xCoord, final Integer yCoord, final BattleActivity battleActivity) {
        //TODO: Cut down on this redundant code
        user.faceTarget(target);

        // Both textures are 8-frame strips loaded into the shared attack atlas, the laser at y 0
        // and the ball at y 9; they are created again on every cast.
        ITiledTextureRegion laserTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
                "animation_penbeam_laser.png", 0, 0, 8, 1);
        ITiledTextureRegion ballTexture = BitmapTextureAtlasTextureRegionFactory.createTiledFromAsset(
                (BitmapTextureAtlas) battleActivity.getAttackTextureAtlas(), battleActivity,
                "animation_penbeam.png", 0, 9, 8, 1);

        final AnimatedSprite laserSprite = new AnimatedSprite(user.getX() + 32, user.getY() + 16, laserTexture, battleActivity.getVertexBufferObjectManager());
        // The laser starts almost zero-width and hidden; it is only shown and stretched in the
        // final stage.
        laserSprite.setScaleX(0.01f);
        laserSprite.setVisible(false);

        laserSprite.animate(50, true);
        final AnimatedSprite ballSprite = new AnimatedSprite(user.getX() + 16, user.getY() + 8, ballTexture, battleActivity.getVertexBufferObjectManager());
        ballSprite.animate(50, true);
        Double angle = 0.0, opposite, adjacent, angleMod = 0.0, scale;
        // Vector from target to user between the two sprites offset by 16 on each axis, used for
        // both the beam length and its angle.
        opposite = (double) ((user.getY() + 16) - (target.getY() + 16));
        adjacent = (double) ((user.getX() + 16) - (target.getX() + 16));
        // atan only returns -90 to 90 degrees, so a caster facing left gets 180 subtracted to
        // point the beam into the other half-plane.
        if (user.getFacingLeft()) {
            angleMod = 180.0;
        }
        // The beam length is the distance divided by 32 and becomes the final X scale. For
        // example, a target 96 px right and 128 px down gives sqrt(96²+128²) = 160 and a scale of
        // 5.
        scale = Math.sqrt(Math.pow(Math.abs(opposite), 2) + Math.pow(Math.abs(adjacent), 2)) / 32;
        // Vertical alignment would divide by zero, so the angle is then 90 or 270 depending on
        // which battle-grid row is larger. With the 96/128 example, atan(128/96) gives about 53.13
        // degrees, or -126.87 when facing left.
        if (adjacent != 0) {
            angle = Math.atan(opposite / adjacent) * 360 / (2 * Math.PI) - angleMod;
        } else if (target.getBattleCoordY() > user.getBattleCoordY()) {
            angle = 90.0;
        } else {

            angle = 270.0;
        }

        // Stored in fields rather than locals because the spin handler reads them on every frame.
        this._center_point_x = user.getX() + 16;
        this._center_point_y = user.getY() + 8;

        // Final copies so the nested listeners can capture them.
        final Float finalAngle = angle.floatValue();
        final Float finalScale = scale.floatValue();
        final AtkPenBeam beam = this;

        // The stages are chained through MoveYModifiers whose start and end Y are equal, so they
        // act purely as timers: cast time, then 1.35 s, then 2.35 s. Each listener registers the
        // next timer.
        final IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
            @Override
            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {
                SoundFxPlayer.playSound(user.getSoundEffects().get("magic"));
            }

            @Override
            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                user.showWeapon(true);
                // Half-transparent black rectangle covering 256 by 287 from the scene origin,
                // dimming the field behind the beam.
                final Rectangle rect = new Rectangle(0, 0, 256, 287, battleActivity.getVertexBufferObjectManager());
                rect.setColor(Color.BLACK);
                rect.setAlpha(0.5f);
                battleActivity.getBattleScene().attachChild(rect);
                battleActivity.getBattleScene().attachChild(laserSprite);
                battleActivity.getBattleScene().attachChild(ballSprite);
                spin = new IUpdateHandler() {

                    @Override
                    public void onUpdate(float pSecondsElapsed) {

                        // The radius is decremented before the check, so the ball is placed for
                        // radius 63 down to 1.
                        _radius--;
                        if (_radius > 0) {
                            _angle += _speed * pSecondsElapsed;

                            double _x = _radius * Math.cos(_angle) + _center_point_x;
                            double _y = _radius * Math.sin(_angle) + _center_point_y;

                            ballSprite.setPosition((float) _x, (float) _y);
                        } else {
                            // Reset so the next cast starts a full spiral; unregistering stops the
                            // handler from running on later frames.
                            _radius = 64;
                            ballSprite.unregisterUpdateHandler(spin);
                        }
                    }

                    @Override
                    public void reset() {
                    }
                };
                ballSprite.registerUpdateHandler(spin);

                IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {

                    @Override
                    public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

                        SoundFxPlayer.playSound("magic_hyperbeam");
                    }

                    @Override
                    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                        IEntityModifier.IEntityModifierListener castListener = new IEntityModifier.IEntityModifierListener() {
                            @Override
                            public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {


                            }

                            @Override
                            public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
                                // Detaching is posted to the update thread so the scene's child
                                // list is not changed while the engine is iterating it.
                                battleActivity.runOnUpdateThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        battleActivity.getBattleScene().detachChild(rect);
                                        battleActivity.getBattleScene().detachChild(laserSprite);
                                        battleActivity.getBattleScene().detachChild(ballSprite);
                                    }
                                });

                                user.hideWeapon();
                                // The effect is applied only at the end of the 2.35 s stage, after
                                // the removal of the beam visuals is queued.
                                beam.executeAttack(user, target, xCoord, yCoord, battleActivity);
                            }
                        };
                        // This 2.35 s timer runs alongside the 0.75 s laser and ball modifiers
                        // below, so the finished beam stays on screen for the rest of the time
                        // before cleanup.
                        user.getSprite().registerEntityModifier(new MoveYModifier(2.35f, user.getSprite().getY(), user.getSprite().getY(), castListener));
                        laserSprite.setVisible(true);
                        // Scaling and rotating around the sprite's left edge keeps one end of the
                        // laser fixed at the caster while it grows toward the target.
                        laserSprite.setScaleCenter(0.0f, laserSprite.getScaleCenterY());
                        laserSprite.setRotationCenter(0.0f, 0.0f);
                        laserSprite.setRotation(finalAngle);
                        // Stretches X from 0.01 to the computed length over 0.75 s, with Y held at
                        // 1.
                        laserSprite.registerEntityModifier(new ScaleModifier(0.75f, 0.01f, finalScale, 1, 1));

                        ballSprite.setScale(2.0f);

                        // The ball, at double size, flies from the caster's offset point to the
                        // target's over the same 0.75 s as the laser grows.
                        ballSprite.registerEntityModifier(new MoveModifier(0.75f, user.getX() + 16, target.getX() + 16, user.getY() + 8, target.getY() + 8));

                    }

                };
                user.getSprite().registerEntityModifier(new MoveYModifier(1.35f, user.getSprite().getY(), user.getSprite().getY(), castListener));
            }
        };
        // The first stage lasts the user's cast time; the cast pose and castSpell are set right
        // after registering, so they play during that wait.
        user.getSprite().registerEntityModifier(new MoveYModifier(user.getCastTime(), user.getSprite().getY(), user.getSprite().getY(), castListener));
        user.castSpell("spell_fire");
        user.setCurrentSprite("cast");
    }

    @Override
    public void counterExecute(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        // A counter uses the same effect and animation as a normal cast.
        this.executeAttack(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public void counterAnimate(BattleCharacter user, BattleCharacter target, Integer xCoord, Integer yCoord, BattleActivity battleActivity) {
        this.animate(user, target, xCoord, yCoord, battleActivity);
    }

    @Override
    public String getId() {
        return "penbeam";
    }

    @Override
    public Integer getSortOrder() {
        return AttackManager.SortOrder.PENBEAM;
    }

    @Override
    public String getName() {
        return "Pen Beam";
    }

    @Override
    public String getShortDescription() {
        return "Stunned if target doesn't die.";
    }

    @Override
    public String getDescription() {
        return "Fire a tremendous magical laser that will kill most enemies. If the target doesn't die the user will have to recharge for one turn.";
    }

    @Override
    public String getType() {
        return "spell_time";
    }

    @Override
    public Integer getCost(GenericCharacter user) {
        return AttackManager.Cost.PENBEAM;
    }

    @Override
    public String getSpecialCost() {
        return null;
    }

    @Override
    public Integer getMaxPP() {
        return AttackManager.PP.PENBEAM;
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
        return AttackManager.CastTime.PENBEAM;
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

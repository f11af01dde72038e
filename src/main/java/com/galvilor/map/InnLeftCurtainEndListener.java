/*
 * Runs when the left curtain's final slide ends: it queues the rectangle's removal and then
 * resumes the NPC's speech.
 */
package com.galvilor.map;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.modifier.IModifier;

class InnLeftCurtainEndListener
implements IEntityModifier.IEntityModifierListener {
    final InnLeftCurtainListener outer;
    private final Rectangle left;

    InnLeftCurtainEndListener(InnLeftCurtainListener outer, Rectangle rectangle) {
        this.outer = outer;
        this.left = rectangle;
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        // Detaching goes through the update thread instead of happening inside this callback.
        // Speech resumes right away, so it may continue before the queued removal has run.
        NpcCustomActions.activity.runOnUpdateThread(new InnLeftCurtainDetach(this, this.left));
        NpcCustomActions.activity.nextSpeech(NpcCustomActions.npc);
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
    }
}

/*
 * When a modifier on the right rectangle finishes, this listener queues that rectangle's removal
 * from the on-screen control onto the update thread, and leaves resuming speech to the left
 * rectangle's listener.
 */
package com.galvilor.map;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.modifier.IModifier;

class InnRightCurtainEndListener
implements IEntityModifier.IEntityModifierListener {
    final InnRightCurtainListener outer;
    /**
     * The rectangle handed to InnRightCurtainDetach for removal.
     */
    private final Rectangle right;

    InnRightCurtainEndListener(InnRightCurtainListener outer, Rectangle rectangle) {
        this.outer = outer;
        this.right = rectangle;
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        // This only detaches the right rectangle; the left rectangle's listener resumes speech, so
        // nextSpeech runs once.
        NpcCustomActions.activity.runOnUpdateThread(new InnRightCurtainDetach(this, this.right));
    }

    /**
     * Only the modifier's end needs handling.
     */
    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
    }
}

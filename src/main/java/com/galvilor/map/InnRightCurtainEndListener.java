package com.galvilor.map;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.util.modifier.IModifier;

class InnRightCurtainEndListener
implements IEntityModifier.IEntityModifierListener {
    final InnRightCurtainListener this$3;
    private final Rectangle val$right;

    InnRightCurtainEndListener(InnRightCurtainListener outer, Rectangle rectangle) {
        this.this$3 = outer;
        this.val$right = rectangle;
    }

    @Override
    public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
        // This only detaches the right rectangle; the left rectangle's listener resumes speech, so
        // nextSpeech runs once.
        NpcCustomActions.activity.runOnUpdateThread(new InnRightCurtainDetach(this, this.val$right));
    }

    @Override
    public void onModifierStarted(IModifier<IEntity> modifier, IEntity pItem) {
    }
}

package com.galvilor.map;

import org.andengine.entity.primitive.Rectangle;

class NpcCustomActions$43$1$2$1$1
implements Runnable {
    final InnRightCurtainEndListener this$4;
    private final Rectangle val$right;

    NpcCustomActions$43$1$2$1$1(InnRightCurtainEndListener outer, Rectangle rectangle) {
        this.this$4 = outer;
        this.val$right = rectangle;
    }

    @Override
    public void run() {
        // Like the left rectangle, the right one is detached on the update thread.
        NpcCustomActions.activity.getDigitalOnScreenControl().detachChild(this.val$right);
    }
}

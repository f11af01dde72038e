package com.galvilor.map;

import org.andengine.entity.primitive.Rectangle;

class InnRightCurtainDetach
implements Runnable {
    final InnRightCurtainEndListener this$4;
    private final Rectangle val$right;

    InnRightCurtainDetach(InnRightCurtainEndListener outer, Rectangle rectangle) {
        this.this$4 = outer;
        this.val$right = rectangle;
    }

    @Override
    public void run() {
        // Like the left rectangle, the right one is detached on the update thread.
        NpcCustomActions.activity.getDigitalOnScreenControl().detachChild(this.val$right);
    }
}

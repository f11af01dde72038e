package com.galvilor.map;

import org.andengine.entity.primitive.Rectangle;

class InnLeftCurtainDetach
implements Runnable {
    final InnLeftCurtainEndListener this$4;
    private final Rectangle val$left;

    InnLeftCurtainDetach(InnLeftCurtainEndListener outer, Rectangle rectangle) {
        this.this$4 = outer;
        this.val$left = rectangle;
    }

    @Override
    public void run() {
        // This runs on the update thread, so the rectangle is not removed while the scene is being
        // updated.
        NpcCustomActions.activity.getDigitalOnScreenControl().detachChild(this.val$left);
    }
}

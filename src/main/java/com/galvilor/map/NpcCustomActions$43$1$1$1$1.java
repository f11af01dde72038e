package com.galvilor.map;

import org.andengine.entity.primitive.Rectangle;

class NpcCustomActions$43$1$1$1$1
implements Runnable {
    final NpcCustomActions$43$1$1$1 this$4;
    private final Rectangle val$left;

    NpcCustomActions$43$1$1$1$1(NpcCustomActions$43$1$1$1 outer, Rectangle rectangle) {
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

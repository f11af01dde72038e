/*
 * Removes the left curtain rectangle from the on-screen control layer. It is queued through
 * runOnUpdateThread, so the removal runs on the engine's update thread.
 */
package com.galvilor.map;

import org.andengine.entity.primitive.Rectangle;

class InnLeftCurtainDetach
implements Runnable {
    final InnLeftCurtainEndListener outer;
    private final Rectangle left;

    InnLeftCurtainDetach(InnLeftCurtainEndListener outer, Rectangle rectangle) {
        this.outer = outer;
        this.left = rectangle;
    }

    @Override
    public void run() {
        NpcCustomActions.activity.getDigitalOnScreenControl().detachChild(this.left);
    }
}

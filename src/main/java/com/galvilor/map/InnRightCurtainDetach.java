/*
 * Detaches the right curtain rectangle from the on-screen control layer when run, mirroring
 * InnLeftCurtainDetach for the other side.
 */
package com.galvilor.map;

import org.andengine.entity.primitive.Rectangle;

class InnRightCurtainDetach
implements Runnable {
    final InnRightCurtainEndListener outer;
    private final Rectangle right;

    InnRightCurtainDetach(InnRightCurtainEndListener outer, Rectangle rectangle) {
        this.outer = outer;
        this.right = rectangle;
    }

    @Override
    public void run() {
        NpcCustomActions.activity.getDigitalOnScreenControl().detachChild(this.right);
    }
}

/*
 * Holds the description of an area on a grid as 81 separate on/off cell flags, plus two Android
 * resource ids, three behaviour flags and a stored tile count, and builds preset areas through
 * static factory methods. Each factory starts from the no-argument constructor, where every cell
 * is false, the image and layout point at the range_all resources and the count is 0. It then
 * switches on the flags and cells its shape needs through the public setters. Nothing in the class
 * reads the cells back to compute anything; callers query them one by one through the getters. The
 * count is stored as each factory gives it and is never derived from the cells, and every factory
 * call returns a new object that the caller may change freely.
 */
package com.galvilor.attack;

import com.galvilor.guyquest.R;

/**
 * Instances are plain mutable holders with no equality, copy or validation methods, so equals
 * stays the identity check inherited from Object and any flag combination the setters allow is
 * accepted.
 */
public class Range {
    /**
     * Only an object made by the no-argument constructor and never changed keeps this default;
     * every factory and the long constructor assign their own R.id value.
     */
    private int image = R.id.range_all;
    /**
     * Layout resource id from R.layout; every factory sets it alongside image using the same
     * resource name, for example range_melee_2 for both, and nothing else keeps the two in step.
     */
    private int layout = R.layout.range_all;
    /**
     * Set to true only by allRangeDeg and allRangeNodeg, and those two turn on no cells, so for
     * them every cell getter returns false.
     */
    private boolean onTarget = false;
    /**
     * True for self, every melee factory, oneByFourNodeg and allNoDeg, and independent of the X0Y0
     * cell: melee sets this flag while leaving X0Y0 false, and oneByOneNodeg sets X0Y0 while
     * leaving this flag false.
     */
    private boolean selfTarget = false;
    /**
     * Set to true only by allRangeDeg, threeByThreeDeg and fiveByFiveDeg; each of these has the
     * same cells as its Nodeg counterpart and differs only in this flag and the resource ids.
     */
    private boolean degradesWithRange = false;
    /**
     * Boxed count that each factory sets to a fixed number, for example 25 in fiveByFiveNodeg for
     * its 5 by 5 block; changing cells later does not update it, and because it is an Integer the
     * setter also accepts null, which throws NullPointerException when a caller unboxes it.
     */
    private Integer totalTiles = 0;
    /**
     * The 81 cell flags run in rows by their Y part, from Yn4 through Y0 to Y4, and within each
     * row by their X part in the same order, giving a 9 by 9 grid whose middle field is
     * targetX0Y0. No array or loop covers them, so a shape is changed by editing the individual
     * setter calls in its factory.
     */
    private boolean targetXn4Yn4 = false;
    private boolean targetXn3Yn4 = false;
    private boolean targetXn2Yn4 = false;
    private boolean targetXn1Yn4 = false;
    private boolean targetX0Yn4 = false;
    private boolean targetX1Yn4 = false;
    private boolean targetX2Yn4 = false;
    private boolean targetX3Yn4 = false;
    private boolean targetX4Yn4 = false;
    private boolean targetXn4Yn3 = false;
    private boolean targetXn3Yn3 = false;
    private boolean targetXn2Yn3 = false;
    private boolean targetXn1Yn3 = false;
    private boolean targetX0Yn3 = false;
    private boolean targetX1Yn3 = false;
    private boolean targetX2Yn3 = false;
    private boolean targetX3Yn3 = false;
    private boolean targetX4Yn3 = false;
    private boolean targetXn4Yn2 = false;
    private boolean targetXn3Yn2 = false;
    private boolean targetXn2Yn2 = false;
    private boolean targetXn1Yn2 = false;
    private boolean targetX0Yn2 = false;
    private boolean targetX1Yn2 = false;
    private boolean targetX2Yn2 = false;
    private boolean targetX3Yn2 = false;
    private boolean targetX4Yn2 = false;
    private boolean targetXn4Yn1 = false;
    private boolean targetXn3Yn1 = false;
    private boolean targetXn2Yn1 = false;
    private boolean targetXn1Yn1 = false;
    private boolean targetX0Yn1 = false;
    private boolean targetX1Yn1 = false;
    private boolean targetX2Yn1 = false;
    private boolean targetX3Yn1 = false;
    private boolean targetX4Yn1 = false;
    private boolean targetXn4Y0 = false;
    private boolean targetXn3Y0 = false;
    private boolean targetXn2Y0 = false;
    private boolean targetXn1Y0 = false;
    /**
     * Middle cell of the grid, 41st of the 81 fields (four full rows of 9 plus 5). It is on in
     * self, meleeAndSelf, oneByOneNodeg, both oneByFive shapes, targetPlusOne, both 3 by 3 shapes,
     * threeByFiveNodeg, both 5 by 5 shapes and allNoDeg, and off in every other factory.
     */
    private boolean targetX0Y0 = false;
    private boolean targetX1Y0 = false;
    private boolean targetX2Y0 = false;
    private boolean targetX3Y0 = false;
    private boolean targetX4Y0 = false;
    private boolean targetXn4Y1 = false;
    private boolean targetXn3Y1 = false;
    private boolean targetXn2Y1 = false;
    private boolean targetXn1Y1 = false;
    private boolean targetX0Y1 = false;
    private boolean targetX1Y1 = false;
    private boolean targetX2Y1 = false;
    private boolean targetX3Y1 = false;
    private boolean targetX4Y1 = false;
    private boolean targetXn4Y2 = false;
    private boolean targetXn3Y2 = false;
    private boolean targetXn2Y2 = false;
    private boolean targetXn1Y2 = false;
    private boolean targetX0Y2 = false;
    private boolean targetX1Y2 = false;
    private boolean targetX2Y2 = false;
    private boolean targetX3Y2 = false;
    private boolean targetX4Y2 = false;
    private boolean targetXn4Y3 = false;
    private boolean targetXn3Y3 = false;
    private boolean targetXn2Y3 = false;
    private boolean targetXn1Y3 = false;
    private boolean targetX0Y3 = false;
    private boolean targetX1Y3 = false;
    private boolean targetX2Y3 = false;
    private boolean targetX3Y3 = false;
    private boolean targetX4Y3 = false;
    private boolean targetXn4Y4 = false;
    private boolean targetXn3Y4 = false;
    private boolean targetXn2Y4 = false;
    private boolean targetXn1Y4 = false;
    private boolean targetX0Y4 = false;
    private boolean targetX1Y4 = false;
    private boolean targetX2Y4 = false;
    private boolean targetX3Y4 = false;
    private boolean targetX4Y4 = false;

    /**
     * Leaves every field at its initializer, which the factories rely on to start from an
     * all-false grid with a count of 0; the trailing semicolon is an empty member declaration with
     * no effect.
     */
    protected Range(){};

    /**
     * Takes the 25 cells whose parts run from n2 to 2, in the field row order: first the Yn2 row
     * from Xn2 to X2, then the Yn1, Y0, Y1 and Y2 rows. All arguments are boolean, so swapping two
     * still compiles and shows only as a wrong shape. Cells with a 3 or 4 part keep false and
     * totalTiles keeps 0, and none of this class's factories call this constructor.
     */
    protected Range(int image,
                    int layout,
                    boolean onTarget,
                    boolean selfTarget,
                    boolean degradesWithRange,
                    boolean targetXn2Yn2,
                    boolean targetXn1Yn2,
                    boolean targetX0Yn2,
                    boolean targetX1Yn2,
                    boolean targetX2Yn2,
                    boolean targetXn2Yn1,
                    boolean targetXn1Yn1,
                    boolean targetX0Yn1,
                    boolean targetX1Yn1,
                    boolean targetX2Yn1,
                    boolean targetXn2Y0,
                    boolean targetXn1Y0,
                    boolean targetX0Y0,
                    boolean targetX1Y0,
                    boolean targetX2Y0,
                    boolean targetXn2Y1,
                    boolean targetXn1Y1,
                    boolean targetX0Y1,
                    boolean targetX1Y1,
                    boolean targetX2Y1,
                    boolean targetXn2Y2,
                    boolean targetXn1Y2,
                    boolean targetX0Y2,
                    boolean targetX1Y2,
                    boolean targetX2Y2) {
        this.image = image;
        this.layout = layout;
        this.onTarget = onTarget;
        this.selfTarget = selfTarget;
        this.degradesWithRange = degradesWithRange;
        // Row Yn2 from Xn2 to X2; the following four groups of five assignments repeat this for
        // the Yn1, Y0, Y1 and Y2 rows.
        this.targetXn2Yn2 = targetXn2Yn2;
        this.targetXn1Yn2 = targetXn1Yn2;
        this.targetX0Yn2 = targetX0Yn2;
        this.targetX1Yn2 = targetX1Yn2;
        this.targetX2Yn2 = targetX2Yn2;
        this.targetXn2Yn1 = targetXn2Yn1;
        this.targetXn1Yn1 = targetXn1Yn1;
        this.targetX0Yn1 = targetX0Yn1;
        this.targetX1Yn1 = targetX1Yn1;
        this.targetX2Yn1 = targetX2Yn1;
        this.targetXn2Y0 = targetXn2Y0;
        this.targetXn1Y0 = targetXn1Y0;
        this.targetX0Y0 = targetX0Y0;
        this.targetX1Y0 = targetX1Y0;
        this.targetX2Y0 = targetX2Y0;
        this.targetXn2Y1 = targetXn2Y1;
        this.targetXn1Y1 = targetXn1Y1;
        this.targetX0Y1 = targetX0Y1;
        this.targetX1Y1 = targetX1Y1;
        this.targetX2Y1 = targetX2Y1;
        this.targetXn2Y2 = targetXn2Y2;
        this.targetXn1Y2 = targetXn1Y2;
        this.targetX0Y2 = targetX0Y2;
        this.targetX1Y2 = targetX1Y2;
        this.targetX2Y2 = targetX2Y2;
    }

    /**
     * Sets onTarget and degradesWithRange but turns on no cells, so all 81 cell getters return
     * false; selfTarget stays false, and the count of 25 is stored on its own.
     */
    public static Range allRangeDeg() {
        Range r = new Range();
        r.setOnTarget(true);
        r.setDegradesWithRange(true);
        r.setImage(R.id.range_all_deg);
        r.setLayout(R.layout.range_all_deg);
        // The 25 here is just a stored number; no cell backs it in this shape.
        r.setTotalTiles(25);
        return r;
    }

    /**
     * Same as allRangeDeg except that degradesWithRange is false and the range_all resources,
     * which equal the field defaults, are used.
     */
    public static Range allRangeNodeg() {
        Range r = new Range();
        r.setOnTarget(true);
        // Writes the default false explicitly; removing it changes nothing for a freshly built
        // object.
        r.setDegradesWithRange(false);
        r.setImage(R.id.range_all);
        r.setLayout(R.layout.range_all);
        r.setTotalTiles(25);
        return r;
    }

    /**
     * Turns on selfTarget and only the middle cell X0Y0; the other 80 cells stay false.
     */
    public static Range self() {
        Range r = new Range();
        r.setSelfTarget(true);
        r.setImage(R.id.range_self);
        r.setLayout(R.layout.range_self);
        r.setTotalTiles(0);
        r.setTargetX0Y0(true);
        return r;
    }

    /**
     * Turns on the eight cells whose X and Y parts are each n1, 0 or 1, leaving out X0Y0: the 3 by
     * 3 block has 9 cells and removing the middle leaves the 8 passed to setTotalTiles.
     */
    public static Range melee() {
        Range r = new Range();
        r.setSelfTarget(true);
        r.setImage(R.id.range_melee);
        r.setLayout(R.layout.range_melee);
        r.setTotalTiles(8);
        r.setTargetXn1Yn1(true);
        r.setTargetX0Yn1(true);
        r.setTargetX1Yn1(true);
        r.setTargetXn1Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetXn1Y1(true);
        r.setTargetX0Y1(true);
        r.setTargetX1Y1(true);
        return r;
    }

    /**
     * Same cells as melee plus X0Y0, giving 9 and a count of 9, with the same range_melee image
     * and layout, so code reading only the resource ids cannot tell the two apart.
     */
    public static Range meleeAndSelf() {
        Range r = new Range();
        r.setSelfTarget(true);
        r.setImage(R.id.range_melee);
        r.setLayout(R.layout.range_melee);
        r.setTotalTiles(9);
        r.setTargetXn1Yn1(true);
        r.setTargetX0Yn1(true);
        r.setTargetX1Yn1(true);
        r.setTargetXn1Y0(true);
        r.setTargetX0Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetXn1Y1(true);
        r.setTargetX0Y1(true);
        r.setTargetX1Y1(true);
        return r;
    }

    /**
     * Turns on the four cells that share one part with X0Y0 and have n1 or 1 in the other: X0Yn1,
     * Xn1Y0, X1Y0 and X0Y1. Diagonal cells such as X1Y1 stay false, which is what separates this
     * shape from melee.
     */
    public static Range melee1() {
        Range r = new Range();
        r.setSelfTarget(true);
        r.setImage(R.id.range_melee_1);
        r.setLayout(R.layout.range_melee_1);
        r.setTotalTiles(4);
        r.setTargetX0Yn1(true);
        r.setTargetXn1Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetX0Y1(true);
        return r;
    }

    /**
     * Turns on the ring whose X and Y digits, read without the n, add up to exactly 2: the four
     * cells with a 2 part (X0Yn2, Xn2Y0, X2Y0, X0Y2) and the four diagonal cells with digits 1 and
     * 1, eight in all. Inner cells with a digit sum of 1 stay off, and the image and layout are
     * the same as melee2.
     */
    public static Range melee2only() {
        Range r = new Range();
        r.setSelfTarget(true);
        r.setImage(R.id.range_melee_2);
        r.setLayout(R.layout.range_melee_2);
        r.setTotalTiles(8);
        r.setTargetX0Yn2(true);
        r.setTargetXn1Yn1(true);
        r.setTargetX1Yn1(true);
        r.setTargetXn2Y0(true);
        r.setTargetX2Y0(true);
        r.setTargetXn1Y1(true);
        r.setTargetX1Y1(true);
        r.setTargetX0Y2(true);
        return r;
    }

    /**
     * Turns on every cell whose digit sum is 1 or 2: the 4 cells at sum 1 plus the 8 of melee2only
     * give the 12 stored as the count; X0Y0, with a sum of 0, stays off.
     */
    public static Range melee2() {
        Range r = new Range();
        r.setSelfTarget(true);
        r.setImage(R.id.range_melee_2);
        r.setLayout(R.layout.range_melee_2);
        r.setTotalTiles(12);
        r.setTargetX0Yn2(true);
        r.setTargetXn1Yn1(true);
        r.setTargetX0Yn1(true);
        r.setTargetX1Yn1(true);
        r.setTargetXn2Y0(true);
        r.setTargetXn1Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetX2Y0(true);
        r.setTargetXn1Y1(true);
        r.setTargetX0Y1(true);
        r.setTargetX1Y1(true);
        r.setTargetX0Y2(true);
        return r;
    }

    /**
     * Ring with a digit sum of exactly 3: the four cells with a 3 part (X0Yn3, Xn3Y0, X3Y0, X0Y3)
     * and the eight mixed cells such as Xn1Yn2 and X2Y1, 12 in all, using the same resources as
     * melee3. The blank line before return has no effect.
     */
    public static Range melee3only() {
        Range r = new Range();
        r.setSelfTarget(true);
        r.setImage(R.id.range_melee_3);
        r.setLayout(R.layout.range_melee_3);
        r.setTotalTiles(12);
        r.setTargetX0Yn3(true);
        r.setTargetXn1Yn2(true);
        r.setTargetX1Yn2(true);
        r.setTargetXn2Yn1(true);
        r.setTargetX2Yn1(true);
        r.setTargetXn3Y0(true);
        r.setTargetX3Y0(true);
        r.setTargetXn2Y1(true);
        r.setTargetX2Y1(true);
        r.setTargetXn1Y2(true);
        r.setTargetX1Y2(true);
        r.setTargetX0Y3(true);

        return r;
    }

    /**
     * Cells with digit sums 1 through 3: 4 + 8 + 12 = 24, the number passed to setTotalTiles. X0Y0
     * stays off, and no cell with a 4 part is touched, so the shape stays within the n3 to 3 span.
     */
    public static Range melee3() {
        Range r = new Range();
        r.setSelfTarget(true);
        r.setImage(R.id.range_melee_3);
        r.setLayout(R.layout.range_melee_3);
        r.setTotalTiles(24);
        r.setTargetX0Yn3(true);
        r.setTargetXn1Yn2(true);
        r.setTargetX0Yn2(true);
        r.setTargetX1Yn2(true);
        r.setTargetXn2Yn1(true);
        r.setTargetXn1Yn1(true);
        r.setTargetX0Yn1(true);
        r.setTargetX1Yn1(true);
        r.setTargetX2Yn1(true);
        r.setTargetXn3Y0(true);
        r.setTargetXn2Y0(true);
        r.setTargetXn1Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetX2Y0(true);
        r.setTargetX3Y0(true);
        r.setTargetXn2Y1(true);
        r.setTargetXn1Y1(true);
        r.setTargetX0Y1(true);
        r.setTargetX1Y1(true);
        r.setTargetX2Y1(true);
        r.setTargetXn1Y2(true);
        r.setTargetX0Y2(true);
        r.setTargetX1Y2(true);
        r.setTargetX0Y3(true);
        return r;
    }

    /**
     * Only X0Y0 is on, with a count of 1; unlike self, selfTarget stays false, so the two differ
     * in that flag and in their resource ids.
     */
    public static Range oneByOneNodeg() {
        Range r = new Range();
        r.setImage(R.id.range_1x1);
        r.setLayout(R.layout.range_1x1);
        r.setTotalTiles(1);
        r.setTargetX0Y0(true);
        return r;
    }

    /**
     * Turns on the Y0 row cells from Xn1 out to Xn4 and from X1 out to X4, on both sides of the
     * middle, while X0Y0 stays off and selfTarget is on. The calls run outward from the middle on
     * each side, an order that has no effect on the result.
     */
    public static Range oneByFourNodeg() {
        Range r = new Range();
        r.setSelfTarget(true);
        r.setImage(R.id.range_1x4);
        r.setLayout(R.layout.range_1x4);
        r.setTotalTiles(4);
        r.setTargetXn1Y0(true);
        r.setTargetXn2Y0(true);
        r.setTargetXn3Y0(true);
        r.setTargetXn4Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetX2Y0(true);
        r.setTargetX3Y0(true);
        r.setTargetX4Y0(true);
        return r;
    }

    /**
     * Turns on the whole X0 column, all nine Y parts from Yn4 to Y4 including the middle cell,
     * with selfTarget left off.
     */
    public static Range oneByFiveTopNodeg() {
        Range r = new Range();
        r.setImage(R.id.range_1x5_top);
        r.setLayout(R.layout.range_1x5_top);
        r.setTotalTiles(5);
        r.setTargetX0Yn4(true);
        r.setTargetX0Yn3(true);
        r.setTargetX0Yn2(true);
        r.setTargetX0Yn1(true);
        r.setTargetX0Y0(true);
        r.setTargetX0Y1(true);
        r.setTargetX0Y2(true);
        r.setTargetX0Y3(true);
        r.setTargetX0Y4(true);
        return r;
    }

    /**
     * The column shape turned sideways: the whole Y0 row from Xn4 to X4, nine cells with X0Y0
     * among them. It differs from oneByFourNodeg by including X0Y0 and leaving selfTarget off.
     */
    public static Range oneByFiveSideNodeg() {
        Range r = new Range();
        r.setImage(R.id.range_1x5_side);
        r.setLayout(R.layout.range_1x5_side);
        r.setTotalTiles(5);
        r.setTargetXn4Y0(true);
        r.setTargetXn3Y0(true);
        r.setTargetXn2Y0(true);
        r.setTargetXn1Y0(true);
        r.setTargetX0Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetX2Y0(true);
        r.setTargetX3Y0(true);
        r.setTargetX4Y0(true);
        return r;
    }

    /**
     * X0Y0 plus its four side neighbours, the cells with a digit sum of 0 or 1: 1 + 4 = 5. These
     * are melee1's cells with the middle added, but without selfTarget.
     */
    public static Range targetPlusOne() {
        Range r = new Range();
        r.setImage(R.id.range_target_1);
        r.setLayout(R.layout.range_target_1);
        r.setTotalTiles(5);
        r.setTargetX0Yn1(true);
        r.setTargetXn1Y0(true);
        r.setTargetX0Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetX0Y1(true);
        return r;
    }

    /**
     * Every cell with both parts in n1, 0 and 1: 3 × 3 = 9, middle included. The cells match
     * meleeAndSelf, but selfTarget is off and the resources are range_3x3.
     */
    public static Range threeByThreeNodeg() {
        Range r = new Range();
        r.setImage(R.id.range_3x3);
        r.setLayout(R.layout.range_3x3);
        r.setTotalTiles(9);
        r.setTargetXn1Yn1(true);
        r.setTargetX0Yn1(true);
        r.setTargetX1Yn1(true);
        r.setTargetXn1Y0(true);
        r.setTargetX0Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetXn1Y1(true);
        r.setTargetX0Y1(true);
        r.setTargetX1Y1(true);
        return r;
    }

    /**
     * Identical cells and count to threeByThreeNodeg, differing only in degradesWithRange and the
     * range_3x3_deg resources, so a change to one shape's cells has to be repeated in the other by
     * hand.
     */
    public static Range threeByThreeDeg() {
        Range r = new Range();
        r.setDegradesWithRange(true);
        r.setImage(R.id.range_3x3_deg);
        r.setLayout(R.layout.range_3x3_deg);
        r.setTotalTiles(9);
        r.setTargetXn1Yn1(true);
        r.setTargetX0Yn1(true);
        r.setTargetX1Yn1(true);
        r.setTargetXn1Y0(true);
        r.setTargetX0Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetXn1Y1(true);
        r.setTargetX0Y1(true);
        r.setTargetX1Y1(true);
        return r;
    }

    /**
     * Turns on the X parts n1, 0 and 1 in every row from Yn4 to Y4, a band three cells wide
     * through the full height of the grid; the calls go row by row from Yn4 downward in field
     * order.
     */
    public static Range threeByFiveNodeg() {
        Range r = new Range();
        r.setImage(R.id.range_3x5);
        r.setLayout(R.layout.range_3x5);
        r.setTotalTiles(15);
        r.setTargetXn1Yn4(true);
        r.setTargetX0Yn4(true);
        r.setTargetX1Yn4(true);
        r.setTargetXn1Yn3(true);
        r.setTargetX0Yn3(true);
        r.setTargetX1Yn3(true);
        r.setTargetXn1Yn2(true);
        r.setTargetX0Yn2(true);
        r.setTargetX1Yn2(true);
        r.setTargetXn1Yn1(true);
        r.setTargetX0Yn1(true);
        r.setTargetX1Yn1(true);
        r.setTargetXn1Y0(true);
        r.setTargetX0Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetXn1Y1(true);
        r.setTargetX0Y1(true);
        r.setTargetX1Y1(true);
        r.setTargetXn1Y2(true);
        r.setTargetX0Y2(true);
        r.setTargetX1Y2(true);
        r.setTargetXn1Y3(true);
        r.setTargetX0Y3(true);
        r.setTargetX1Y3(true);
        r.setTargetXn1Y4(true);
        r.setTargetX0Y4(true);
        r.setTargetX1Y4(true);
        return r;
    }

    /**
     * Every cell with both parts between n2 and 2: 5 × 5 = 25, the same block the long constructor
     * covers, set in the same row order.
     */
    public static Range fiveByFiveNodeg() {
        Range r = new Range();
        r.setImage(R.id.range_5x5);
        r.setLayout(R.layout.range_5x5);
        r.setTotalTiles(25);
        r.setTargetXn2Yn2(true);
        r.setTargetXn1Yn2(true);
        r.setTargetX0Yn2(true);
        r.setTargetX1Yn2(true);
        r.setTargetX2Yn2(true);
        r.setTargetXn2Yn1(true);
        r.setTargetXn1Yn1(true);
        r.setTargetX0Yn1(true);
        r.setTargetX1Yn1(true);
        r.setTargetX2Yn1(true);
        r.setTargetXn2Y0(true);
        r.setTargetXn1Y0(true);
        r.setTargetX0Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetX2Y0(true);
        r.setTargetXn2Y1(true);
        r.setTargetXn1Y1(true);
        r.setTargetX0Y1(true);
        r.setTargetX1Y1(true);
        r.setTargetX2Y1(true);
        r.setTargetXn2Y2(true);
        r.setTargetXn1Y2(true);
        r.setTargetX0Y2(true);
        r.setTargetX1Y2(true);
        r.setTargetX2Y2(true);
        return r;
    }

    /**
     * Same 25 cells as fiveByFiveNodeg, with degradesWithRange on and the range_5x5_deg resources.
     */
    public static Range fiveByFiveDeg() {
        Range r = new Range();
        r.setDegradesWithRange(true);
        r.setImage(R.id.range_5x5_deg);
        r.setLayout(R.layout.range_5x5_deg);
        r.setTotalTiles(25);
        r.setTargetXn2Yn2(true);
        r.setTargetXn1Yn2(true);
        r.setTargetX0Yn2(true);
        r.setTargetX1Yn2(true);
        r.setTargetX2Yn2(true);
        r.setTargetXn2Yn1(true);
        r.setTargetXn1Yn1(true);
        r.setTargetX0Yn1(true);
        r.setTargetX1Yn1(true);
        r.setTargetX2Yn1(true);
        r.setTargetXn2Y0(true);
        r.setTargetXn1Y0(true);
        r.setTargetX0Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetX2Y0(true);
        r.setTargetXn2Y1(true);
        r.setTargetXn1Y1(true);
        r.setTargetX0Y1(true);
        r.setTargetX1Y1(true);
        r.setTargetX2Y1(true);
        r.setTargetXn2Y2(true);
        r.setTargetXn1Y2(true);
        r.setTargetX0Y2(true);
        r.setTargetX1Y2(true);
        r.setTargetX2Y2(true);
        return r;
    }

    /**
     * Turns on all 81 cells, nine rows of nine from Xn4Yn4 to X4Y4, with selfTarget on and a count
     * of 81 = 9 × 9. It uses the range_all resources like allRangeNodeg, which instead sets
     * onTarget and no cells.
     */
    public static Range allNoDeg() {
        Range r = new Range();
        // Writes the default false explicitly, as allRangeNodeg does; it has no effect on a fresh
        // object.
        r.setDegradesWithRange(false);
        r.setSelfTarget(true);
        r.setImage(R.id.range_all);
        r.setLayout(R.layout.range_all);
        r.setTotalTiles(81);
        r.setTargetXn4Yn4(true);
        r.setTargetXn3Yn4(true);
        r.setTargetXn2Yn4(true);
        r.setTargetXn1Yn4(true);
        r.setTargetX0Yn4(true);
        r.setTargetX1Yn4(true);
        r.setTargetX2Yn4(true);
        r.setTargetX3Yn4(true);
        r.setTargetX4Yn4(true);
        r.setTargetXn4Yn3(true);
        r.setTargetXn3Yn3(true);
        r.setTargetXn2Yn3(true);
        r.setTargetXn1Yn3(true);
        r.setTargetX0Yn3(true);
        r.setTargetX1Yn3(true);
        r.setTargetX2Yn3(true);
        r.setTargetX3Yn3(true);
        r.setTargetX4Yn3(true);
        r.setTargetXn4Yn2(true);
        r.setTargetXn3Yn2(true);
        r.setTargetXn2Yn2(true);
        r.setTargetXn1Yn2(true);
        r.setTargetX0Yn2(true);
        r.setTargetX1Yn2(true);
        r.setTargetX2Yn2(true);
        r.setTargetX3Yn2(true);
        r.setTargetX4Yn2(true);
        r.setTargetXn4Yn1(true);
        r.setTargetXn3Yn1(true);
        r.setTargetXn2Yn1(true);
        r.setTargetXn1Yn1(true);
        r.setTargetX0Yn1(true);
        r.setTargetX1Yn1(true);
        r.setTargetX2Yn1(true);
        r.setTargetX3Yn1(true);
        r.setTargetX4Yn1(true);
        r.setTargetXn4Y0(true);
        r.setTargetXn3Y0(true);
        r.setTargetXn2Y0(true);
        r.setTargetXn1Y0(true);
        r.setTargetX0Y0(true);
        r.setTargetX1Y0(true);
        r.setTargetX2Y0(true);
        r.setTargetX3Y0(true);
        r.setTargetX4Y0(true);
        r.setTargetXn4Y1(true);
        r.setTargetXn3Y1(true);
        r.setTargetXn2Y1(true);
        r.setTargetXn1Y1(true);
        r.setTargetX0Y1(true);
        r.setTargetX1Y1(true);
        r.setTargetX2Y1(true);
        r.setTargetX3Y1(true);
        r.setTargetX4Y1(true);
        r.setTargetXn4Y2(true);
        r.setTargetXn3Y2(true);
        r.setTargetXn2Y2(true);
        r.setTargetXn1Y2(true);
        r.setTargetX0Y2(true);
        r.setTargetX1Y2(true);
        r.setTargetX2Y2(true);
        r.setTargetX3Y2(true);
        r.setTargetX4Y2(true);
        r.setTargetXn4Y3(true);
        r.setTargetXn3Y3(true);
        r.setTargetXn2Y3(true);
        r.setTargetXn1Y3(true);
        r.setTargetX0Y3(true);
        r.setTargetX1Y3(true);
        r.setTargetX2Y3(true);
        r.setTargetX3Y3(true);
        r.setTargetX4Y3(true);
        r.setTargetXn4Y4(true);
        r.setTargetXn3Y4(true);
        r.setTargetXn2Y4(true);
        r.setTargetXn1Y4(true);
        r.setTargetX0Y4(true);
        r.setTargetX1Y4(true);
        r.setTargetX2Y4(true);
        r.setTargetX3Y4(true);
        r.setTargetX4Y4(true);
        return r;
    }

    /**
     * Returns the R.id value from the last setImage call or constructor; setImage takes any int
     * with no check that it names a resource.
     */
    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    /**
     * The boolean getters use a get prefix rather than is, so callers read the flags through
     * getDegradesWithRange, getOnTarget and getSelfTarget.
     */
    public boolean getDegradesWithRange() {
        return degradesWithRange;
    }

    public void setDegradesWithRange(boolean degradesWithRange) {
        this.degradesWithRange = degradesWithRange;
    }

    /**
     * Each cell has a getter and setter that only read or write its field. The pairs are not in
     * grid order: the 25 cells of the n2 to 2 block come first, row by row, and the rest follow in
     * groups further down.
     */
    public boolean getTargetXn2Yn2() {
        return targetXn2Yn2;
    }

    public void setTargetXn2Yn2(boolean targetXn2Yn2) {
        this.targetXn2Yn2 = targetXn2Yn2;
    }

    public boolean getTargetXn1Yn2() {
        return targetXn1Yn2;
    }

    public void setTargetXn1Yn2(boolean targetXn1Yn2) {
        this.targetXn1Yn2 = targetXn1Yn2;
    }

    public boolean getTargetX0Yn2() {
        return targetX0Yn2;
    }

    public void setTargetX0Yn2(boolean targetX0Yn2) {
        this.targetX0Yn2 = targetX0Yn2;
    }

    public boolean getTargetX1Yn2() {
        return targetX1Yn2;
    }

    public void setTargetX1Yn2(boolean targetX1Yn2) {
        this.targetX1Yn2 = targetX1Yn2;
    }

    public boolean getTargetX2Yn2() {
        return targetX2Yn2;
    }

    public void setTargetX2Yn2(boolean targetX2Yn2) {
        this.targetX2Yn2 = targetX2Yn2;
    }

    public boolean getTargetXn2Yn1() {
        return targetXn2Yn1;
    }

    public void setTargetXn2Yn1(boolean targetXn2Yn1) {
        this.targetXn2Yn1 = targetXn2Yn1;
    }

    public boolean getTargetXn1Yn1() {
        return targetXn1Yn1;
    }

    public void setTargetXn1Yn1(boolean targetXn1Yn1) {
        this.targetXn1Yn1 = targetXn1Yn1;
    }

    public boolean getTargetX0Yn1() {
        return targetX0Yn1;
    }

    public void setTargetX0Yn1(boolean targetX0Yn1) {
        this.targetX0Yn1 = targetX0Yn1;
    }

    public boolean getTargetX1Yn1() {
        return targetX1Yn1;
    }

    public void setTargetX1Yn1(boolean targetX1Yn1) {
        this.targetX1Yn1 = targetX1Yn1;
    }

    public boolean getTargetX2Yn1() {
        return targetX2Yn1;
    }

    public void setTargetX2Yn1(boolean targetX2Yn1) {
        this.targetX2Yn1 = targetX2Yn1;
    }

    public boolean getTargetXn2Y0() {
        return targetXn2Y0;
    }

    public void setTargetXn2Y0(boolean targetXn2Y0) {
        this.targetXn2Y0 = targetXn2Y0;
    }

    public boolean getTargetXn1Y0() {
        return targetXn1Y0;
    }

    public void setTargetXn1Y0(boolean targetXn1Y0) {
        this.targetXn1Y0 = targetXn1Y0;
    }

    public boolean getTargetX0Y0() {
        return targetX0Y0;
    }

    public void setTargetX0Y0(boolean targetX0Y0) {
        this.targetX0Y0 = targetX0Y0;
    }

    public boolean getTargetX1Y0() {
        return targetX1Y0;
    }

    public void setTargetX1Y0(boolean targetX1Y0) {
        this.targetX1Y0 = targetX1Y0;
    }

    public boolean getTargetX2Y0() {
        return targetX2Y0;
    }

    public void setTargetX2Y0(boolean targetX2Y0) {
        this.targetX2Y0 = targetX2Y0;
    }

    public boolean getTargetXn2Y1() {
        return targetXn2Y1;
    }

    public void setTargetXn2Y1(boolean targetXn2Y1) {
        this.targetXn2Y1 = targetXn2Y1;
    }

    public boolean getTargetXn1Y1() {
        return targetXn1Y1;
    }

    public void setTargetXn1Y1(boolean targetXn1Y1) {
        this.targetXn1Y1 = targetXn1Y1;
    }

    public boolean getTargetX0Y1() {
        return targetX0Y1;
    }

    public void setTargetX0Y1(boolean targetX0Y1) {
        this.targetX0Y1 = targetX0Y1;
    }

    public boolean getTargetX1Y1() {
        return targetX1Y1;
    }

    public void setTargetX1Y1(boolean targetX1Y1) {
        this.targetX1Y1 = targetX1Y1;
    }

    public boolean getTargetX2Y1() {
        return targetX2Y1;
    }

    public void setTargetX2Y1(boolean targetX2Y1) {
        this.targetX2Y1 = targetX2Y1;
    }

    public boolean getTargetXn2Y2() {
        return targetXn2Y2;
    }

    public void setTargetXn2Y2(boolean targetXn2Y2) {
        this.targetXn2Y2 = targetXn2Y2;
    }

    public boolean getTargetXn1Y2() {
        return targetXn1Y2;
    }

    public void setTargetXn1Y2(boolean targetXn1Y2) {
        this.targetXn1Y2 = targetXn1Y2;
    }

    public boolean getTargetX0Y2() {
        return targetX0Y2;
    }

    public void setTargetX0Y2(boolean targetX0Y2) {
        this.targetX0Y2 = targetX0Y2;
    }

    public boolean getTargetX1Y2() {
        return targetX1Y2;
    }

    public void setTargetX1Y2(boolean targetX1Y2) {
        this.targetX1Y2 = targetX1Y2;
    }

    public boolean getTargetX2Y2() {
        return targetX2Y2;
    }

    public void setTargetX2Y2(boolean targetX2Y2) {
        this.targetX2Y2 = targetX2Y2;
    }

    /**
     * Reads the flag alone; in the factories it is true only for shapes with no cells turned on.
     */
    public boolean getOnTarget() {
        return onTarget;
    }

    public void setOnTarget(boolean onTarget) {
        this.onTarget = onTarget;
    }

    /**
     * Accessors for the four Y0 row cells with a 3 or 4 X part, the row ends used by
     * oneByFourNodeg and oneByFiveSideNodeg.
     */
    public boolean getTargetXn4Y0() {
        return targetXn4Y0;
    }

    public void setTargetXn4Y0(boolean targetXn4Y0) {
        this.targetXn4Y0 = targetXn4Y0;
    }

    public boolean getTargetXn3Y0() {
        return targetXn3Y0;
    }

    public void setTargetXn3Y0(boolean targetXn3Y0) {
        this.targetXn3Y0 = targetXn3Y0;
    }

    public boolean getTargetX3Y0() {
        return targetX3Y0;
    }

    public void setTargetX3Y0(boolean targetX3Y0) {
        this.targetX3Y0 = targetX3Y0;
    }

    public boolean getTargetX4Y0() {
        return targetX4Y0;
    }

    public void setTargetX4Y0(boolean targetX4Y0) {
        this.targetX4Y0 = targetX4Y0;
    }

    /**
     * Returns the R.layout id; it is stored apart from image, so changing one through its setter
     * leaves the other as it was.
     */
    public int getLayout() {
        return layout;
    }

    public void setLayout(int layout) {
        this.layout = layout;
    }

    /**
     * Reads the flag alone and says nothing about the X0Y0 cell, which has its own getter.
     */
    public boolean getSelfTarget() {
        return selfTarget;
    }

    public void setSelfTarget(boolean selfTarget) {
        this.selfTarget = selfTarget;
    }

    /**
     * Next 12 cell pairs: the X0 column ends Yn4, Yn3, Y3 and Y4 used by oneByFiveTopNodeg, then
     * the Xn1 and X1 cells of the Yn4, Yn3, Y3 and Y4 rows that threeByFiveNodeg needs beyond the
     * n2 to 2 block.
     */
    public boolean getTargetX0Yn4() {
        return targetX0Yn4;
    }

    public void setTargetX0Yn4(boolean targetX0Yn4) {
        this.targetX0Yn4 = targetX0Yn4;
    }

    public boolean getTargetX0Yn3() {
        return targetX0Yn3;
    }

    public void setTargetX0Yn3(boolean targetX0Yn3) {
        this.targetX0Yn3 = targetX0Yn3;
    }

    public boolean getTargetX0Y3() {
        return targetX0Y3;
    }

    public void setTargetX0Y3(boolean targetX0Y3) {
        this.targetX0Y3 = targetX0Y3;
    }

    public boolean getTargetX0Y4() {
        return targetX0Y4;
    }

    public void setTargetX0Y4(boolean targetX0Y4) {
        this.targetX0Y4 = targetX0Y4;
    }

    public boolean getTargetXn1Yn4() {
        return targetXn1Yn4;
    }

    public void setTargetXn1Yn4(boolean targetXn1Yn4) {
        this.targetXn1Yn4 = targetXn1Yn4;
    }

    public boolean getTargetX1Yn4() {
        return targetX1Yn4;
    }

    public void setTargetX1Yn4(boolean targetX1Yn4) {
        this.targetX1Yn4 = targetX1Yn4;
    }

    public boolean getTargetXn1Yn3() {
        return targetXn1Yn3;
    }

    public void setTargetXn1Yn3(boolean targetXn1Yn3) {
        this.targetXn1Yn3 = targetXn1Yn3;
    }

    public boolean getTargetX1Yn3() {
        return targetX1Yn3;
    }

    public void setTargetX1Yn3(boolean targetX1Yn3) {
        this.targetX1Yn3 = targetX1Yn3;
    }

    public boolean getTargetXn1Y3() {
        return targetXn1Y3;
    }

    public void setTargetXn1Y3(boolean targetXn1Y3) {
        this.targetXn1Y3 = targetXn1Y3;
    }

    public boolean getTargetX1Y3() {
        return targetX1Y3;
    }

    public void setTargetX1Y3(boolean targetX1Y3) {
        this.targetX1Y3 = targetX1Y3;
    }

    public boolean getTargetXn1Y4() {
        return targetXn1Y4;
    }

    public void setTargetXn1Y4(boolean targetXn1Y4) {
        this.targetXn1Y4 = targetXn1Y4;
    }

    public boolean getTargetX1Y4() {
        return targetX1Y4;
    }

    public void setTargetX1Y4(boolean targetX1Y4) {
        this.targetX1Y4 = targetX1Y4;
    }

    /**
     * From here to the count accessors are the remaining 40 cells, which within this class only
     * allNoDeg turns on; with the 25 + 4 + 12 cells above they make up all 81.
     */
    public boolean getTargetXn4Yn4() {
        return targetXn4Yn4;
    }

    public void setTargetXn4Yn4(boolean targetXn4Yn4) {
        this.targetXn4Yn4 = targetXn4Yn4;
    }

    public boolean getTargetXn3Yn4() {
        return targetXn3Yn4;
    }

    public void setTargetXn3Yn4(boolean targetXn3Yn4) {
        this.targetXn3Yn4 = targetXn3Yn4;
    }

    public boolean getTargetXn2Yn4() {
        return targetXn2Yn4;
    }

    public void setTargetXn2Yn4(boolean targetXn2Yn4) {
        this.targetXn2Yn4 = targetXn2Yn4;
    }

    public boolean getTargetX2Yn4() {
        return targetX2Yn4;
    }

    public void setTargetX2Yn4(boolean targetX2Yn4) {
        this.targetX2Yn4 = targetX2Yn4;
    }

    public boolean getTargetX3Yn4() {
        return targetX3Yn4;
    }

    public void setTargetX3Yn4(boolean targetX3Yn4) {
        this.targetX3Yn4 = targetX3Yn4;
    }

    public boolean getTargetX4Yn4() {
        return targetX4Yn4;
    }

    public void setTargetX4Yn4(boolean targetX4Yn4) {
        this.targetX4Yn4 = targetX4Yn4;
    }

    public boolean getTargetXn4Yn3() {
        return targetXn4Yn3;
    }

    public void setTargetXn4Yn3(boolean targetXn4Yn3) {
        this.targetXn4Yn3 = targetXn4Yn3;
    }

    public boolean getTargetXn3Yn3() {
        return targetXn3Yn3;
    }

    public void setTargetXn3Yn3(boolean targetXn3Yn3) {
        this.targetXn3Yn3 = targetXn3Yn3;
    }

    public boolean getTargetXn2Yn3() {
        return targetXn2Yn3;
    }

    public void setTargetXn2Yn3(boolean targetXn2Yn3) {
        this.targetXn2Yn3 = targetXn2Yn3;
    }

    public boolean getTargetX2Yn3() {
        return targetX2Yn3;
    }

    public void setTargetX2Yn3(boolean targetX2Yn3) {
        this.targetX2Yn3 = targetX2Yn3;
    }

    public boolean getTargetX3Yn3() {
        return targetX3Yn3;
    }

    public void setTargetX3Yn3(boolean targetX3Yn3) {
        this.targetX3Yn3 = targetX3Yn3;
    }

    public boolean getTargetX4Yn3() {
        return targetX4Yn3;
    }

    public void setTargetX4Yn3(boolean targetX4Yn3) {
        this.targetX4Yn3 = targetX4Yn3;
    }

    public boolean getTargetXn4Yn2() {
        return targetXn4Yn2;
    }

    public void setTargetXn4Yn2(boolean targetXn4Yn2) {
        this.targetXn4Yn2 = targetXn4Yn2;
    }

    public boolean getTargetXn3Yn2() {
        return targetXn3Yn2;
    }

    public void setTargetXn3Yn2(boolean targetXn3Yn2) {
        this.targetXn3Yn2 = targetXn3Yn2;
    }

    public boolean getTargetX3Yn2() {
        return targetX3Yn2;
    }

    public void setTargetX3Yn2(boolean targetX3Yn2) {
        this.targetX3Yn2 = targetX3Yn2;
    }

    public boolean getTargetX4Yn2() {
        return targetX4Yn2;
    }

    public void setTargetX4Yn2(boolean targetX4Yn2) {
        this.targetX4Yn2 = targetX4Yn2;
    }

    public boolean getTargetXn4Yn1() {
        return targetXn4Yn1;
    }

    public void setTargetXn4Yn1(boolean targetXn4Yn1) {
        this.targetXn4Yn1 = targetXn4Yn1;
    }

    public boolean getTargetXn3Yn1() {
        return targetXn3Yn1;
    }

    public void setTargetXn3Yn1(boolean targetXn3Yn1) {
        this.targetXn3Yn1 = targetXn3Yn1;
    }

    public boolean getTargetX3Yn1() {
        return targetX3Yn1;
    }

    public void setTargetX3Yn1(boolean targetX3Yn1) {
        this.targetX3Yn1 = targetX3Yn1;
    }

    public boolean getTargetX4Yn1() {
        return targetX4Yn1;
    }

    public void setTargetX4Yn1(boolean targetX4Yn1) {
        this.targetX4Yn1 = targetX4Yn1;
    }

    public boolean getTargetXn4Y1() {
        return targetXn4Y1;
    }

    public void setTargetXn4Y1(boolean targetXn4Y1) {
        this.targetXn4Y1 = targetXn4Y1;
    }

    public boolean getTargetXn3Y1() {
        return targetXn3Y1;
    }

    public void setTargetXn3Y1(boolean targetXn3Y1) {
        this.targetXn3Y1 = targetXn3Y1;
    }

    public boolean getTargetX3Y1() {
        return targetX3Y1;
    }

    public void setTargetX3Y1(boolean targetX3Y1) {
        this.targetX3Y1 = targetX3Y1;
    }

    public boolean getTargetX4Y1() {
        return targetX4Y1;
    }

    public void setTargetX4Y1(boolean targetX4Y1) {
        this.targetX4Y1 = targetX4Y1;
    }

    public boolean getTargetXn4Y2() {
        return targetXn4Y2;
    }

    public void setTargetXn4Y2(boolean targetXn4Y2) {
        this.targetXn4Y2 = targetXn4Y2;
    }

    public boolean getTargetXn3Y2() {
        return targetXn3Y2;
    }

    public void setTargetXn3Y2(boolean targetXn3Y2) {
        this.targetXn3Y2 = targetXn3Y2;
    }

    public boolean getTargetX3Y2() {
        return targetX3Y2;
    }

    public void setTargetX3Y2(boolean targetX3Y2) {
        this.targetX3Y2 = targetX3Y2;
    }

    public boolean getTargetX4Y2() {
        return targetX4Y2;
    }

    public void setTargetX4Y2(boolean targetX4Y2) {
        this.targetX4Y2 = targetX4Y2;
    }

    public boolean getTargetXn4Y3() {
        return targetXn4Y3;
    }

    public void setTargetXn4Y3(boolean targetXn4Y3) {
        this.targetXn4Y3 = targetXn4Y3;
    }

    public boolean getTargetXn3Y3() {
        return targetXn3Y3;
    }

    public void setTargetXn3Y3(boolean targetXn3Y3) {
        this.targetXn3Y3 = targetXn3Y3;
    }

    public boolean getTargetXn2Y3() {
        return targetXn2Y3;
    }

    public void setTargetXn2Y3(boolean targetXn2Y3) {
        this.targetXn2Y3 = targetXn2Y3;
    }

    public boolean getTargetX2Y3() {
        return targetX2Y3;
    }

    public void setTargetX2Y3(boolean targetX2Y3) {
        this.targetX2Y3 = targetX2Y3;
    }

    public boolean getTargetX3Y3() {
        return targetX3Y3;
    }

    public void setTargetX3Y3(boolean targetX3Y3) {
        this.targetX3Y3 = targetX3Y3;
    }

    public boolean getTargetX4Y3() {
        return targetX4Y3;
    }

    public void setTargetX4Y3(boolean targetX4Y3) {
        this.targetX4Y3 = targetX4Y3;
    }

    public boolean getTargetXn4Y4() {
        return targetXn4Y4;
    }

    public void setTargetXn4Y4(boolean targetXn4Y4) {
        this.targetXn4Y4 = targetXn4Y4;
    }

    public boolean getTargetXn3Y4() {
        return targetXn3Y4;
    }

    public void setTargetXn3Y4(boolean targetXn3Y4) {
        this.targetXn3Y4 = targetXn3Y4;
    }

    public boolean getTargetXn2Y4() {
        return targetXn2Y4;
    }

    public void setTargetXn2Y4(boolean targetXn2Y4) {
        this.targetXn2Y4 = targetXn2Y4;
    }

    public boolean getTargetX2Y4() {
        return targetX2Y4;
    }

    public void setTargetX2Y4(boolean targetX2Y4) {
        this.targetX2Y4 = targetX2Y4;
    }

    public boolean getTargetX3Y4() {
        return targetX3Y4;
    }

    public void setTargetX3Y4(boolean targetX3Y4) {
        this.targetX3Y4 = targetX3Y4;
    }

    public boolean getTargetX4Y4() {
        return targetX4Y4;
    }

    public void setTargetX4Y4(boolean targetX4Y4) {
        this.targetX4Y4 = targetX4Y4;
    }

    /**
     * Reports the number the factory stored, not a count of true cells; assigning it to an int
     * unboxes it and throws NullPointerException if null was set.
     */
    public Integer getTotalTiles() {
        return totalTiles;
    }

    /**
     * Accepts any Integer, including null or a negative number, without a check and without
     * touching any cell flag.
     */
    public void setTotalTiles(Integer totalTiles) {
        this.totalTiles = totalTiles;
    }
}

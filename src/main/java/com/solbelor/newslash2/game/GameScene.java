/*
 * Runs one level of a polygon-slicing game. load builds the layer tree, the board polygon, the
 * moving role sprites, the progress bar and the effects, and a full-screen touch sprite then turns
 * each drag path into cuts. A path that crosses an unfrozen piece stops play. A path that fully
 * crosses the board splits it, drops a side that holds no piece hit point, and hands the kept side
 * to every piece as its new field. A per-frame update listener advances the progress bar, the
 * power-up timers, the elapsed time and the countdown whose callback scores the level. The running
 * flag gates touch handling; release and load tear the scene down and rebuild it, and load reads
 * the stage given to setStage.
 */
package com.solbelor.newslash2.game;

import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.math.geom.Line;
import com.solbelor.glengine3d.math.geom.Vector2;
import com.solbelor.glengine3d.core.anim.AnimationListener;
import com.solbelor.glengine3d.core.anim.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.scene.event.listener.BackKeyListener;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.engine.input.TouchEvent;
import com.solbelor.glengine3d.scene.node.base.Layer;
import com.solbelor.glengine3d.scene.node.base.sprite.PolygonSprite;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.time.FrameClock;
import com.solbelor.glengine3d.scene.widget.ButtonFactory;
import com.solbelor.newslash2.core.CollisionUtil;
import com.solbelor.newslash2.core.CountdownTimer;
import com.solbelor.newslash2.core.PieceFactory;
import com.solbelor.newslash2.core.ScoreCalculator;
import com.solbelor.newslash2.core.SpritePool;
import com.solbelor.newslash2.menu.ToolList;
import com.solbelor.newslash2.menu.tutorial.TutorialArrowLayer;
import com.solbelor.newslash2.menu.tutorial.TutorialForthLayer;
import com.solbelor.newslash2.menu.tutorial.TutorialPagesLayer;
import com.solbelor.newslash2.menu.tutorial.TutorialThirdLayer;
import com.solbelor.newslash2.model.RoleData;
import com.solbelor.newslash2.slicing.ChainedSpriteSequence;
import com.solbelor.newslash2.slicing.Listener;
import com.solbelor.newslash2.slicing.RoleSprite;
import com.solbelor.newslash2.slicing.SlicePolygon;
import com.solbelor.newslash2.analytics.EventLogger;

import java.util.ArrayList;

public class GameScene {
    /**
     * root is the game layer taken from the scene manager in load; spriteLayer is a child layer
     * added by initPolygon that holds the board, the pieces, the trail dots and the dropped
     * pieces.
     */
    private Layer root, spriteLayer;
    /**
     * Board sprite whose outline path is rebuilt from geometry after every accepted cut.
     */
    private PolygonSprite boardSprite;
    /**
     * Level data; load reads its textures, layout, entities and world/level indices, and both load
     * and unload call its unload.
     */
    private LevelLoader stage;
    /**
     * Remaining board polygon. It starts as a copy of the stage layout and is replaced by the kept
     * part after each accepted cut; every piece receives it through setField.
     */
    private SlicePolygon geometry;
    private Sprite touchArea;
    /**
     * Moving role sprites inside the board; isFull treats a count of exactly 10 as full.
     */
    private ArrayList<RoleSprite> pieces;
    /**
     * Drag path of the current gesture. It is reset on touch down, cleared on touch up, and pruned
     * of redundant points during moves.
     */
    private ArrayList<Vector2> touchPoints = new ArrayList<Vector2>();
    private Sprite progressBar, progressBarBg;
    private PieceFactory pieceFactory;
    /**
     * Area of the uncut board, used as the denominator for progress, the clear test and the score.
     */
    private float initialArea;
    /**
     * Fraction currently drawn by the progress bar; updateProgress moves it toward targetProgress.
     */
    private float progress;
    private float targetProgress;
    private SpritePool slashPool, bladePool;
    /**
     * Slash-dot sprites currently shown; clearTrail returns them to slashPool.
     */
    private ArrayList<Sprite> trailSprites;
    /**
     * While false, touch handlers fall through to default handling. It is cleared by load, a piece
     * hit, a level clear, the countdown and disableSlicing, and set by onResume and enableSlicing.
     */
    private boolean running = true;
    private CountdownTimer timer;
    /**
     * Count of accepted splits in this run, fed to the score and the slash record.
     */
    private int cutCount;
    /**
     * Remaining freeze time in milliseconds; any positive value makes isFrozen true and protects
     * pieces from the path.
     */
    private int freezeTimer;
    /**
     * Remaining slow-down time in milliseconds; while positive, piece velocities are halved.
     */
    private int shrinkTimer;
    private ChainedSpriteSequence boomEffect, steelFlashEffect,
            sliceEffect;
    /**
     * Running total of crossing cuts that pass isFitValid, loaded from the level counters and
     * written back when the countdown fires.
     */
    private int globalSlash;
    /**
     * When false, dropping below a quarter of the area does not start the clear countdown; load
     * sets it and disableSlicing clears it.
     */
    private boolean timeAttack;
    /**
     * Seconds played, accumulated from frame deltas and converted to minutes and seconds for the
     * result.
     */
    private float elapsedTime = 0;
    /**
     * Remaining board area at the moment of clearing, used for score and the percentage left.
     */
    private float finalArea = 0;

    /**
     * Creates only the lists; the scene graph is built later by load.
     */
    public GameScene() {
        trailSprites = new ArrayList<Sprite>();
        pieces = new ArrayList<RoleSprite>();
    }

    /**
     * Must be called before load, which dereferences stage throughout.
     */
    public void setStage(LevelLoader stage) {
        this.stage = stage;
    }

    /**
     * When Pause
     */
    public void pause() {
        // Pauses only the root layer; running is left as is.
        root.pause();
    }

    /**
     * When resume
     */
    public void onResume() {
        // Re-enables touch handling without resuming the root layer; resumeScene does that part.
        this.running = true;
    }

    public void resumeScene() {
        root.resume();
    }

    /**
     * finish cycle
     */
    public void release() {
        // Relies on a previous load, since pieceFactory is released without a null check.
        // References are dropped so the next load builds everything fresh.
        root.removeFromParent();
        this.root = null;
        this.spriteLayer = null;

        this.geometry = null;
        this.touchArea = null;
        this.progressBar = null;
        this.progressBarBg = null;
        pieceFactory.release();
        pieceFactory = null;
        this.touchPoints.clear();
        this.pieces.clear();
        this.slashPool = null;
        this.bladePool = null;
        this.trailSprites.clear();
        this.boomEffect = null;
        this.steelFlashEffect = null;
        this.sliceEffect = null;

        // Tears down the shared pool that load initialises and that checkSpriteCollisions and boom
        // use.
        com.solbelor.newslash2.pool.SpritePool.destroy();
    }

    /**
     * Sends a cut-off piece upward with velocity 15 against acceleration -2, so it rises and then
     * falls while its alpha fades to 0 over 30 units of the animator. When the fade finishes, the
     * piece is detached and returned to the factory.
     */
    private void dropPiece(final PolygonSprite piece) {
        piece.setVelocity(0, 15);
        piece.setAcceleration(0, -2);
        Animator.getInstance().animateColor(piece, new int[]{30},
                new float[][]{{1f, 1f, 1f, 1f}, {1f, 1f, 1f, 0}});
        piece.setAnimationListener(new AnimationListener() {

            @Override
            public void onFinish() {
                piece.removeFromParent();

                pieceFactory.recycle(piece);
            }
        });
    }

    private void updateProgress() {
        // Advances by a fixed 0.02 per frame, so going from 0 to a target of 0.5 takes 25 frames.
        // Progress may finish up to 0.02 past the target, and it is capped at 1 because it is used
        // as the clip width fraction.
        if (progress < targetProgress) {
            progress += 0.02;
            if (progress > 1) {
                progress = 1;
            }
            this.progressBar.setClipRect(0, 0, progress, 1);
        }
    }

    /**
     * Scratch line shared across drawSlashLine calls.
     */
    private Line tempLine = new Line();

    /**
     * Draws a dotted trail from the path's first boundary crossing to the finger, but only while
     * that segment still crosses the board outline. The old trail is cleared first, so each call
     * replaces the previous dots.
     */
    private void drawSlashLine(float x1, float y1, float x2, float y2) {
        tempLine.set(x1, y1, x2, y2);
        if (this.geometry.intersectsSegment(tempLine)) {
            clearTrail();
            float sub_x = x2 - x1;
            float sub_y = y2 - y1;

            // length of this line
            float length = (float) Math.sqrt(sub_x * sub_x + sub_y * sub_y);
            // Segments shorter than 5 units draw nothing, though the old trail is already gone.
            if (length < 5) {
                return;
            }
            // Scales the step to a length of 10. For example, (0,0) to (30,40) has length 50,
            // giving a step of (6,8) and dots at x = 0, 6, … 30, which is six sprites.
            sub_x = sub_x / (length / 10);
            sub_y = sub_y / (length / 10);
            float x = x1;
            float y = y1;
            // Keeps stepping while x and y both lie between the endpoints, because each product is
            // non-positive exactly when the coordinate is inside the interval.
            for (; (x1 - x) * (x2 - x) <= 0 && (y1 - y) * (y2 - y) <= 0; x += sub_x, y += sub_y) {
                // will slash this line
                Sprite slashSprite = slashPool.obtain();
                trailSprites.add(slashSprite);
                this.spriteLayer.addChild(slashSprite);
                slashSprite.setWorldPosition(x, y);
                slashSprite.setScale(0.7f);
            }
        }
    }

    private void clearTrail() {
        // Detaches each dot and hands it back to the pool before the list is emptied.
        for (int i = 0; i < trailSprites.size(); i++) {
            spriteLayer.removeChild(trailSprites.get(i));
            this.slashPool.recycle(trailSprites.get(i));
        }
        trailSprites.clear();
    }

    /**
     * Checks pairs of sprites for collisions that trigger a special effect.
     */
    private void checkSpriteCollisions() {
        // Checks every ordered pair, so a kind 6 piece reacts with each kind 7 piece separately.
        // The check runs once per frame from the update listener.
        for (int i = 0; i < pieces.size(); i++) {
            for (int j = 0; j < pieces.size(); j++) {
                final RoleSprite sprite1 = pieces.get(i);
                final RoleSprite sprite2 = pieces.get(j);
                if (sprite1.getKind() == 6
                        && sprite2.getKind() == 7) {
                    float sprite1X = sprite1.getX();
                    float sprite2X = sprite2.getX();

                    float sprite1Y = sprite1.getY();
                    float sprite2Y = sprite2.getY();

                    final float dis_square = (sprite1X - sprite2X)
                            * (sprite1X - sprite2X) + (sprite1Y - sprite2Y)
                            * (sprite1Y - sprite2Y);
                    // A squared distance under 500 means the centres are about 22.4 units apart or
                    // less. Both sprites must be active, so a pair that was just respawned does
                    // not trigger again.
                    if (dis_square < 500 && sprite1.isActive()
                            && sprite2.isActive()) {
                        sprite1.respawn();
                        sprite2.respawn();
                        // sprite1 and sprite2 are collided ,then generate
                        // effects
                        com.solbelor.newslash2.pool.SpritePool.launch(sprite1, sprite2,
                                sprite2.getX(), sprite2.getY() + 20,
                                new Runnable() {

                                    @Override
                                    public void run() {
                                        int moneyLevel = (int) (5 + 4 * Math
                                                .random());

                                        float angle = (float) (2 * Math.random() * Math.PI);
                                        float velX = (float) (10 * Math
                                                .cos(angle));
                                        float velY = (float) (10 * Math.sin(angle));
                                        addRole(moneyLevel, sprite2.getX(), sprite2.getY(),
                                                velX, velY);
                                    }
                                });

                    }
                }
            }
        }
    }

    private void initTouchArea() {
        // The sprite covers 480 by 854 units with the background texture and receives every
        // gesture; its update listener drives the per-frame logic.
        this.touchArea = new Sprite(stage.backgroundTexture, 0, 0, 480,
                854) {
            @Override
            public boolean onTouchMove(TouchEvent event) {
                if (!running) {
                    return super.onTouchMove(event);
                }
                // Once the path has two or more points, a move within 1 unit of the last point
                // (squared distance under 1) adds nothing.
                if (touchPoints.size() > 1) {
                    float p1_x = touchPoints.get(touchPoints.size() - 1).x;
                    float p1_y = touchPoints.get(touchPoints.size() - 1).y;
                    if ((event.getX() - p1_x) * (event.getX() - p1_x)
                            + (event.getY() - p1_y) * (event.getY() - p1_y) < 1)
                        return super.onTouchMove(event);
                }
                // Leaving the board clears the trail, but the point is still recorded.
                if (!geometry.isInsideAlt(new Vector2(event.getX(), event.getY()))) {
                    clearTrail();

                }
                touchPoints.add(new Vector2(event.getX(), event
                        .getY()));
                // if all the two vertics are in the same side then delete the
                // sandwiched one
                if (touchPoints.size() > 2) {
                    float p2_x = touchPoints.get(touchPoints.size() - 2).x;
                    float p2_y = touchPoints.get(touchPoints.size() - 2).y;
                    float p3_x = touchPoints.get(touchPoints.size() - 3).x;
                    float p3_y = touchPoints.get(touchPoints.size() - 3).y;
                    float p1_x = touchPoints.get(touchPoints.size() - 1).x;
                    float p1_y = touchPoints.get(touchPoints.size() - 1).y;
                    if (geometry.isInsideAlt(
                            new Vector2(p2_x, p2_y)) == geometry
                            .isInsideAlt(new Vector2(p1_x,
                                    p1_y))
                            && geometry.isInsideAlt(
                            new Vector2(p2_x, p2_y)) == geometry
                            .isInsideAlt(new Vector2(p3_x,
                                    p3_y))) {
                        Line test_line = new Line(
                                touchPoints.get(touchPoints.size() - 2),
                                touchPoints.get(touchPoints.size() - 3));
                        if (!geometry.intersectsSegment(test_line)) {
                            // delete the p3
                            boolean delete = true;
                            if (touchPoints.size() > 3) {
                                Line test_line2 = new Line(
                                        touchPoints.get(touchPoints.size() - 2),
                                        touchPoints.get(touchPoints.size() - 4));
                                Line test_line3 = new Line(
                                        touchPoints.get(touchPoints.size() - 3),
                                        touchPoints.get(touchPoints.size() - 4));
                                if (!geometry.intersectsSegment(test_line2))
                                    delete = false;
                                if (geometry.intersectsSegment(test_line3))
                                    delete = false;
                            }
                            if (delete)
                                touchPoints.remove(touchPoints.size() - 3);
                        }
                    }
                }
                final int num = touchPoints.size();
                // Tests every segment of the whole path against every piece on each move, not just
                // the newest segment.
                for (int i = 0; i < num - 1; i++) {
                    Line line = new Line(touchPoints.get(i), touchPoints.get(i + 1));
                    for (int j = 0; j < pieces.size(); j++) {
                        if (pieces.get(j).isHitBy(line)) {
                            // An unfrozen hit ends the attempt. The piece is removed, running
                            // stops, and the remaining pieces are halted; the slice effect's
                            // finish listener set in load then reloads the level or completes the
                            // tutorial.
                            if (!isFrozen()) {
                                GameManager.assets.slashFailSound.play();
                                sliceEffect.restart(
                                        pieces.get(j).getX(),
                                        pieces.get(j)
                                                .getY());
                                spriteLayer.removeChild(pieces.get(j));
                                pieces.remove(j);
                                running = false;
                                for (int k = 0; k < pieces.size(); k++) {
                                    pieces.get(k).setVelocity(0, 0);
                                }
                            } else {
                                // While frozen, a hit discards the whole path and trail instead of
                                // ending play.
                                touchPoints.clear();
                                clearTrail();
                                GameManager.assets.dustProtectedSound.play();
                                return super.onTouchMove(event);
                            }
                        }
                    }
                }
                // Catches the case where the hit loop above just stopped play.
                if (!running) {
                    return super.onTouchMove(event);
                }
                // cutByPath classifies the path; the branches below react to types 3, 1 and 2 and
                // ignore any other value.
                SlicePolygon.CutResult cut_result = geometry
                        .cutByPath(touchPoints);
                if (cut_result.type == 3) {
                    // will hit the steel
                    GameManager.assets.steelSound.play();
                    steelFlashEffect.restart(
                            (int) cut_result.points[0].x,
                            (int) cut_result.points[0].y);
                    clearTrail();
                } else if (cut_result.type == 1) {
                    // Type 1 draws the trail from the first crossing point to the current finger
                    // position.
                    drawSlashLine(cut_result.points[0].x, cut_result.points[0].y,
                            event.getX(), event.getY());
                } else if (cut_result.type == 2) {
                    clearTrail();
                    // Two crossings on the same edge index produce no split.
                    if (cut_result.indices[0] == cut_result.indices[1]) {
                        return super.onTouchMove(event);
                    }
                    // The split proceeds only if isFitValid accepts the crossing pair. globalSlash
                    // is counted here, even if the cut is later rejected because both sides hold
                    // pieces.
                    if (geometry.isFitValid(
                            cut_result.indices[1],
                            cut_result.points[1],
                            cut_result.indices[0],
                            cut_result.points[0])) {
                        globalSlash++;
                        SlicePolygon part1 = geometry
                                .splitPolygon(cut_result.indices[0],
                                        cut_result.points[0],
                                        cut_result.indices[1],
                                        cut_result.points[1]);

                        // Swapping the endpoint order yields the opposite side of the same cut.
                        SlicePolygon part2 = geometry
                                .splitPolygon(cut_result.indices[1],
                                        cut_result.points[1],
                                        cut_result.indices[0],
                                        cut_result.points[0]);
                        boolean contained_1 = false;
                        boolean contained_2 = false;
                        // Marks which side contains each piece's hit point.
                        for (int i = 0; i < pieces.size(); i++) {
                            if (part1.isInsideAlt(pieces.get(i)
                                    .getHitPoint())) {
                                contained_1 = true;
                            }
                            if (part2.isInsideAlt(pieces.get(i)
                                    .getHitPoint())) {
                                contained_2 = true;
                            }
                        }
                        // When both sides hold a piece, nothing changes. Otherwise, part1 is kept
                        // if it holds a piece and part2 if not, and the other side is moved into
                        // part2 to be dropped.
                        if (!contained_1 || !contained_2) {
                            SlicePolygon keptPart = part1;
                            if (contained_1) {
                                keptPart = part1;
                            } else {
                                keptPart = part2;
                                part2 = part1;
                            }
                            // The dropped side gets a fresh polygon sprite from the factory, its
                            // outline is built, and it is animated off the board.
                            PolygonSprite newPart = pieceFactory.obtain();
                            part2.buildOutline(newPart.getPath());
                            spriteLayer.addChild(newPart);
                            dropPiece(newPart);
                            showBlade(cut_result.points[0].x,
                                    cut_result.points[0].y,
                                    cut_result.points[1].x,
                                    cut_result.points[1].y);
                            // Rebuilds the board outline and replaces geometry, then passes the
                            // new polygon to every piece so they use the smaller field.
                            keptPart.buildOutline(boardSprite.getPath());
                            geometry = keptPart;
                            cutCount++;
                            for (int i = 0; i < pieces.size(); i++) {
                                pieces.get(i).setField(geometry);
                            }
                            float area = geometry.area();
                            // Below a quarter of the original area the bar is full; otherwise the
                            // target is the removed fraction over 0.75. For example, half the area
                            // left gives 0.5 / 0.75 ≈ 0.667.
                            if (area < initialArea * 0.25) {
                                targetProgress = 1;
                            } else {
                                targetProgress = (float) ((1 - area
                                        / initialArea) / 0.75);
                            }
                            // detect clear level
                            if (timeAttack && area / initialArea < 0.25f) {

                                GameManager.assets.clearSound.play();
                                timer.start();
                                finalArea = area;
                                running = false;
                                for (int k = 0; k < pieces.size(); k++) {
                                    pieces.get(k).setVelocity(0, 0);
                                }
                            }
                        }
                    }
                }

                return super.onTouchMove(event);
            }

            @Override
            public boolean onTouchDown(TouchEvent event) {
                if (!running) {
                    return super.onTouchDown(event);
                }
                touchPoints.clear();
                touchPoints.add(new Vector2(event.getX(), event
                        .getY()));
                return super.onTouchDown(event);
            }

            @Override
            public boolean onTouchUp(TouchEvent event) {
                // Feeds the release point through the move logic so the final segment can still
                // cut. It then discards the path and trail.
                onTouchMove(event);
                touchPoints.clear();
                clearTrail();
                return super.onTouchUp(event);
            }
        };

        // Per frame, in order: pair effects, progress bar, power-up timers, elapsed time, and the
        // countdown. timer is checked for null because it is assigned near the end of load.
        this.touchArea.setUpdateListener(new UpdateListener() {

            @Override
            public void onUpdate() {
                // 1.pick sprites and check if this sprite can generate some
                // effects
                checkSpriteCollisions();
                // 2. upadte progress
                updateProgress();

                updateTimers();

                elapsedTime += FrameClock.getDeltaSeconds();
                if (timer != null) {
                    timer.update();
                }
            }

        });
        this.root.addChild(this.touchArea);

        /**
         * back key
         */
        this.touchArea.setBackKeyListener(new BackKeyListener() {
            @Override
            public boolean onBackKey() {
                // Opens the pause menu only while running. The key is reported as handled in every
                // case.
                if (running) {
                    GameScene.this.pause();
                    GameManager.showPauseMenu();
                }
                return true;
            }
        });
    }

    protected void updateTimers() {
        // Both counters drop by the frame's milliseconds and may go negative.
        if (freezeTimer > 0) {
            freezeTimer -= FrameClock.getDeltaMillis();
        }
        if (shrinkTimer > 0) {
            shrinkTimer -= FrameClock.getDeltaMillis();
            // On the frame the slow-down runs out, velocities are doubled, undoing the halving
            // applied in shrink.
            if (shrinkTimer <= 0) {
                for (int i = 0; i < pieces.size(); i++) {
                    float vx = pieces.get(i).getVelocityX();
                    float vy = pieces.get(i).getVelocityY();
                    pieces.get(i).setVelocity(vx * 2, vy * 2);
                }
            }
        }
    }

    /**
     * Reloads the current level.
     */
    protected void reload() {
        // Resumes the root first, then runs release before load because load builds new pools, a
        // new factory and a new tree. The final setPosition overrides the x of 720 that load sets.
        System.gc();
        resumeScene();
        release();
        load(true);
        enableSlicing();
        root.setPosition(240, 427);
    }

    private void initPolygon() {
        // Must run before spawnEntities, because addRole uses spriteLayer and geometry.
        spriteLayer = root.addLayer();

        boardSprite = pieceFactory.obtain();
        geometry = stage.layout.copy();
        geometry.buildOutline(boardSprite.getPath());
        initialArea = geometry.area();

        boardSprite.setTouchable(false);
        spriteLayer.addChild(boardSprite);
    }

    public void addRole(int roleId, float x, float y, float velX,
                               float velY) {
        TextureRegion texture = GameManager.assets.getTexture(RoleData
                .getRoleName(roleId));
        // A role added during a slow-down starts at half speed so it matches the already-halved
        // pieces. Each new role calls lockRole with roleId - 1.
        RoleSprite sprite = new RoleSprite(texture, roleId, 25,
                shrinkTimer > 0 ? velX / 2 : velX, shrinkTimer > 0 ? velY / 2
                : velY, geometry);
        GameManager.levelCounters.lockRole(roleId - 1);

        pieces.add(sprite);
        spriteLayer.addChild(sprite);
        sprite.setWorldPosition(x, y);
    }

    public boolean isFull() {
        return this.pieces.size() == 10;
    }

    private void spawnEntities() {
        // Entity coordinates are shifted by (240, 427); for example, an entity at (240, 427) is
        // placed at (0, 0). Each role starts at speed 10 in a random direction.
        pieces.clear();
        for (int i = 0; i < stage.entities.length; i++) {
            float ang = (float) (2 * Math.random() * Math.PI);
            this.addRole(stage.entities[i].index, stage.entities[i].x
                    - 240, stage.entities[i].y - 427, (float) (10 * Math
                    .cos(ang)), (float) (10 * Math.sin(ang)));
        }

    }

    public void freeze(int millis) {
        // freeze
        GameManager.assets.protectSound.play();
        // Replaces any remaining freeze time instead of adding to it.
        this.freezeTimer = millis;
    }

    public void shrink(int millis) {
        // shrink
        if (shrinkTimer <= 0) {
            for (int i = 0; i < pieces.size(); i++) {
                float vx = pieces.get(i).getVelocityX();
                float vy = pieces.get(i).getVelocityY();
                pieces.get(i).setVelocity(vx / 2, vy / 2);
            }
        }
        GameManager.assets.slowSound.play();
        this.shrinkTimer = millis;
    }

    public boolean boom() {
        // boom
        boolean ret = false;
        // Needs at least two pieces, so the last piece cannot be removed. The return value tells
        // the caller whether one was.
        if (pieces.size() > 1) {
            int index = (int) (Math.random() * pieces.size());
            RoleSprite waitBoom = pieces.get(index);
            boomEffect.restart(
                    (int) waitBoom.getX(), (int) waitBoom.getY());
            waitBoom.removeFromParent();
            pieces.remove(index);
            if (waitBoom.isPaused()) {
                // Clears hearts tied to the removed sprite in the shared pool when it was paused.
                com.solbelor.newslash2.pool.SpritePool.removeHeartsWith(waitBoom);
            }
            GameManager.assets.lostSound.play();
            ret = true;
        }
        return ret;
    }

    private void initProgressBar() {
        progressBarBg = new Sprite(GameManager.assets.getTexture("process_bar_bg"));

        progressBarBg.setTouchBlocking(true);

        root.addChild(progressBarBg);
        progressBarBg.setOffset(-25, 370);

        progressBar = new Sprite(GameManager.assets.getTexture("process_bar"));
        progressBarBg.addChild(progressBar);
        progressBar.setOffset(-2, 0);
        // A clip width of 0 starts the bar empty.
        progressBar.setClipRect(0, 0, 0, 1);
        progress = 0;
        targetProgress = 0;

        Runnable onToolbarTap = null;

        // Until guide 2 has been shown, an arrow points at the tool list. The tap callback removes
        // the arrow and rechecks the flag, so the third tutorial page and the pause happen once;
        // otherwise ToolList gets null.
        if (!GameManager.levelCounters.isGuideShown(2)) {
            final TutorialArrowLayer arrow = new TutorialArrowLayer();
            progressBar.addChild(arrow);
            arrow.setOffset(-163, 0);
            onToolbarTap = new Runnable() {

                @Override
                public void run() {
                    arrow.removeFromParent();
                    if (!GameManager.levelCounters.isGuideShown(2)) {
                        new TutorialThirdLayer().show();
                        pause();
                        GameManager.levelCounters.markGuideShown(2);
                    }
                }
            };
        }
        ToolList toolList = new ToolList(onToolbarTap);
        progressBarBg.addChild(toolList);
        toolList.setOffset(-163, 0);

        // add replay button
        Sprite replayButton = ButtonFactory.createButton(
                GameManager.assets.getTexture("btn_replay"),
                GameManager.assets.getTexture("btn_replay_press"),
                new ClickListener() {

                    @Override
                    public void onClick(float x, float y) {
                        // reload
                        GameManager.assets.clickSound.play();

                        // Rebuilds the whole level through reload.
                        reload();

                    }
                });
        progressBarBg.addChild(replayButton);
        replayButton.setOffset(225, 0);
    }

    private void showBlade(float x1, float y1, float x2, float y2) {
        final Sprite bladeTrail = bladePool.obtain();
        root.addChild(bladeTrail);

        float line_x = x2 - x1;
        float line_y = y2 - y1;
        // Converts the cut direction from radians to degrees for the rotation. The sprite is
        // centred on the cut's midpoint.
        float line_degree = (float) (CollisionUtil.angle(line_x, line_y) * 180 / Math.PI);
        bladeTrail.setRotation(line_degree);
        bladeTrail.setWorldPosition((x1 + x2) / 2, (y1 + y2) / 2);
        // Scales by cut length over 370 times 1.2, so a 370-unit cut gives a scale of 1.2.
        bladeTrail.setScale((float) ((float) Math.sqrt(line_x * line_x + line_y * line_y)
                / 370 * 1.2));

        GameManager.assets.slashSound.play();

        // Fades over 20 units, then returns the sprite to bladePool.
        Animator.getInstance().animateColor(bladeTrail, new int[]{20},
                new float[][]{{1f, 1f, 1f, 1f}, {1f, 1f, 1f, 0}});
        bladeTrail.setAnimationListener(new AnimationListener() {
            @Override
            public void onFinish() {
                bladeTrail.removeFromParent();
                bladePool.recycle(bladeTrail);
            }
        });
    }

    public boolean isFrozen() {
        return this.freezeTimer > 0;
    }

    public Layer getRoot() {
        return this.root;
    }

    public void load(boolean isStoryMode) {

        // Sets up the shared pool and releases the previous scene before anything else. Timers,
        // counters and flags are reset, and running stays false until the scene is resumed or
        // enableSlicing is called.
        com.solbelor.newslash2.pool.SpritePool.init();
        // release previous scene
        GameManager.releaseScene();
        // make freezeTime 0
        freezeTimer = 0;

        // make shrinkTimer 0
        shrinkTimer = 0;

        running = false;
        timeAttack = true;
        cutCount = 0;

        elapsedTime = 0;

        trailSprites.clear();

        globalSlash = GameManager.levelCounters.getGlobalSlash();
        root = GameManager.sceneManager.getGameLayer();

        // initialize sprites
        slashPool = new SpritePool(GameManager.assets.getTexture("slashline"));
        bladePool = new SpritePool(GameManager.assets.getTexture("blade"));

        root.reset();
        root.setVisible(false);
        this.touchPoints.clear();
        // The factory must exist before initPolygon, which obtains the board sprite from it.
        pieceFactory = new PieceFactory(stage.boardTexture);

        initTouchArea();
        initPolygon();
        spawnEntities();
        initProgressBar();

        boomEffect = new ChainedSpriteSequence(GameManager.assets.getTexturesByPrefix("boooom"));
        root.addChild(boomEffect);
        steelFlashEffect = new ChainedSpriteSequence(GameManager.assets.getTexturesByPrefix("steel_flash"));
        root.addChild(steelFlashEffect);
        ArrayList<TextureRegion> list = new ArrayList<>();
        // Builds 15 frames by repeating each of the three textures five times.
        for (int group = 0; group < 3; group++) {
            for (int count = 0; count < 5; count++) {
                list.add(GameManager.assets.getTexture("si_" + group));
            }
        }
        sliceEffect = new ChainedSpriteSequence(
                list);
        root.addChild(sliceEffect);
        // Runs after a piece hit's slice effect. On the latest unlocked level, except world 3
        // level 32, RoleData.currentIndex is post-incremented and compared to 4, so the failure
        // that finds it at 4 pauses and calls onTutorialPassed. Every other case reloads.
        sliceEffect.setOnFinish(new Listener() {

            @Override
            public void onTick() {

                final int world = GameManager.levelCounters.getUnlockedChapter();
                final int level = GameManager.levelCounters.getUnlockedLevel();
                if (world == stage.worldIndex && level == stage.levelIndex && !(world == 3 && level == 32)) {
                    if (RoleData.currentIndex++ == 4) {
                        GameScene.this.pause();
                        GameManager.onTutorialPassed();
                    } else {
                        reload();
                    }
                } else {
                    reload();
                }

            }
        });

        // The stage's data has been consumed by now.
        this.stage.unload();
        root.setPosition(720, 427);
        root.setVisible(true);

        boolean showed = false;


        // At most one tutorial is shown per load, each marked as seen immediately. showed then
        // keeps the scene paused below.
        if (stage.worldIndex == 1 && stage.levelIndex == 1 && !GameManager.levelCounters.isGuideShown(1)) {
            GameManager.levelCounters.markGuideShown(1);
            final TutorialPagesLayer layer = new TutorialPagesLayer();
            layer.show();
            layer.setStartClickListener(new ClickListener() {
                @Override
                public void onClick(float x, float y) {
                    resumeScene();
                    layer.onStartClicked();
                }
            });
            showed = true;
        }
        else if (stage.worldIndex == 1 && stage.levelIndex == 16 && !GameManager.levelCounters.isGuideShown(3)) {
            GameManager.levelCounters.markGuideShown(3);
            (new TutorialForthLayer()).show();
            showed = true;
        }


        // The callback saves globalSlash and stops play. (int) elapsedTime % 60 casts before the
        // modulo, so 125.7 seconds gives minutes 2 and seconds 5, scored as 125 and shown as 205.
        timer = new CountdownTimer(1000, new Runnable() {

            @Override
            public void run() {
                GameManager.levelCounters.setGlobalSlash(globalSlash);// save
                running = false;
                final int minutes = (int) (elapsedTime / 60);
                final int seconds = (int) elapsedTime % 60;
                // pass level
                // get tag of world and level
                final int finalScore = ScoreCalculator.calculateScore(finalArea / initialArea,
                        minutes * 60 + seconds, cutCount);
                final int worldIndex = stage.worldIndex;
                final int levelIndex = stage.levelIndex;
                // The previous high score is read before recordLevelResult, which returns the high
                // score passed to the result screen.
                int lastScore = GameManager.levelCounters
                        .getHighestScore(worldIndex, levelIndex);
                final int highestScore = GameManager.levelCounters.recordLevelResult(
                        worldIndex, levelIndex, finalScore);
                int hasPassed = GameManager.levelCounters.getLevelCompletionNumber(worldIndex,
                        levelIndex);
                // The level number is flattened as (world - 1) * 32 + level; for example, world 2
                // level 3 logs 35.
                if (hasPassed == 0) {
                    EventLogger
                            .logPassLevel((worldIndex - 1) * 32
                                    + levelIndex);
                }
                int totalMoney = ScoreCalculator.calculateMoney(lastScore,
                        finalScore, hasPassed);
                int oldMoney = lastScore;
                GameManager.levelCounters.addCoins(totalMoney);
                GameManager.levelCounters.recordSlash(elapsedTime, cutCount);
                GameManager.levelCounters
                        .recordMinimumLeft((int) (finalArea / initialArea * 100));

                // next step +1
                int nextWorldIndex = worldIndex;
                int nextLevelIndex = levelIndex;
                // Reaching the world's board count moves to level 1 of the next world; otherwise
                // the level index is incremented.
                if (nextLevelIndex == RoleData.boardCounts[nextWorldIndex - 1]) {
                    nextLevelIndex = 1;
                    nextWorldIndex++;
                } else {
                    nextLevelIndex++;
                }
                GameManager.levelCounters.unlockLevel(nextWorldIndex,
                        nextLevelIndex);
                GameManager.showResult(finalScore,
                        GameManager.levelCounters.getCoinLeft(), highestScore,
                        minutes * 100 + seconds, cutCount, (int) (finalArea
                        / initialArea * 100), totalMoney, oldMoney);
                root.pause();

            }
        });

        // A shown tutorial keeps the scene paused; TutorialPagesLayer's start click resumes it.
        if (showed) {
            pause();
        } else {
            resumeScene();
        }

        if (stage.worldIndex == 1 && stage.levelIndex == 6) {
            GameManager.showLevelTip();
        }

        // Uses the same flattened level number as the pass event.
        EventLogger.logPlayLevel((stage.worldIndex - 1) * 32 + stage.levelIndex);
    }

    public void enableSlicing() {
        running = true;
    }

    public void disableSlicing() {
        // Also clears timeAttack, so reaching a quarter of the area no longer starts the
        // countdown.
        running = false;
        timeAttack = false;
    }

    public void unload() {
        // Unloads the stage and then tears down the scene, which needs a prior load for the same
        // reason as release.
        this.stage.unload();
        release();
    }
}

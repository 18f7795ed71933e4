package com.solbelor.newslash2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import com.solbelor.d.server.ServerStandIn;
import com.solbelor.glengine3d.common.CachedList;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.thread.GLThread;
import com.solbelor.glengine3d.framework.view.GpuStandIn;
import com.solbelor.glengine3d.framework.view.ReplicaView;
import com.solbelor.glengine3d.math.geom.Vector2;
import com.solbelor.glengine3d.gl.render.Renderer;
import com.solbelor.glengine3d.texture.TextureManager;
import com.solbelor.glengine3d.texture.TextureRegionCache;
import com.solbelor.newslash2.game.GameManager;
import com.solbelor.newslash2.game.GameScene;
import com.solbelor.newslash2.menu.ChapterMenu;
import com.solbelor.newslash2.menu.MainMenuScreen;
import com.solbelor.newslash2.menu.SecondMenu;
import com.solbelor.newslash2.slicing.RoleSprite;
import com.solbelor.newslash2.slicing.SlicePolygon;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.function.BooleanSupplier;

/**
 * Starts NewSlash2Activity on a 480x854 surface (1 pixel = 1 virtual unit) and
 * plays it: frames, taps where a node is, the scene's nodes. The activity is
 * never destroyed: its exit ends the process.
 */
public class GameDriver {
    public final NewSlash2Activity activity;
    public final ReplicaView view;
    public final GpuStandIn gpu;

    public GameDriver() throws Exception {
        // The server is up before the activity is built, so requests made during setup have
        // something to answer them.
        ServerStandIn.start();
        // Robolectric's MediaPlayer needs media info for every data source; each one reports 500
        // ms and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
        activity = Robolectric.buildActivity(NewSlash2Activity.class).setup().get();
        view = (ReplicaView) activity.findViewById(R.id.replica_view);
        // 480x854 is the game's virtual size, which makes one pixel one unit.
        gpu = GpuStandIn.attach(view, 480, 854);
    }

    /** The game, loaded, on its main menu. */
    public static GameDriver start() throws Exception {
        GameDriver game = new GameDriver();
        game.until(() -> game.find(MainMenuScreen.class) != null);
        return game;
    }

    /** What a test leaves behind goes: queued GL work, textures. */
    public static void clear() {
        ((ArrayList<?>) ReflectionHelpers.getField(GLThread.getInstance(), "queue")).clear();
        TextureManager.destroy();
        TextureRegionCache.clear();
    }

    /** Runs frames (and the UI thread) until done. */
    public void until(BooleanSupplier done) {
        gpu.framesUntil(() -> {
            // The main looper is idled before each check, so UI-thread work posted by the game
            // runs between frames.
            shadowOf(Looper.getMainLooper()).idle();
            return done.getAsBoolean();
        });
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            gpu.frame();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The back key, then the frames that take it, and those of the menu it loads on a thread of its own (if any). */
    public void back() {
        // Threads alive before the key press, so the ones it starts can be told apart.
        Set<Thread> before = new HashSet<Thread>(Thread.getAllStackTraces().keySet());
        activity.onBackPressed();
        // Two frames let the key be taken and any loader thread start before the new threads are
        // collected.
        frames(2);
        Set<Thread> started = Thread.getAllStackTraces().keySet().stream().filter(thread -> !before.contains(thread))
                .collect(Collectors.toSet());
        // Waits for every new thread to end; if none started, this holds at once.
        until(() -> started.stream().noneMatch(Thread::isAlive));
        frames(20);
    }

    public void touch(int action, float x, float y) {
        // Scene y grows upward and touch y downward, so y is flipped: y = 0 (bottom) becomes 854.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 854 - y, 0));
    }

    /** A tap on the middle of node, then frames for the tweens it starts. */
    public void tap(Node node) {
        tapAt(node.getX(), node.getY());
    }

    public void tapAt(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(20);
    }

    /**
     * Play on the main menu: the furthest level, loaded and in place, stopped in the frame that
     * loads it (the loader thread takes a varying number of frames: its roles have moved once).
     */
    public void play() {
        Node button = find("main_menu_play");
        // No frames(20) after the tap, unlike tapAt, so the driver stops at the first frame where
        // the level's root exists.
        touch(MotionEvent.ACTION_DOWN, button.getX(), button.getY());
        touch(MotionEvent.ACTION_UP, button.getX(), button.getY());
        until(() -> board().getRoot() != null);
    }

    /**
     * Swipes the straight cut, 45 clear of every role (above, below, right or left of them
     * all), that takes the most off a convex board; gives its x1, y1, x2, y2.
     */
    public float[] cutBeside() {
        // The box starts inverted (min at the far edge, max at 0) so the first point sets all four
        // sides.
        float[] roles = { 480, 854, 0, 0 };
        for (RoleSprite role : roles()) {
            roles = extend(roles, role.getX(), role.getY());
        }
        float[] board = { 480, 854, 0, 0 };
        for (Vector2 point : ReflectionHelpers.<ArrayList<Vector2>>getField(field(), "points")) {
            board = extend(board, point.x, point.y);
        }
        // The roles' centre box, grown by 45 on each side.
        float left = roles[0] - 45, bottom = roles[1] - 45, right = roles[2] + 45, top = roles[3] + 45;
        // How much board lies beyond each side of that box. Example: board min x 20, roles min x
        // 200 gives left 155 and off[0] = 135.
        float[] off = { left - board[0], bottom - board[1], board[2] - right, board[3] - top };
        int most = 0;
        for (int i = 1; i < 4; i++) {
            most = off[i] > off[most] ? i : most;
        }
        // Index 0 or 2 (left, right) gives a vertical cut at x = at; index 1 or 3 gives a
        // horizontal cut at y = at.
        float at = new float[] { left, bottom, right, top }[most];
        float[] line = most % 2 == 0 ? new float[] { at, 2, at, 760 } : new float[] { 2, at, 478, at };
        swipe(line[0], line[1], line[2], line[3]);
        return line;
    }

    // min x, min y, max x, max y
    private static float[] extend(float[] box, float x, float y) {
        return new float[] { Math.min(box[0], x), Math.min(box[1], y), Math.max(box[2], x), Math.max(box[3], y) };
    }

    /** A swipe from (x1, y1) to (x2, y2) in eight moves; the level takes it in the next frame. */
    public void swipe(float x1, float y1, float x2, float y2) {
        touch(MotionEvent.ACTION_DOWN, x1, y1);
        for (int i = 1; i <= 8; i++) {
            // Step i is at i/8 of the way, so the eighth move lands on (x2, y2). Example: x from 0
            // to 400 gives 50, 100, … 400.
            touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
        }
        touch(MotionEvent.ACTION_UP, x2, y2);
        frames(1);
    }

    /** The level being played, its roles and what is left of its board. */
    public static GameScene board() {
        return GameManager.game.getBoard();
    }

    public static ArrayList<RoleSprite> roles() {
        // pieces and geometry are private fields of the board, read by reflection.
        return ReflectionHelpers.getField(board(), "pieces");
    }

    public static SlicePolygon field() {
        return ReflectionHelpers.getField(board(), "geometry");
    }

    /** Taps the visible sprite drawing atlas key, the top-most one. */
    public void tap(String key) {
        Node node = find(key);
        if (node == null) {
            throw new AssertionError("nothing shows " + key);
        }
        tap(node);
    }

    /** From the main menu to the level grid of world 1. */
    public ChapterMenu openLevelGrid() {
        tap("main_menu_gamebox");
        until(() -> find(SecondMenu.class) != null);
        // The middle of the 480x854 screen: the world shown on the world select.
        tapAt(240, 427);
        until(() -> find(ChapterMenu.class) != null);
        return find(ChapterMenu.class);
    }

    /** From the level grid of world 1, back to the world select and into the grid of world. */
    public ChapterMenu switchLevelGrid(int world) {
        tap("common_return");
        until(() -> find(SecondMenu.class) != null);
        // One press of common_right per world after the first.
        for (int page = 1; page < world; page++) {
            tap("common_right");
        }
        tapAt(240, 427);
        until(() -> find(ChapterMenu.class) != null);
        return find(ChapterMenu.class);
    }

    /** A swipe that turns a level grid to its next page, and the frames of the turn. */
    public void nextPage() {
        swipe(400, 460, 100, 460);
        frames(10);
    }

    /** The visible sprites drawing key, in drawing order. */
    public List<Sprite> findAll(String key) {
        List<Sprite> found = new ArrayList<Sprite>();
        // Sprites are matched by identity with the region found for key.
        collect(Renderer.getInstance().getRoot(), GameManager.assets.findTexture(key, false), found);
        return found;
    }

    private static void collect(Node node, Object region, List<Sprite> found) {
        if (node.isVisible()) {
            // An invisible node hides its whole subtree, so nothing under it is collected.
            if (node instanceof Sprite && ReflectionHelpers.getField(node, "region") == region) {
                found.add((Sprite) node);
            }
            CachedList<Node> children = ReflectionHelpers.getField(node, "children");
            for (int i = 0; i < children.size(); i++) {
                collect(children.get(i), region, found);
            }
        }
    }

    public <T extends Node> T find(Class<T> type) {
        return find(Renderer.getInstance().getRoot(), type);
    }

    public static <T extends Node> T find(Node from, Class<T> type) {
        return type.cast(find(from, type, null));
    }

    public Sprite find(String key) {
        return (Sprite) find(Renderer.getInstance().getRoot(), Sprite.class, key);
    }

    // the top-most visible node of type (drawing key), children before their parent
    private static Node find(Node node, Class<?> type, String key) {
        if (!node.isVisible()) {
            return null;
        }
        CachedList<Node> children = ReflectionHelpers.getField(node, "children");
        // Later children draw over earlier ones, so they are searched from the end and the first
        // hit is the top-most.
        for (int i = children.size() - 1; i >= 0; i--) {
            Node found = find(children.get(i), type, key);
            if (found != null) {
                return found;
            }
        }
        // With no key, any node of the type matches. && binds tighter than ||, so the region check
        // applies only when a key is given.
        boolean drawsKey = key == null || node instanceof Sprite
                && ReflectionHelpers.getField(node, "region") == GameManager.assets.findTexture(key, false);
        return type.isInstance(node) && drawsKey ? node : null;
    }
}

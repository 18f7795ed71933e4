/*
 * Tests the 2D scene engine against a proxied GL that draws nothing and records each call with its
 * arguments. Each test builds nodes under the renderer's shared root and drives it with frame,
 * which updates the tree and then renders it. It then reads positions, listener counts or the
 * recorded draw calls. Touches go through dispatchTouch on the root and back keys through
 * dispatchBackKey, so hit tests, modality and listener order are seen as the engine sees them.
 * setUp resets the shared GL state and the root, then clears the record so only each test's own
 * calls count.
 */
package com.solbelor.glengine3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solbelor.glengine3d.core.anim.AnimationListener;
import com.solbelor.glengine3d.core.anim.Animator;
import com.solbelor.glengine3d.core.event.touch.ClickListener;
import com.solbelor.glengine3d.core.event.touch.ReleaseListener;
import com.solbelor.glengine3d.core.scene.node.Node;
import com.solbelor.glengine3d.core.scene.node.shape.ColorRect;
import com.solbelor.glengine3d.core.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.input.TouchEvent;
import com.solbelor.glengine3d.gl.GLState;
import com.solbelor.glengine3d.gl.render.Renderer;
import com.solbelor.glengine3d.math.geom.RectF;
import com.solbelor.glengine3d.mesh.quad.QuadMesh;
import com.solbelor.glengine3d.scene.event.listener.BackKeyListener;
import com.solbelor.glengine3d.scene.node.base.Layer;
import com.solbelor.glengine3d.scene.widget.PageView;
import com.solbelor.glengine3d.sprite.SpriteParams;
import com.solbelor.glengine3d.sprite.Transform;
import com.solbelor.glengine3d.text.TextNode;
import com.solbelor.glengine3d.text.glyph.GlyphPage;
import com.solbelor.glengine3d.texture.Texture;
import com.solbelor.glengine3d.texture.TextureRegion;
import com.solbelor.glengine3d.texture.TextureRegionCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

@RunWith(RobolectricTestRunner.class)
public class SceneTest {
    /**
     * Each entry is the method name and its argument array, which the proxy receives as null for
     * methods without arguments.
     */
    private final List<Object[]> calls = new ArrayList<Object[]>();
    private GL10 gl;
    private Layer root;

    @Before
    public void setUp() {
        // a GL that draws nothing and only records what it is asked
        gl = (GL10) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        calls.add(new Object[] { method.getName(), args });
                        Class<?> type = method.getReturnType();
                        // Primitive results cannot come back as null, so boolean and int methods
                        // get false and 0; all other methods, void ones included, get null.
                        return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
                    }
                });
        // The GL state and the root are shared singletons, so both are reset; calls made while
        // resetting are dropped.
        GLState.reset(gl);
        root = Renderer.getInstance().getRoot();
        root.reset();
        calls.clear();
    }

    private static TextureRegion region(int width, int height) {
        Texture texture = new Texture(512, 512) {
        };
        // An empty subclass of a 512 by 512 texture is enough; the region starts at 0,0 with the
        // given size.
        return TextureRegionCache.getInstance().obtainRegion(texture, 0, 0, width, height);
    }

    private void frame() {
        // Update runs before render, so positions moved by velocity or tweens this frame are the
        // ones drawn.
        root.update();
        Renderer.getInstance().render(gl);
    }

    private List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<Object[]>();
        for (Object[] call : calls) {
            if (call[0].equals(name)) {
                // Keeps only the argument arrays, in call order across all frames since the last
                // clear.
                found.add((Object[]) call[1]);
            }
        }
        return found;
    }

    private void touch(int action, float x, float y) {
        root.dispatchTouch(new TouchEvent(action, x, y));
    }

    private void tap(float x, float y) {
        touch(TouchEvent.DOWN, x, y);
        touch(TouchEvent.UP, x, y);
    }

    /**
     * One count shared by clicks, tween ends and updates; each test uses a separate instance for
     * one kind.
     */
    private static class Counter implements ClickListener, AnimationListener, UpdateListener {
        int count;

        @Override
        public void onClick(float x, float y) {
            count++;
        }

        @Override
        public void onAnimationEnd() {
            count++;
        }

        @Override
        public void onUpdate() {
            count++;
        }
    }

    @Test
    public void treeIsUpdatedAndDrawnEachFrame() {
        Sprite panel = new Sprite(region(100, 50));
        root.addChild(panel);
        panel.setPosition(240, 427);
        Sprite moving = new Sprite(region(32, 32));
        panel.addChild(moving);
        moving.setPosition(10, 0);
        moving.setVelocity(1, 0);
        Counter updates = new Counter();
        moving.setUpdateListener(updates);
        Sprite turned = new Sprite(region(20, 20));
        panel.addChild(turned);
        turned.setRotation(30);
        ColorRect shade = new ColorRect(480, 854);
        root.addChild(shade);
        Sprite hidden = new Sprite(region(8, 8));
        panel.addChild(hidden);
        hidden.setVisible(false);

        frame();
        frame();

        // One update per frame over the two frames.
        assertEquals(2, updates.count);
        // The panel's 240 plus the offset 10 plus velocity 1 over two frames gives 252.
        assertEquals(252f, moving.getX(), 0.001f);
        // per frame: panel and moving straight, the turned sprite and the rect as meshes, the hidden one not at all
        List<Object[]> straight = calls("glDrawTexfOES");
        assertEquals(4, straight.size());
        // Index 2 is the panel's draw in the second frame; straight draws take a corner, here 240
        // less half the width of 100.
        assertEquals(240f - 50, (Float) straight.get(2)[0], 0.001f);
        // The moving sprite's corner is its centre less half of 32 on both axes.
        assertEquals(252f - 16, (Float) straight.get(3)[0], 0.001f);
        assertEquals(427f - 16, (Float) straight.get(3)[1], 0.001f);
        // The rotated sprite and the colour rect take one indexed draw each per frame.
        assertEquals(4, calls("glDrawElements").size());

        // the listener taken away as the other listeners are
        moving.setUpdateListener(null);
        frame();
        assertEquals(2, updates.count);
    }

    @Test
    public void tapCallsClickOnceAndNotUnderAModalNode() {
        Sprite button = new Sprite(region(64, 32));
        root.addChild(button);
        button.setPosition(240, 427);
        Counter clicks = new Counter();
        button.setOnClickListener(clicks);

        // Half the width is 32, so 250 is 10 inside and counts; 300 is 60 from the centre and
        // misses.
        tap(250, 430);
        assertEquals(1, clicks.count);
        tap(300, 430);
        assertEquals(1, clicks.count);

        Sprite dialog = new Sprite();
        root.addChild(dialog);
        dialog.setPosition(240, 427);
        dialog.setTouchSize(10000, 10000);
        dialog.setModal(true);
        // The modal dialog, added last, lies on top with a touch area over the whole screen, so
        // the button below gets no click.
        tap(250, 430);
        assertEquals(1, clicks.count);
    }

    @Test
    public void hitTestFollowsTheScaleOfTheNodeAndItsParents() {
        Node group = new Node();
        root.addChild(group);
        group.setPosition(240, 427);
        group.setScale(2);
        Sprite button = new Sprite(region(64, 32));
        group.addChild(button);
        // Scales multiply: 2 times 1.5 makes the 64 by 32 region 192 by 96, half sizes 96 and 48.
        button.setScale(1.5f);
        Counter clicks = new Counter();
        button.setClickListener(clicks);

        tap(240 + 90, 427 + 40); // inside 192x96, outside the unscaled 64x32
        assertEquals(1, clicks.count);
        // 100 is past the half-width of 96.
        tap(240 + 100, 427); // outside
        assertEquals(1, clicks.count);
    }

    @Test
    public void cancelledTouchReleasesWithoutClick() {
        Sprite button = new Sprite(region(64, 32));
        root.addChild(button);
        button.setPosition(240, 427);
        Counter clicks = new Counter();
        button.setOnClickListener(clicks);
        final int[] releases = new int[1];
        button.setReleaseListener(new ReleaseListener() {
            @Override
            public void onRelease(float x, float y) {
                releases[0]++;
            }
        });

        touch(TouchEvent.DOWN, 240, 427);
        // After CANCEL the press is over: the release listener runs once and the later UP gives no
        // click.
        touch(TouchEvent.CANCEL, 240, 427);
        touch(TouchEvent.UP, 240, 427);

        assertEquals(1, releases[0]);
        assertEquals(0, clicks.count);
    }

    @Test
    public void backKeyReachesTheTopMostListener() {
        final List<String> asked = new ArrayList<String>();
        Node screen = new Node();
        root.addChild(screen);
        screen.setBackKeyListener(new BackKeyListener() {
            @Override
            public boolean onBackKey() {
                asked.add("screen");
                return true;
            }
        });
        Node dialog = new Node();
        root.addChild(dialog);
        Node dialogPanel = new Node();
        dialog.addChild(dialogPanel);
        dialogPanel.setOnBackListener(new BackKeyListener() {
            @Override
            public boolean onBackPressed() {
                asked.add("dialog");
                return true;
            }
        });

        // The dialog, added after the screen, is asked first and its true result ends the
        // dispatch; once hidden it is skipped, and the screen gets the next back key.
        root.dispatchBackKey();
        dialog.setVisible(false);
        root.dispatchBackKey();

        assertEquals("[dialog, screen]", asked.toString());
    }

    @Test
    public void moveTweenReachesItsKeyFramesInWorldCoordinatesAndCallsItsListenerOnce() {
        Node parent = new Node();
        root.addChild(parent);
        parent.setPosition(100, 0);
        Sprite sprite = new Sprite(region(10, 10));
        parent.addChild(sprite);
        // One segment of 4 frames from 0,0 to 200,80, so each frame adds 50 to x and 20 to y.
        Animator.getInstance().move(sprite, new int[] { 4 }, new float[] { 0, 0, 200, 80 });
        Counter ends = new Counter();
        sprite.setAnimationListener(ends);

        assertEquals(0f, sprite.getX(), 0.001f);
        frame();
        assertEquals(50f, sprite.getX(), 0.001f);
        assertEquals(20f, sprite.getY(), 0.001f);
        frame();
        frame();
        frame();
        assertEquals(200f, sprite.getX(), 0.001f);
        assertEquals(80f, sprite.getY(), 0.001f);
        // The tween is removed once its last key frame is reached.
        assertNull(sprite.getAnimation());
        frame();
        // By the next frame the listener has run exactly once.
        assertEquals(1, ends.count);
    }

    @Test
    public void tweenWithSeveralSegmentsPassesEachKeyFrame() {
        Sprite star = new Sprite(region(10, 10));
        root.addChild(star);
        // Two segments: 7 frames from 0.1 to 1.2, then 3 frames down to 1.
        Animator.getInstance().animateScale(star, new int[] { 7, 3 }, new float[] { 0.1f, 1.2f, 1 });
        for (int i = 0; i < 7; i++) {
            frame();
        }
        assertEquals(1.2f, star.getScale(), 0.0001f);
        frame();
        // First frame of the second segment: 1.2 less a third of the 0.2 drop.
        assertEquals(1.2f - 0.2f / 3, star.getScale(), 0.0001f);
        frame();
        frame();
        assertEquals(1f, star.getScale(), 0.0001f);
        assertNull(star.getAnimation());
    }

    @Test
    public void alphaAndColourTweensReachTheDrawnColour() {
        Sprite icon = new Sprite(region(10, 10));
        root.addChild(icon);
        icon.setPosition(240, 427);
        Animator.getInstance().animateAlpha(icon, new int[] { 2 }, new float[] { 0, 1 });
        frame();
        Object[] color = calls("glColor4f").get(0);
        // Two frames from 0 to 1, so after one frame the alpha, glColor4f's fourth argument, is
        // 0.5.
        assertEquals(0.5f, (Float) color[3], 0.0001f);

        Animator.getInstance().animateColor(icon, new int[] { 2 },
                new float[][] { { 1, 1, 1, 1 }, { 0, 0.5f, 1, 0 } });
        frame();
        frame();
        // One colour call per draw, so index 2 is the third frame, which ends the two-frame colour
        // tween.
        color = calls("glColor4f").get(2);
        assertEquals(0f, (Float) color[0], 0.0001f);
        assertEquals(0.5f, (Float) color[1], 0.0001f);
        assertEquals(0f, (Float) color[3], 0.0001f);
    }

    @Test
    public void pageViewSnapsToThePageAfterASwipeAndReportsIt() {
        PageView pager = new PageView(3, 480, 400, false);
        root.addChild(pager);
        pager.setPosition(240, 427);
        Sprite[] pages = new Sprite[3];
        for (int i = 0; i < 3; i++) {
            pages[i] = new Sprite(region(300, 300));
            pager.setPage(i, pages[i]);
        }
        Counter clicks = new Counter();
        pages[0].setOnClickListener(clicks);
        final List<Integer> changes = new ArrayList<Integer>();
        pager.setOnPageChangeListener(new PageView.OnPageChangeListener() {
            @Override
            public void onPageChanged(int page) {
                changes.add(page);
            }
        });

        touch(TouchEvent.DOWN, 300, 427);
        touch(TouchEvent.MOVE, 220, 427);
        touch(TouchEvent.MOVE, 150, 427);
        // A drag of 150 to the left from inside page 0; on UP the pager snaps, and ten frames give
        // the snap time to finish.
        touch(TouchEvent.UP, 150, 427);
        for (int i = 0; i < 10; i++) {
            frame();
        }

        assertEquals("[1]", changes.toString());
        // The page snapped to sits at the pager's centre, 240.
        assertEquals(240f, pages[1].getX(), 0.001f);
        assertEquals(0, clicks.count); // the drag cancelled the press on page 0
    }

    @Test
    public void textNodeDrawsOneQuadPerGlyph() {
        TextureRegion[] digits = new TextureRegion[10];
        for (int i = 0; i < 10; i++) {
            digits[i] = TextureRegionCache.getInstance().obtainRegion(new Texture(512, 512) {
            }, i * 20, 0, 20, 30);
        }
        // Each glyph region is 20 wide, one per character of the map string.
        TextNode label = new TextNode(digits, "0123456789");
        root.addChild(label);
        label.setPosition(100, 400);
        label.setText("2024");

        frame();

        List<Object[]> quads = calls("glDrawTexfOES");
        assertEquals(4, quads.size());
        for (int i = 0; i < 4; i++) {
            // Left aligned from 100, each glyph 20 further: 100, 120, 140, 160.
            assertEquals(100f + 20 * i, (Float) quads.get(i)[0], 0.001f);
        }

        // a character the map lacks takes no room, left or centred
        label.setText("2x4");
        calls.clear();
        frame();
        quads = calls("glDrawTexfOES");
        assertEquals(2, quads.size());
        // The missing character adds no width, so the 4 follows the 2 at 120.
        assertEquals(120f, (Float) quads.get(1)[0], 0.001f);
        label.setAlignment(2);
        calls.clear();
        frame();
        quads = calls("glDrawTexfOES");
        assertEquals(2, quads.size());
        // Centred on 100, the 40-wide text starts at 80.
        assertEquals(80f, (Float) quads.get(0)[0], 0.001f);
    }

    @Test
    public void quadFlipAndTransformFollowTheirFields() {
        // a quad inset 10 on its left and flipped: the inset goes to its right
        SpriteParams params = new SpriteParams();
        params.posX = 100;
        params.margin.left = 10;
        params.flipX = true;
        QuadMesh quad = new QuadMesh();
        quad.update(new RectF(-50, -20, 50, 20), params);
        quad.draw(gl);
        // The buffer is glVertexPointer's fourth argument.
        FloatBuffer vertices = (FloatBuffer) calls("glVertexPointer").get(0)[3];
        // Index 0 is 100 plus the half-width 50 less the inset 10 that the flip moved to the
        // right, 140; index 2 is 100 less 50, on the side with no inset.
        assertEquals(140f, vertices.get(0), 0.001f);
        assertEquals(50f, vertices.get(2), 0.001f);

        Transform transform = new Transform();
        transform.posX = 30;
        transform.scaleY = 2;
        transform.applyMatrix(gl);
        // glMultMatrixf takes a column-major 4 by 4 matrix, so element 12 is the x translation and
        // element 5 the y scale.
        float[] matrix = (float[]) calls("glMultMatrixf").get(0)[0];
        assertEquals(30f, matrix[12], 0f);
        assertEquals(2f, matrix[5], 0f);

        // a page with no glyphs yet is redrawn after a context loss
        GlyphPage page = new GlyphPage();
        page.invalidate();
        // No assertion: uploading an invalidated page that holds no glyphs only has to run without
        // throwing.
        page.uploadDirty(gl);
    }
}

// Stand-in for the GPU, the display's surface and GLSurfaceView's GL thread (see the class comment).
package com.solbelor.glengine3d.framework.view;

import android.opengl.GLSurfaceView;

import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;
import javax.microedition.khronos.opengles.GL11Ext;

/**
 * Stands in for the GPU, the display's surface and GLSurfaceView's own GL thread: under Robolectric a
 * GLSurfaceView never gets a surface (EGL is native), so its renderer is never called. This drives the
 * renderer that was set on the view from a thread of its own: attach creates and sizes the surface once,
 * each frame() draws one frame there, on the thread named "GpuStandIn GL thread". Its GL draws nothing:
 * it answers as GL does (fresh names from glGenTextures, GL_NO_ERROR, zeros) and keeps the calls of the
 * last frame (or of attach, before the first frame), for calls(name).
 */
public class GpuStandIn {
    private final GLSurfaceView.Renderer renderer;
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "GpuStandIn GL thread");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Object[]> calls = new ArrayList<>();
    private int names;

    private final GL10 gl = (GL10) Proxy.newProxyInstance(GpuStandIn.class.getClassLoader(),
            new Class<?>[] { GL10.class, GL11.class, GL11Ext.class }, (proxy, method, args) -> {
                synchronized (calls) {
                    calls.add(new Object[] { method.getName(), args });
                }
                if (method.getName().equals("glGenTextures")) {
                    int[] out = (int[]) args[1];
                    for (int i = 0; i < (Integer) args[0]; i++) {
                        out[(Integer) args[2] + i] = ++names;
                    }
                }
                Class<?> type = method.getReturnType();
                return type == int.class ? Integer.valueOf(0) : type == boolean.class ? Boolean.FALSE : null;
            });

    private GpuStandIn(GLSurfaceView.Renderer renderer) {
        this.renderer = renderer;
    }

    /** Takes the renderer set on view and gives it a surface of width x height pixels. */
    public static GpuStandIn attach(GLSurfaceView view, int width, int height) {
        GpuStandIn gpu = new GpuStandIn(ReflectionHelpers.getField(view, "mRenderer"));
        gpu.onGlThread(() -> {
            gpu.renderer.onSurfaceCreated(gpu.gl, null);
            gpu.renderer.onSurfaceChanged(gpu.gl, width, height);
        });
        return gpu;
    }

    /** Draws one frame on the GL thread and returns when it is done. */
    public void frame() {
        synchronized (calls) {
            calls.clear();
        }
        onGlThread(() -> renderer.onDrawFrame(gl));
    }

    /** Draws frames until done says so (checked between frames); fails after 30 s. */
    public void framesUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no frame brought it about in 30 s");
            }
            frame();
            Thread.yield();
        }
    }

    /** The arguments of each call of the GL method name in the last frame, oldest first. */
    public List<Object[]> calls(String name) {
        List<Object[]> found = new ArrayList<>();
        synchronized (calls) {
            for (Object[] call : calls) {
                if (call[0].equals(name)) {
                    found.add((Object[]) call[1]);
                }
            }
        }
        return found;
    }

    private void onGlThread(Runnable work) {
        try {
            glThread.submit(work).get();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } catch (ExecutionException e) {
            throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
                    : new IllegalStateException(e.getCause());
        }
    }
}

package com.welvedor.cards;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GL surface that forwards touches and frame steps to CARDSLib. mCardsLib is static, so every
 * instance and renderer uses the library from the most recent constructor that set it.
 */
class CARDSView extends GLSurfaceView {
    private static final boolean DEBUG = false;
    private static String TAG = "CARDSView";
    private static CARDSLib mCardsLib = null;
    private static int m_numActionDown = 0;
    private static String m_strAppName = null;
    public Renderer renderer;

    public static class Renderer implements GLSurfaceView.Renderer {
        public boolean m_dimensionsReady;

        public Renderer(Context context) {
        }

        @Override
        public void onDrawFrame(GL10 gl) {
            // step() is skipped until onSurfaceChanged has passed the screen dimensions to the
            // library.
            if (m_dimensionsReady) {
                mCardsLib.step();
            }
        }

        @Override
        public void onSurfaceChanged(GL10 gl, int width, int height) {
            Log.w("LifeCycle", "onSurfaceChanged(" + width + ", " + height + ")");
            m_dimensionsReady = true;

            Display display = ((WindowManager) MyApp.getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics  dm = new DisplayMetrics();
            display.getMetrics(dm);

            double x = Math.pow(width,2);
            double y = Math.pow(height,2);
            double diagonal_pixels = Math.sqrt(x + y);
            // densityDpi is the density bucket, not the measured dpi, so the result is
            // approximate. Example: 1080 x 1920 at 480 gives a diagonal of about 2203 px, or about
            // 4.59 inches.
            double diagonal_inches = diagonal_pixels / dm.densityDpi ;

            int leftInsetPixels = 0, bottomInsetPixels = 0, rightInsetPixels = 0, topInsetPixels = 0;

            // Display.getCutout needs API 29. Older devices and devices without a cutout report
            // zero on every edge.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                DisplayCutout displayCutout = display.getCutout();
                if (displayCutout != null) {
                    leftInsetPixels = displayCutout.getSafeInsetLeft();
                    rightInsetPixels = displayCutout.getSafeInsetRight();
                    topInsetPixels = displayCutout.getSafeInsetTop();
                    bottomInsetPixels = displayCutout.getSafeInsetBottom();
                }
            }
            // Insets are passed in the order left, top, right, bottom.
            mCardsLib.updateScreenDimensions(width, height, diagonal_inches, leftInsetPixels, topInsetPixels, rightInsetPixels, bottomInsetPixels);
        }

        @Override
        public void onSurfaceCreated(GL10 gl, EGLConfig config) {
            Log.w("LifeCycle", "onSurfaceCreated()");
            // A new surface, for example after the GL context is recreated, blocks stepping until
            // the next onSurfaceChanged.
            m_dimensionsReady = false;
        }
    }

    public CARDSView(CARDSLib cardsLib, String strAppName, Context context) {
        super(context);
        mCardsLib = cardsLib;
        m_strAppName = strAppName;
        renderer = new Renderer(context);
        Log.w(TAG, "CARDSView::CARDSView() new Renderer() done");
        setOnClickListener(null);

        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // getAction() is compared unmasked, so secondary pointer and cancel events match
                // no case and are ignored. Down sends 0 and up sends 1.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        m_numActionDown++;
                        mCardsLib.OnMotionEvent(0, (int) event.getX(),(int) event.getY());
                        break;
                    case MotionEvent.ACTION_UP:
                        mCardsLib.OnMotionEvent(1, (int) event.getX(),(int) event.getY());
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The library expects 6 for a move event
                        mCardsLib.OnMotionEvent(6, (int) event.getX(),(int) event.getY());
                        break;
                }

                // Consuming the event keeps the move and up events of the same gesture arriving.
                return true;
            }
        });

        init(false, 0, 0);
    }

    /**
     * Constructor that also takes EGL config parameters.
     * @param context application context to which the {@code GLSurfaceView} belongs
     * @param translucent {@code true} if the surface is to be made
     * translucent
     * @param depth depth buffer size (currently unused)
     * @param stencil stencil buffer size (currently unused)
     */
    public CARDSView(Context context, boolean translucent, int depth, int stencil) {
        super(context);
        renderer = new Renderer(context);

        init(translucent, depth, stencil);
    }

    private void init(boolean translucent, int depth, int stencil) {

        // Surface format and EGL client version must be set before setRenderer starts the GL
        // thread. Setting the client version afterwards throws.
        if (translucent) {
            /* By default, GLSurfaceView() creates a RGB_565 opaque surface.
             * If we want a translucent one, we should change the surface's
             * format here, using PixelFormat.TRANSLUCENT for GL Surfaces
             * is interpreted as any 32-bit surface with alpha by SurfaceFlinger.
             */
            getHolder().setFormat(PixelFormat.TRANSLUCENT);
        }

        /* Request an OpenGL ES 2.0 context */
        setEGLContextClientVersion(2);

        /* Set the renderer responsible for frame rendering */
        setRenderer(renderer);
        // Continuous mode calls onDrawFrame repeatedly, so CARDSLib.step runs every frame, not
        // only on request.
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }
}

/*
 * Draws a single quad that fills the viewport, taking its colours from a texture through one of
 * three fragment shaders that share a single vertex shader. The crop methods each replace the
 * static texCoordBuffer, which chooses the part of the texture that appears. bindProgram builds
 * one program per fragment-shader string on first use and caches it, then sets sampler units,
 * vertex attributes and both matrices on every call. drawFrame binds the three YUV planes and
 * draws. texCoordBuffer starts null and only the crop methods fill it, so the code expects one of
 * them to run before the first draw.
 */
package app.util2;

import android.opengl.GLES20;

import app.render2.QuadCoords;
import app.render2.TileLayout;

import java.nio.FloatBuffer;
import java.util.IdentityHashMap;
import java.util.Map;

public class TextureRenderer {
    /**
     * The position is multiplied with the vector on the left, which applies the transpose of
     * rotateMatrix; only the xy of the transformed texture coordinate reaches the fragment shader.
     */
    private static final String VERTEX_SHADER =
            "varying vec2 interp_tc;\n"
                    + "attribute vec4 in_pos;\n"
                    + "attribute vec4 in_tc;\n"
                    + "\n"
                    + "uniform mat4 texMatrix;\n"
                    + "uniform mat4 rotateMatrix;\n"
                    + "\n"
                    + "void main() {\n"
                    + "    gl_Position = in_pos * rotateMatrix;\n"
                    + "    interp_tc = (texMatrix * in_tc).xy;\n"
                    + "}\n";
    /**
     * Each plane is a separate texture read through its red channel; the luma scale and the
     * constant offsets fold the range expansion into one multiply-add per output channel, and
     * alpha is fixed at 1.
     */
    private static final String YUV_FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 interp_tc;\n"
                    + "\n"
                    + "uniform sampler2D y_tex;\n"
                    + "uniform sampler2D u_tex;\n"
                    + "uniform sampler2D v_tex;\n"
                    + "\n"
                    + "void main() {\n"
                    + "  float y = texture2D(y_tex, interp_tc).r * 1.16438;\n"
                    + "  float u = texture2D(u_tex, interp_tc).r;\n"
                    + "  float v = texture2D(v_tex, interp_tc).r;\n"
                    + "  gl_FragColor = vec4(y + 1.59603 * v - 0.874202,"
                    + "                       y - 0.391762 * u - 0.812968 * v + 0.531668,"
                    + "                       y + 2.01723 * u - 1.08563, 1);\n"
                    + "}\n";
    /**
     * Passes the sampled RGB texel through unchanged.
     */
    private static final String RGB_FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 interp_tc;\n"
                    + "\n"
                    + "uniform sampler2D rgb_tex;\n"
                    + "\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(rgb_tex, interp_tc);\n"
                    + "}\n";
    // Vertex coordinates in OpenGL coordinate system.
    private static final FloatBuffer positionBuffer =
            GlUtil.createFloatBuffer(new float[]{-1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f});
    /**
     * samplerExternalOES compiles only with the extension directive on the first line.
     */
    private static final String OES_FRAGMENT_SHADER = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\n"
            + "varying vec2 interp_tc;\n"
            + "\n"
            + "uniform samplerExternalOES oes_tex;\n"
            + "\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(oes_tex, interp_tc);\n"
            + "}\n";
    /**
     * Static, so every instance shares one crop; it holds four vertices of two floats each, in the
     * same order as positionBuffer: bottom-left, bottom-right, top-left, top-right.
     */
    private static FloatBuffer texCoordBuffer = null;
    private static float viewWidth = 0f;
    private static float viewHeight = 0f;
    /**
     * Nine cells 0.325 wide, spanning u 0 to 0.975 and v 0.025 to 1; in these cells the field
     * named top holds the smaller v value.
     */
    private TexRect[] rects9;
    private TexRect[] rects4;
    // Shader programs keyed by the identity of their fragment shader source.
    private final Map<String, ProgramHandles> programs;

    /**
     * rects4 holds the four quadrants, starting with v 0.5 to 1; programs is an IdentityHashMap,
     * so a lookup finds an entry only when given the same String object used as the key, such as
     * the shader constants.
     */
    public TextureRenderer() {
        rects9 = new TexRect[9];
        rects9[0] = new TexRect(0f, 0.675f, 0.325f, 1f);
        rects9[1] = new TexRect(0.325f, 0.675f, 0.650f, 1f);
        rects9[2] = new TexRect(0.650f, 0.675f, 0.975f, 1f);
        rects9[3] = new TexRect(0f, 0.350f, 0.325f, 0.675f);
        rects9[4] = new TexRect(0.325f, 0.350f, 0.650f, 0.675f);
        rects9[5] = new TexRect(0.650f, 0.35f, 0.975f, 0.675f);
        rects9[6] = new TexRect(0f, 0.025f, 0.325f, 0.35f);
        rects9[7] = new TexRect(0.325f, 0.025f, 0.650f, 0.35f);
        rects9[8] = new TexRect(0.650f, 0.025f, 0.975f, 0.35f);
        rects4 = new TexRect[4];
        rects4[0] = new TexRect(0f, 0.5f, 0.5f, 1f);
        rects4[1] = new TexRect(0.5f, 0.5f, 1f, 1f);
        rects4[2] = new TexRect(0f, 0f, 0.5f, 0.5f);
        rects4[3] = new TexRect(0.5f, 0f, 1f, 0.5f);
        programs = new IdentityHashMap<String, ProgramHandles>();
    }

    /**
     * Stores the size in the shared static fields, as floats.
     */
    public static void setSize(int w, int h) {
        viewWidth = w;
        viewHeight = h;
    }

    /**
     * Uses the box corners in strip order (x,y), (x2,y), (x,y2), (x2,y2), and always returns true.
     */
    public boolean setCrop(TileLayout box) {
        texCoordBuffer = GlUtil.createFloatBuffer(new float[]{box.x, box.y, box.x2, box.y, box.x, box.y2, box.x2, box.y2});
        return true;
    }

    /**
     * nRect 1 selects the whole texture, while 4 or 9 select cell r of the matching grid; r is
     * compared only with the array length, and any other nRect leaves the current crop unchanged
     * yet still returns true.
     */
    public boolean selectRect(int r, int nRect) {
        // Predefined crops
        if (nRect == 1) {
            // The simple one
            texCoordBuffer = GlUtil.createFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
        } else if (nRect == rects4.length) {
            if (r >= rects4.length) {
                return false;
            }
            texCoordBuffer = GlUtil.createFloatBuffer(new float[]{rects4[r].left, rects4[r].top, rects4[r].right, rects4[r].top, rects4[r].left, rects4[r].bottom, rects4[r].right, rects4[r].bottom});
        } else if (nRect == rects9.length) {
            if (r >= rects9.length) {
                return false;
            }
            texCoordBuffer = GlUtil.createFloatBuffer(new float[]{rects9[r].left, rects9[r].top, rects9[r].right, rects9[r].top, rects9[r].left, rects9[r].bottom, rects9[r].right, rects9[r].bottom});
        }
        return true;
    }

    /**
     * A null quad returns false and keeps the previous crop; otherwise the four points are used as
     * given, so they must already be in strip order.
     */
    public boolean setQuad(QuadCoords q) {
        if (q == null) {
            return false;
        }
        texCoordBuffer = GlUtil.createFloatBuffer(new float[]{q.x0, q.y0, q.x1, q.y1, q.x2, q.y2, q.x3, q.y3});
        return true;
    }

    /**
     * Maps a tile's pixel offset to a grid cell: steps of 640 by 360 for 4 tiles and 424 by 240
     * for 9. For example, x=424 and y=240 give n=4, which is u 0.325 to 0.650 and v 0.350 to
     * 0.675. An offset that matches no case falls back to cell 0, and numRects 0 selects the whole
     * texture.
     */
    public void selectRectForSize(int inWidth, int inHeight, int x, int y, int numRects) {
        // Predefined crops
        if (numRects == 0) {
            // The simple one
            texCoordBuffer = GlUtil.createFloatBuffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f});
        } else if (numRects == 4) {
            int n = 0;
            if (x == 0 && y == 0) {
                n = 0;
            } else if (x == 640 && y == 0) {
                n = 1;
            } else if (x == 0 && y == 360) {
                n = 2;
            } else if (x == 640 && y == 360) {
                n = 3;
            }
            texCoordBuffer = GlUtil.createFloatBuffer(new float[]{rects4[n].left, rects4[n].top, rects4[n].right, rects4[n].top, rects4[n].left, rects4[n].bottom, rects4[n].right, rects4[n].bottom});
        } else if (numRects == 9) {
            int n = 0;
            if (x == 0 && y == 0) {
                n = 0;
            } else if (x == 424 && y == 0) {
                n = 1;
            } else if (x == 848 && y == 0) {
                n = 2;
            } else if (x == 0 && y == 240) {
                n = 3;
            } else if (x == 424 && y == 240) {
                n = 4;
            } else if (x == 848 && y == 240) {
                n = 5;
            } else if (x == 0 && y == 480) {
                n = 6;
            } else if (x == 424 && y == 480) {
                n = 7;
            } else if (x == 848 && y == 480) {
                n = 8;
            }
            texCoordBuffer = GlUtil.createFloatBuffer(new float[]{rects9[n].left, rects9[n].top, rects9[n].right, rects9[n].top, rects9[n].left, rects9[n].bottom, rects9[n].right, rects9[n].bottom});
        }
    }

    /**
     * The viewport origin is (x2, y2) and its size is winX by winY. Units 0, 1 and 2 receive the
     * Y, U and V planes, in the same order as the sampler values that bindProgram uploads.
     */
    public void drawFrame(int[] yuvTextures, float[] texMatrix, float[] rotateMatrix, int x, int y, int x2, int y2, int winX, int winY) {
        bindProgram(YUV_FRAGMENT_SHADER, texMatrix, rotateMatrix);
        // Bind the textures.
        for (int i = 0; i < 3; ++i) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, yuvTextures[i]);
        }
        drawViewport(x2, y2, winX, winY);
        // Unbind the textures.
        for (int i = 0; i < 3; ++i) {
            // Leaves units 0 to 2 with no 2D texture bound after the draw.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    /**
     * glClear is not limited by the viewport, so unless a scissor test is enabled it clears the
     * whole colour buffer; the four-vertex strip makes two triangles that cover the viewport.
     */
    private void drawViewport(int x, int y, int x2, int y2) {
        GLES20.glViewport(x, y, x2, y2);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * The first call for a given shader string compiles the program, caches it and looks up its
     * sampler uniforms. Every call then makes the program current and uploads the samplers,
     * attributes and matrices, because the shared buffers and the matrices can change between
     * draws.
     */
    private void bindProgram(String fragmentShader, float[] texMatrix, float[] rotateMatrix) {
        ProgramHandles h;
        if (programs.containsKey(fragmentShader)) {
            h = programs.get(fragmentShader);
        } else {
            h = new ProgramHandles(fragmentShader);
            programs.put(fragmentShader, h);
            final ShaderProgram program = h.shaderProgram;
            program.use();
            // Compares by reference, which matches the identity keys of the map.
            if (fragmentShader == YUV_FRAGMENT_SHADER) {
                h.mainTexLoc = program.getUniformLocation("y_tex");
                h.uTexLoc = program.getUniformLocation("u_tex");
                h.vTexLoc = program.getUniformLocation("v_tex");
            } else if (fragmentShader == RGB_FRAGMENT_SHADER) {
                h.mainTexLoc = program.getUniformLocation("rgb_tex");
            } else if (fragmentShader == OES_FRAGMENT_SHADER) {
                h.mainTexLoc = program.getUniformLocation("oes_tex");
            } else {
                throw new IllegalStateException("Unknown fragment shader: " + fragmentShader);
            }
            GlUtil.checkGlError("Initialize fragment shader uniform values.");
        }
        final ShaderProgram program = h.shaderProgram;
        program.use();
        // A location of -1 marks a sampler that this shader kind lacks, so it is not uploaded.
        if (h.mainTexLoc != -1) {
            GLES20.glUniform1i(h.mainTexLoc, 0);
        }
        if (h.uTexLoc != -1) {
            GLES20.glUniform1i(h.uTexLoc, 1);
        }
        if (h.vTexLoc != -1) {
            GLES20.glUniform1i(h.vTexLoc, 2);
        }
        GLES20.glEnableVertexAttribArray(h.posLoc);
        GLES20.glEnableVertexAttribArray(h.texCoordLoc);
        GLES20.glVertexAttribPointer(h.posLoc, 2, GLES20.GL_FLOAT, false, 0, positionBuffer);
        GLES20.glVertexAttribPointer(h.texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
        // Each matrix must hold at least 16 floats in column-major order, since transpose is
        // false.
        GLES20.glUniformMatrix4fv(h.texMatrixLoc, 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(h.rotateMatrixLoc, 1, false, rotateMatrix, 0);
    }

    /**
     * Releases every cached program and empties the map, so the next bindProgram builds its
     * program again.
     */
    public void release() {
        for (ProgramHandles h : programs.values()) {
            h.shaderProgram.release();
        }
        programs.clear();
    }

    /**
     * Caches the GL locations of one program; the sampler locations start at -1 and are filled in
     * by bindProgram according to the shader kind.
     */
    private static class ProgramHandles {
        public final ShaderProgram shaderProgram;
        public final int texMatrixLoc;
        public final int rotateMatrixLoc;
        public final int posLoc;
        public final int texCoordLoc;
        public int mainTexLoc, vTexLoc, uTexLoc;

        public ProgramHandles(String fragment) {
            shaderProgram = new ShaderProgram(VERTEX_SHADER, fragment);
            texMatrixLoc = shaderProgram.getUniformLocation("texMatrix");
            rotateMatrixLoc = shaderProgram.getUniformLocation("rotateMatrix");
            posLoc = shaderProgram.getAttribLocation("in_pos");
            texCoordLoc = shaderProgram.getAttribLocation("in_tc");
            GLES20.glEnableVertexAttribArray(posLoc);
            GLES20.glEnableVertexAttribArray(texCoordLoc);
            uTexLoc = -1;
            vTexLoc = -1;
            mainTexLoc = -1;
        }
    }

    /**
     * Holds a rectangle in texture coordinates; it is an inner class, so each instance is tied to
     * its renderer.
     */
    private class TexRect {
        public float left, top, right, bottom;

        public TexRect(float left, float top, float right, float bottom) {
            this.left = left;
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }
    }
}

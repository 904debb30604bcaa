/*
 * Shader programs are compiled on the first drawYuv or drawTexture call and kept until release.
 * Each of those methods binds its textures and sampler units, then draw feeds in the current
 * vertex and texture-coordinate buffers, uploads both matrices and draws a four-vertex triangle
 * strip. The two buffers persist across draws until a reset or set method replaces them.
 */
package app.render;

import android.graphics.RectF;
import android.opengl.GLES20;

import app.util2.GlUtil;
import app.util2.ShaderProgram;

import java.nio.FloatBuffer;

/**
 * 把 Y/U/V 三张亮度贴图（或一张 RGB 贴图）画成一个四边形。顶点为 GL 裁剪空间，
 * 顺序同纹理坐标：左下、右下、左上、右上；默认铺满视口、取整张贴图。须在 GL 线程调用。
 */
public class VideoFrameDrawer {
    /**
     * Positions go through mvpMatrix and texture coordinates through texMatrix, keeping only x and
     * y of the result.
     */
    private static final String VERTEX_SHADER =
            "uniform mat4 texMatrix;\n"
                    + "uniform mat4 mvpMatrix;\n"
                    + "attribute vec4 in_pos;\n"
                    + "attribute vec4 in_tc;\n"
                    + "varying vec2 interp_tc;\n"
                    + "void main() {\n"
                    + "    gl_Position = mvpMatrix * in_pos;\n"
                    + "    interp_tc = (texMatrix * in_tc).xy;\n"
                    + "}\n";
    /**
     * Reads the red channel of each of the three textures and mixes them linearly into RGB with
     * alpha 1.
     */
    private static final String YUV_FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 interp_tc;\n"
                    + "uniform sampler2D y_tex;\n"
                    + "uniform sampler2D u_tex;\n"
                    + "uniform sampler2D v_tex;\n"
                    + "void main() {\n"
                    + "  float y = texture2D(y_tex, interp_tc).r * 1.16438;\n"
                    + "  float u = texture2D(u_tex, interp_tc).r;\n"
                    + "  float v = texture2D(v_tex, interp_tc).r;\n"
                    + "  gl_FragColor = vec4(y + 1.59603 * v - 0.874202,"
                    + "                       y - 0.391762 * u - 0.812968 * v + 0.531668,"
                    + "                       y + 2.01723 * u - 1.08563, 1);\n"
                    + "}\n";
    private static final String RGB_FRAGMENT_SHADER =
            "precision mediump float;\n"
                    + "varying vec2 interp_tc;\n"
                    + "uniform sampler2D rgb_tex;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(rgb_tex, interp_tc);\n"
                    + "}\n";
    /**
     * Clip-space corners paired with texture corners: as a strip the four vertices make triangles
     * (0,1,2) and (1,2,3), which together fill the square.
     */
    private static final float[] FULL_VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    private static final float[] FULL_TEX_COORDS = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};

    private FloatBuffer vertices = GlUtil.createFloatBuffer(FULL_VERTICES);
    private FloatBuffer texCoords = GlUtil.createFloatBuffer(FULL_TEX_COORDS);
    private ShaderProgram yuvProgram;
    private ShaderProgram rgbProgram;

    public void resetVertices() {
        vertices = GlUtil.createFloatBuffer(FULL_VERTICES);
    }

    public void resetTexCoords() {
        texCoords = GlUtil.createFloatBuffer(FULL_TEX_COORDS);
    }

    /**
     * Stores the caller's buffer as is, so later writes to it show in the next draw; it must hold
     * 4 pairs of floats in the vertex order.
     */
    public void setTexCoords(FloatBuffer coords) {
        texCoords = coords;
    }

    /**
     * rect 为 GL 裁剪空间，top 在上（top 大于 bottom）
     */
    public void setVerticesFromRect(RectF rect) {
        // new RectF(-0.5f, 0.5f, 0.5f, -0.5f) draws the frame over the middle half of each axis;
        // the corner order matches the texture coordinates, so the image isn't flipped.
        vertices = GlUtil.createFloatBuffer(new float[]{
                rect.left, rect.bottom,
                rect.right, rect.bottom,
                rect.left, rect.top,
                rect.right, rect.top});
    }

    /**
     * textures 依次为 Y、U、V，分别用贴图单元 0、1、2
     */
    public void drawYuv(int[] textures, float[] texMatrix, float[] mvpMatrix) {
        // If ShaderProgram throws, yuvProgram stays null and the next call tries again.
        if (yuvProgram == null) {
            yuvProgram = new ShaderProgram(VERTEX_SHADER, YUV_FRAGMENT_SHADER);
        }
        yuvProgram.use();
        // Sampler uniforms are set after use() because glUniform writes to the program currently
        // in use.
        GLES20.glUniform1i(yuvProgram.getUniformLocation("y_tex"), 0);
        GLES20.glUniform1i(yuvProgram.getUniformLocation("u_tex"), 1);
        GLES20.glUniform1i(yuvProgram.getUniformLocation("v_tex"), 2);
        for (int i = 0; i < 3; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
        }
        draw(yuvProgram, texMatrix, mvpMatrix);
    }

    /**
     * 画 textures[0] 这张 RGB(A) 贴图
     */
    public void drawTexture(int[] textures, float[] texMatrix, float[] mvpMatrix) {
        if (rgbProgram == null) {
            rgbProgram = new ShaderProgram(VERTEX_SHADER, RGB_FRAGMENT_SHADER);
        }
        rgbProgram.use();
        GLES20.glUniform1i(rgbProgram.getUniformLocation("rgb_tex"), 0);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        draw(rgbProgram, texMatrix, mvpMatrix);
    }

    private void draw(ShaderProgram program, float[] texMatrix, float[] mvpMatrix) {
        int posLoc = program.getAttribLocation("in_pos");
        int texCoordLoc = program.getAttribLocation("in_tc");
        // glVertexAttribPointer reads from each buffer's current position, so both are rewound
        // first.
        vertices.position(0);
        texCoords.position(0);
        GLES20.glEnableVertexAttribArray(posLoc);
        GLES20.glVertexAttribPointer(posLoc, 2, GLES20.GL_FLOAT, false, 0, vertices);
        GLES20.glEnableVertexAttribArray(texCoordLoc);
        GLES20.glVertexAttribPointer(texCoordLoc, 2, GLES20.GL_FLOAT, false, 0, texCoords);
        // Each matrix array needs 16 floats in column-major order, as transpose is false.
        GLES20.glUniformMatrix4fv(program.getUniformLocation("texMatrix"), 1, false, texMatrix, 0);
        GLES20.glUniformMatrix4fv(program.getUniformLocation("mvpMatrix"), 1, false, mvpMatrix, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(posLoc);
        GLES20.glDisableVertexAttribArray(texCoordLoc);
        // Clears units 2, 1 and 0 in that order, leaving GL_TEXTURE0 active; after drawTexture,
        // units 1 and 2 are cleared as well.
        for (int i = 2; i >= 0; i--) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        }
    }

    /**
     * Deletes both programs; a later draw builds them again, and the buffers are kept.
     */
    public void release() {
        if (yuvProgram != null) {
            yuvProgram.release();
            yuvProgram = null;
        }
        if (rgbProgram != null) {
            rgbProgram.release();
            rgbProgram = null;
        }
    }
}

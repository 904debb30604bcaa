/*
 * The constructor compiles both shaders, links them and deletes the shader objects; every failure
 * throws RuntimeException with the GL info log after deleting what it created. Other methods pass
 * programId to GL, and release sets it to 0.
 */
package app.util2;

import android.opengl.GLES20;

/**
 * 由顶点与片段着色器源码编译链接成的 GL 程序；须在有当前上下文的 GL 线程上使用
 */
public class ShaderProgram {
    private int programId;

    public ShaderProgram(String vertexShader, String fragmentShader) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexShader);
        int fragment;
        // A failed vertex compile has already deleted its own shader in compile; this catch frees
        // the vertex shader when the fragment shader fails.
        try {
            fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        } catch (RuntimeException e) {
            GLES20.glDeleteShader(vertex);
            throw e;
        }
        programId = GLES20.glCreateProgram();
        GLES20.glAttachShader(programId, vertex);
        GLES20.glAttachShader(programId, fragment);
        GLES20.glLinkProgram(programId);
        int[] status = new int[1];
        GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetProgramInfoLog(programId);
            GLES20.glDeleteShader(vertex);
            GLES20.glDeleteShader(fragment);
            GLES20.glDeleteProgram(programId);
            programId = 0;
            throw new RuntimeException("Could not link program: " + log);
        }
        // 链接后着色器对象不再需要
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        GlUtil.checkGlError("Creating program");
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            String log = GLES20.glGetShaderInfoLog(shader);
            GLES20.glDeleteShader(shader);
            throw new RuntimeException("Could not compile shader " + type + ": " + log);
        }
        return shader;
    }

    public int getProgramId() {
        return programId;
    }

    public void use() {
        GLES20.glUseProgram(programId);
    }

    public int getAttribLocation(String name) {
        // Returns -1 when name is not an active attribute of the program.
        return GLES20.glGetAttribLocation(programId, name);
    }

    public int getUniformLocation(String name) {
        // Returns -1 for an unknown uniform; GL ignores glUniform calls on location -1.
        return GLES20.glGetUniformLocation(programId, name);
    }

    public void release() {
        // The zero check makes repeated release calls harmless; afterwards use() binds program 0.
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
    }
}

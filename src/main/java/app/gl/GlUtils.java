/*
 * Wraps Android's GLES20 calls, plus one GLES30 call, as static methods, and exposes GL enum
 * values as int and float constants, each with a matching getter. The gen and delete methods never
 * hand the caller's int[] to GL directly. They copy it into a plain int[], call GL with offset 0,
 * then write the first count entries back, so generated names reach the caller. Reference
 * arguments are first passed to Intrinsics.checkNotNullParameter with a label.
 * Every call needs a current GL context on the calling thread, and GL's order applies: bind before
 * setting data or parameters, and compile and link before use.
 */
package app.gl;

import android.opengl.GLES20;
import android.opengl.GLES30;
import android.opengl.GLES31;

import androidx.annotation.RequiresApi;

import java.nio.Buffer;
import java.nio.FloatBuffer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class GlUtils {
    public static final int ONE = 1;
    public static final int ZERO = 0;

    public static final int getOne() {
        return ONE;
    }

    public static final int getZero() {
        return ZERO;
    }

    /**
     * Passing null data makes GL reserve size bytes of uninitialized storage for whatever buffer
     * is bound to target, so bindBuffer must come first; usage is only a hint.
     */
    public static final void allocateBuffer(int target, int size, int usage) {
        GLES20.glBufferData(target, size, null, usage);
    }

    /**
     * n must not exceed the array length, since the write-back loop indexes the copy up to n - 1.
     * Example: with 3 names and n = 2, the first two are deleted, all 3 are copied, and only
     * entries 0 and 1 are written back, so entry 2 keeps its value. GL does not clear deleted
     * names, so the array still holds them afterwards.
     */
    public static final void deleteBuffers(int n, @NotNull int[] buffers) {
        Intrinsics.checkNotNullParameter(buffers, "array");
        int size = buffers.length;
        int[] mappedBuffers = new int[size];

        for(int i = 0; i < size; i++) {
            mappedBuffers[i] = buffers[i];
        }
        GLES20.glDeleteBuffers(n, mappedBuffers, 0);
        // Copy elements from mapped back to buffers
        for(int i = 0; i < n; i++) {
            buffers[i] = mappedBuffers[i];
        }
    }

    /**
     * GL writes n fresh names into the copy, and only those n entries are copied back, so the
     * array must be at least n long; with n = 0 nothing is generated or written.
     */
    public static final void genBuffers(int n, @NotNull int[] buffers) {
        Intrinsics.checkNotNullParameter(buffers, "array");
        int size = buffers.length;
        int[] mappedBuffers = new int[size];

        for(int i = 0; i < size; i++) {
            mappedBuffers[i] = buffers[i];
        }
        GLES20.glGenBuffers(n, mappedBuffers, 0);
        // Copy elements from mapped back to buffers
        for(int i = 0; i < n; i++) {
            buffers[i] = mappedBuffers[i];
        }
    }

    @RequiresApi(21)
    public static  final int BUFFER_TYPE_CODE = GLES31.GL_SHADER_STORAGE_BUFFER;

    public static final int getBufferTypeCode() {
        return BUFFER_TYPE_CODE;
    }

    /**
     * Uses GLES30, so this needs an ES 3.0 context; GL binds buffer both to indexed point location
     * and to the generic binding for type.
     */
    public static final void bindBufferBase(int type, int location, int buffer) {
        GLES30.glBindBufferBase(type, location, buffer);
    }

    public static final int VIEWPORT = GLES20.GL_VIEWPORT;

    public static final int getViewport() {
        return VIEWPORT;
    }

    /**
     * Unlike the gen and delete methods, target_array goes to GL as is and is filled from index 0;
     * a query that yields several values needs room for all of them.
     */
    public static final void getIntegerv(int code, @NotNull int[] target_array) {
        Intrinsics.checkNotNullParameter(target_array, "array");
        GLES20.glGetIntegerv(code, target_array, 0);
    }

    /**
     * indices is a client-side index array read during this call from its current position; type
     * must match the element size it holds, and count is a number of indices, not bytes.
     */
    public static final void drawElements(int drawMode, int count, int type, @NotNull Buffer indices) {
        Intrinsics.checkNotNullParameter(indices, "indices");
        GLES20.glDrawElements(drawMode, count, type, indices);
    }

    public static final  void bindBuffer(int type, int buffer) {
        GLES20.glBindBuffer(type, buffer);
    }

    public static final void enableVertexAttribArray(int index) {
        GLES20.glEnableVertexAttribArray(index);
    }

    public static final void disableVertexAttribArray(int index) {
        GLES20.glDisableVertexAttribArray(index);
    }
    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // OpenGLs Rendering
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public static final void drawArrays(int drawMode, int first, int count) {
        // Draws count vertices starting at index first from the enabled attribute arrays, so every
        // attribute the program reads needs vertexAttribPointer and enableVertexAttribArray
        // beforehand.
        GLES20.glDrawArrays(drawMode, first, count);
    }

    public static final int UNSIGNED_BYTE = GLES20.GL_UNSIGNED_BYTE;
    public static final int FLOAT = GLES20.GL_FLOAT;

    public static final int RGBA = GLES20.GL_RGBA;
    public static final int TRIANGLES = GLES20.GL_TRIANGLES;
    public static final int TRIANGLE_FAN = GLES20.GL_TRIANGLE_FAN;
    public static final int TRIANGLE_STRIP = GLES20.GL_TRIANGLE_STRIP;


    public static final int getRgba() {
        return RGBA;
    }

    public static final int getUnsignedByte() {
        return UNSIGNED_BYTE;
    }

    public static final int getFloatType() {
        return FLOAT;
    }

    public static final int getTriangles() {
        return TRIANGLES;
    }

    public static final int getTriangleStrip() {
        return TRIANGLE_STRIP;
    }

    public static final int getTriangleFan() {
        return TRIANGLE_FAN;
    }

    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // OpenGLs Texture
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public static final int TEXTURE0 = GLES20.GL_TEXTURE0;
    public static final int TEXTURE_2D = GLES20.GL_TEXTURE_2D;
    public static final int TEXTURE_MIN_FILTER = GLES20.GL_TEXTURE_MIN_FILTER;
    public static final int TEXTURE_MAG_FILTER = GLES20.GL_TEXTURE_MAG_FILTER;
    public static final int TEXTURE_WRAP_S = GLES20.GL_TEXTURE_WRAP_S;
    public static final int TEXTURE_WRAP_T = GLES20.GL_TEXTURE_WRAP_T;
    public static final int CLAMP_TO_EDGE = GLES20.GL_CLAMP_TO_EDGE;
    public static final float NEAREST = GLES20.GL_NEAREST; // Float 값들은 float로 그대로 사용해야 한다.
    public static final float LINEAR = GLES20.GL_LINEAR;

    /**
     * Selects the unit that later bindTexture and texParameter calls affect, so it must come
     * before them; index is a unit enum, not a zero-based number.
     */
    public static final void activeTexture(int index) {
        GLES20.glActiveTexture(index);
    }

    public static final void texImage2D(
            int target, int level, int internalFormat, int width, int height, int border, int format, int type, @Nullable Buffer pixels
    ) {
        // pixels may be null here and, unlike most reference arguments, is not checked; with null
        // GL only allocates width by height storage, as a texture later attached by
        // framebufferTexture2D needs.
        GLES20.glTexImage2D(target, level, internalFormat, width, height, border, format, type, pixels);
    }

    public static final void bindTexture(int type, int texture) {
        GLES20.glBindTexture(type, texture);
    }


    /**
     * Same copy pattern as genBuffers: the write-back runs to count, not to the array length, so
     * count must not exceed it.
     */
    public static final void genTextures(int count, @NotNull int[] textures) {
        Intrinsics.checkNotNullParameter(textures, "array");
        int n = textures.length;
        int[] mapped = new int[n];

        for(int i = 0; i < n; ++i) {
            mapped[i] = textures[i];
        }

        GLES20.glGenTextures(count, mapped, 0);


        for(int i = 0; i < count; ++i) {
            textures[i] = mapped[i];
        }
    }

    /**
     * Acts on the texture bound to target on the active unit; NEAREST and LINEAR are floats so
     * they fit this overload.
     */
    public static final void texParameterf(int target, int pname, float param) {
        GLES20.glTexParameterf(target, pname, param);
    }

    public static final void texParameteri(int target, int pname, int param) {
        GLES20.glTexParameteri(target, pname, param);
    }
    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // OpenGLs FrameBuffer
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public static final int FRAMEBUFFER = GLES20.GL_FRAMEBUFFER;
    public static final int FRAMEBUFFER_COMPLETE = GLES20.GL_FRAMEBUFFER_COMPLETE;
    public static final int COLOR_ATTACHMENT0 = GLES20.GL_COLOR_ATTACHMENT0;

    /**
     * Follows the genTextures pattern; count must not exceed the array length.
     */
    public static final void genFramebuffers(int count, @NotNull int[] framebuffers) {
        Intrinsics.checkNotNullParameter(framebuffers, "array");
        int n = framebuffers.length;
        int[] mapped = new int[n];

        for(int i = 0; i < n; ++i) {
            mapped[i] = framebuffers[i];
        }

        GLES20.glGenFramebuffers(count, mapped, 0);


        for(int i = 0; i < count; ++i) {
            framebuffers[i] = mapped[i];
        }
    }

    public static final void bindFramebuffer(int target, int framebuffer) {
        GLES20.glBindFramebuffer(target, framebuffer);
    }

    /**
     * Attaches to the framebuffer currently bound to target, so bindFramebuffer comes first; level
     * must be 0 under ES 2.0, and checkFramebufferStatus should be called afterwards.
     */
    public static final void framebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        GLES20.glFramebufferTexture2D(target, attachment, textarget, texture, level);
    }


    /**
     * A texture still attached to the bound framebuffer is detached from it when deleted.
     */
    public static final void deleteTextures(int count, @NotNull int[] textures) {
        Intrinsics.checkNotNullParameter(textures, "array");
        int n = textures.length;
        int[] mapped = new int[n];

        for(int i = 0; i < n; ++i) {
            mapped[i] = textures[i];
        }

        GLES20.glDeleteTextures(count, mapped, 0);


        for(int i = 0; i < count; ++i) {
            textures[i] = mapped[i];
        }
    }

    public static final int checkFramebufferStatus(int target) {
        return GLES20.glCheckFramebufferStatus(target);
    }

    /**
     * If the bound framebuffer is deleted, the binding reverts to 0, the default framebuffer.
     */
    public static final void deleteFramebuffers(int count, @NotNull int[] framebuffers) {
        Intrinsics.checkNotNullParameter(framebuffers, "array");
        int n = framebuffers.length;
        int[] mapped = new int[n];

        for(int i = 0; i < n; ++i) {
            mapped[i] = framebuffers[i];
        }

        GLES20.glDeleteFramebuffers(count, mapped, 0);


        for(int i = 0; i < count; ++i) {
            framebuffers[i] = mapped[i];
        }
    }


    public static final int getFramebuffer() {
        return FRAMEBUFFER;
    }


    public static final int getFramebufferComplete() {
        return FRAMEBUFFER_COMPLETE;
    }

    public static final int getColorAttachment0() {
        return COLOR_ATTACHMENT0;
    }

    public static final int getClampToEdge() {
        return CLAMP_TO_EDGE;
    }

    public static final float getNearest() { // Float 값들은 float로 그대로 사용해야 한다.
        return NEAREST;
    }

    public static final float getLinear() {
        return LINEAR;
    }

    public static final int getTextureWrapS() {
        return TEXTURE_WRAP_S;
    }

    public static final int getTextureWrapT() {
        return TEXTURE_WRAP_T;
    }

    public static final int getTextureMinFilter() {
        return TEXTURE_MIN_FILTER;
    }

    public static final int getTextureMagFilter() {
        return TEXTURE_MAG_FILTER;
    }

    public static final int getTexture0() {
        return TEXTURE0;
    }

    public static final int getTexture2d() {
        return TEXTURE_2D;
    }
    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // OpenGLs Program
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------


    public static final int VERTEX_SHADER = GLES20.GL_VERTEX_SHADER;
    public static final int FRAGMENT_SHADER = GLES20.GL_FRAGMENT_SHADER;
    public static final int CURRENT_PROGRAM = GLES20.GL_CURRENT_PROGRAM;
    public static final int LINK_STATUS = GLES20.GL_LINK_STATUS;

    /**
     * GL returns 0 when it cannot create the object, and the caller sees that 0.
     */
    public static final int createProgram() {
        return GLES20.glCreateProgram();
    }

    public static final void attachShader(int program, int shader) {
        GLES20.glAttachShader(program, shader);
    }

    public static final int createShader(int shaderType) {
        return GLES20.glCreateShader(shaderType);
    }

    public static final void shaderSource(int shader, @NotNull String source) {
        Intrinsics.checkNotNullParameter(source, "source");
        GLES20.glShaderSource(shader, source);
    }


    /**
     * Compile errors are not thrown; read them with getShaderiv and getShaderInfoLog.
     */
    public static final void compileShader(int shader) {
        GLES20.glCompileShader(shader);
    }

    /**
     * The queried value lands in target_array[0]; the array goes straight to GL without copying.
     */
    public static final void getShaderiv(int shader, int pname, @NotNull int[] target_array) {
        Intrinsics.checkNotNullParameter(target_array, "result");
        GLES20.glGetShaderiv(shader, pname, target_array, 0);
    }

    /**
     * Both shaders must be compiled and attached first; success is read through getProgramiv with
     * LINK_STATUS, details through getProgramInfoLog.
     */
    public static final void linkProgram(int program) {
        GLES20.glLinkProgram(program);
    }

    public static final void getProgramiv(int program, int pname, @NotNull  int[] target_array) {
        Intrinsics.checkNotNullParameter(target_array, "result");
        GLES20.glGetProgramiv(program, pname, target_array, 0);
    }

    /**
     * The uniform setters below act on the program installed here, so this call must precede them.
     */
    public static final void useProgram(int program) {
        GLES20.glUseProgram(program);
    }

    /**
     * If program is current, GL defers the deletion until it is no longer in use.
     */
    public static final void deleteProgram(int program) {
        GLES20.glDeleteProgram(program);
    }

    /**
     * A shader still attached to a program is only flagged and is deleted once detached, so
     * deleting it right after linking is allowed.
     */
    public static final void deleteShader(int shader) {
        GLES20.glDeleteShader(shader);
    }


    public static final int getVertexShader() {
        return VERTEX_SHADER;
    }

    public static final int getFragmentShader() {
        return FRAGMENT_SHADER;
    }

    public static final int getCurrentProgram() {
        return CURRENT_PROGRAM;
    }

    public static final int getLinkStatus() {
        return LINK_STATUS;
    }
    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // OpenGLs Debugging
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------


    public static final String getShaderInfoLog(int shader) {
        return GLES20.glGetShaderInfoLog(shader);
    }

    public static final String getProgramInfoLog(int program) {
        return GLES20.glGetProgramInfoLog(program);
    }

    /**
     * Each call returns and clears one recorded error flag, so callers loop until it reports no
     * error to drain them all.
     */
    public static final int getError() {
        return GLES20.glGetError();
    }
    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // OpenGLs Uniform
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public static final int getUniformLocation(int program, @NotNull String name) {
        // GL returns -1 for a name that is not an active uniform, and the value comes back raw;
        // GL ignores a uniform call with location -1.
        Intrinsics.checkNotNullParameter(name, "name");
        return GLES20.glGetUniformLocation(program, name);
    }

    /**
     * value must hold at least 16 times count floats from index 0, in column-major order;
     * transpose must be false under ES 2.0.
     */
    public static final void uniformMatrix4fv(int location, int count, boolean transpose, @NotNull  float[] value) {
        Intrinsics.checkNotNullParameter(value, "value");
        GLES20.glUniformMatrix4fv(location, count, transpose, value, 0);
    }

    /**
     * Reads 4 times count floats from index 0; for example, count = 2 needs value.length of at
     * least 8.
     */
    public static final void uniform4fv(int location, int count, @NotNull float[] value) {
        Intrinsics.checkNotNullParameter(value, "value");
        GLES20.glUniform4fv(location, count, value, 0);
    }

    /**
     * Reads from the buffer's current position, so a buffer just filled with put must be rewound
     * first.
     */
    public static final void uniform4fv(int location, int count, @NotNull FloatBuffer value) {
        Intrinsics.checkNotNullParameter(value, "value");
        GLES20.glUniform4fv(location, count, value);
    }

    public static final void uniformMatrix4fv(int location, int count, boolean transpose, @NotNull FloatBuffer value) {
        Intrinsics.checkNotNullParameter(value, "value");
        GLES20.glUniformMatrix4fv(location, count, transpose, value);
    }


    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // OpenGLs Attribute
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    public static final int getAttribLocation(int program, @NotNull String name) {
        // Returns -1 when name is not an active attribute; that value must not reach
        // enableVertexAttribArray or vertexAttribPointer.
        Intrinsics.checkNotNullParameter(name, "name");
        return GLES20.glGetAttribLocation(program, name);
    }

    /**
     * pointer is a client-side array read at draw time, not here, so it must stay reachable and
     * unchanged until the draw call. Reading starts at its position, and stride 0 means tightly
     * packed groups of vec_size values.
     */
    public static final void vertexAttribPointer(int attrib_index, int vec_size, int data_type, boolean normalized, int stride, @NotNull  Buffer pointer) {
        Intrinsics.checkNotNullParameter(pointer, "pointer");
        GLES20.glVertexAttribPointer(attrib_index, vec_size, data_type, normalized, stride, pointer);
    }

    // --------------------------------------------------------------------------------------------------------------------------------------------------------------------------
    // OpenGLs 확장함수
    //-----------------------------------------------------------------------------------------------------------------------------------------------------------------------------

    // Runs block on a plain copy of the array, then writes back count values starting at offset.
    public static final <T> T useArray(int[] array, int offset, int count, Function1<? super int[], ? extends T> block) {
        // The whole array is copied, but only indices offset through offset + count - 1 are
        // written back, so changes block makes elsewhere in the copy are dropped. Example: length
        // 4, offset 1, count 2 writes back indices 1 and 2. The range end must not exceed the
        // length, or the copy is indexed out of bounds. If count + offset overflows to a negative
        // int, nothing is written back. The result of block.invoke is returned unchanged.
        int size = array.length;
        int[] mapped = new int[size];

        for(int i = 0; i < size; i++) {
            mapped[i] = array[i];
        }

        T result = block.invoke(mapped);
        int end = count + offset;
        for(int i = offset; i < end; i++) {
            array[i] = mapped[i];
        }
        return result;
    }
}

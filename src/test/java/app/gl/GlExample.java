/*
 * Walks GlUtils through one whole GL session under Robolectric and prints what each step returns,
 * with no assertions, so it shows use rather than checking it. main runs the single test through
 * JUnitCore and turns the outcome into the exit code. compile is shared with GlUtilsTest, which
 * builds its program from it and VERTEX. The test keeps a fixed order: shaders compile before the
 * program links, the program is made current before its uniform and attribute are set, the texture
 * is bound and sized before the framebuffer takes it, and every name generated is deleted at the
 * end.
 */
package app.gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A short example of GlUtils, started from the README under Robolectric, whose GLES20 stand-in plays the
 * GPU: a program, a uniform and an attribute, a texture in a framebuffer, a buffer, draws, the error
 * flag, then the deletes. It prints the names and statuses that come back through GlUtils.
 */
@RunWith(RobolectricTestRunner.class)
public class GlExample {
    /**
     * The vertex shader reads one two-component attribute, aPosition, and the fragment shader one
     * vec4 uniform, uColor; run looks both up by these exact names after linking, so a rename here
     * must be made there too.
     */
    static final String VERTEX = "attribute vec2 aPosition; void main() { gl_Position = vec4(aPosition, 0.0, 1.0); }";
    static final String FRAGMENT = "precision mediump float; uniform vec4 uColor; void main() { gl_FragColor = uColor; }";

    /**
     * The exit status is 0 only when the run succeeded and 1 otherwise, including when the test
     * throws.
     */
    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(GlExample.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * Creates, sources and compiles one shader, then reads GL_COMPILE_STATUS into a one-element
     * array and prints it; the shader name is returned whatever that status is, so a failed
     * compile shows only in the printed line.
     */
    static int compile(int type, String source) {
        int shader = GlUtils.createShader(type);
        GlUtils.shaderSource(shader, source);
        GlUtils.compileShader(shader);
        int[] status = new int[1];
        GlUtils.getShaderiv(shader, GLES20.GL_COMPILE_STATUS, status);
        System.out.println("shader " + shader + " compile status " + status[0]);
        return shader;
    }

    @Test
    public void run() {
        int vertexShader = compile(GlUtils.VERTEX_SHADER, VERTEX);
        int fragmentShader = compile(GlUtils.FRAGMENT_SHADER, FRAGMENT);
        int program = GlUtils.createProgram();
        GlUtils.attachShader(program, vertexShader);
        GlUtils.attachShader(program, fragmentShader);
        GlUtils.linkProgram(program);
        int[] status = new int[1];
        GlUtils.getProgramiv(program, GlUtils.LINK_STATUS, status);
        System.out.println("program " + program + " link status " + status[0]);
        GlUtils.useProgram(program);

        int color = GlUtils.getUniformLocation(program, "uColor");
        GlUtils.uniform4fv(color, 1, new float[]{1f, 0.5f, 0f, 1f});
        int position = GlUtils.getAttribLocation(program, "aPosition");
        // 32 bytes hold the eight floats of four corner points at 4 bytes each; native order is
        // the byte order GL reads from a direct buffer, and rewind after put moves the position
        // back to 0 so vertexAttribPointer starts at the first float.
        FloatBuffer square = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder()).asFloatBuffer();
        square.put(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f}).rewind();
        // Stride 0 means the two floats of each point are tightly packed, one point after the
        // other.
        GlUtils.vertexAttribPointer(position, 2, GlUtils.FLOAT, false, 0, square);
        GlUtils.enableVertexAttribArray(position);
        System.out.println("uniform uColor at " + color + ", attribute aPosition at " + position);

        int[] textures = new int[1];
        GlUtils.genTextures(1, textures);
        GlUtils.activeTexture(GlUtils.TEXTURE0);
        GlUtils.bindTexture(GlUtils.TEXTURE_2D, textures[0]);
        // Minification uses NEAREST and magnification LINEAR through texParameterf, while the two
        // wrap modes go through texParameteri.
        GlUtils.texParameterf(GlUtils.TEXTURE_2D, GlUtils.TEXTURE_MIN_FILTER, GlUtils.NEAREST);
        GlUtils.texParameterf(GlUtils.TEXTURE_2D, GlUtils.TEXTURE_MAG_FILTER, GlUtils.LINEAR);
        GlUtils.texParameteri(GlUtils.TEXTURE_2D, GlUtils.TEXTURE_WRAP_S, GlUtils.CLAMP_TO_EDGE);
        GlUtils.texParameteri(GlUtils.TEXTURE_2D, GlUtils.TEXTURE_WRAP_T, GlUtils.CLAMP_TO_EDGE);
        // A null pixel buffer allocates a 64 by 64 RGBA texture without filling it, which is
        // enough for it to act as the framebuffer's colour attachment.
        GlUtils.texImage2D(GlUtils.TEXTURE_2D, 0, GlUtils.RGBA, 64, 64, 0, GlUtils.RGBA, GlUtils.UNSIGNED_BYTE, null);
        int[] framebuffers = new int[1];
        GlUtils.genFramebuffers(1, framebuffers);
        GlUtils.bindFramebuffer(GlUtils.FRAMEBUFFER, framebuffers[0]);
        GlUtils.framebufferTexture2D(GlUtils.FRAMEBUFFER, GlUtils.COLOR_ATTACHMENT0, GlUtils.TEXTURE_2D, textures[0], 0);
        // The status is only printed, with a complete or incomplete marker, not asserted.
        int complete = GlUtils.checkFramebufferStatus(GlUtils.FRAMEBUFFER);
        System.out.println("texture " + textures[0] + " in framebuffer " + framebuffers[0] + ", status " + complete
                + (complete == GlUtils.FRAMEBUFFER_COMPLETE ? " (complete)" : " (incomplete)"));

        int[] buffers = new int[1];
        GlUtils.genBuffers(1, buffers);
        GlUtils.bindBuffer(GLES20.GL_ARRAY_BUFFER, buffers[0]);
        // Reserves 32 bytes in the bound array buffer, the size of the square's vertex data,
        // without uploading that data.
        GlUtils.allocateBuffer(GLES20.GL_ARRAY_BUFFER, 32, GLES20.GL_STATIC_DRAW);
        System.out.println("buffer " + buffers[0]);

        // Four vertices as a strip form the square; the indexed draw covers the same square as two
        // triangles, 0-1-2 and 2-1-3, read from a client-side short buffer.
        GlUtils.drawArrays(GlUtils.TRIANGLE_STRIP, 0, 4);
        GlUtils.drawElements(GlUtils.TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, ShortBuffer.wrap(new short[]{0, 1, 2, 2, 1, 3}));
        // Reads the GL error flag once, after all the calls above.
        System.out.println("getError " + GlUtils.getError());

        // The framebuffer is deleted before the texture attached to it, and the shaders before the
        // program that holds them.
        GlUtils.disableVertexAttribArray(position);
        GlUtils.deleteFramebuffers(1, framebuffers);
        GlUtils.deleteTextures(1, textures);
        GlUtils.deleteBuffers(1, buffers);
        GlUtils.deleteShader(vertexShader);
        GlUtils.deleteShader(fragmentShader);
        GlUtils.deleteProgram(program);
        System.out.println("deleted framebuffer, texture, buffer, shaders and program");
    }
}

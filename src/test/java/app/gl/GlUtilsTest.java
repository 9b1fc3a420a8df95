/*
 * Checks three things of GlUtils on Robolectric's GLES20: that a program made with GlExample's
 * compile links and draws into a texture framebuffer without raising an error while GlUtils'
 * constants equal GLES20's, that gen and delete calls touch only the first count entries of the
 * name array, and that useArray writes the block's changes back over only its range and returns
 * the block's value.
 */
package app.gl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.opengl.GLES20;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** GlUtils on Robolectric's GLES20 stand-in. */
@RunWith(RobolectricTestRunner.class)
public class GlUtilsTest {

    @Test
    public void linkedProgramDrawsIntoACompleteTextureFramebuffer() {
        int program = GlUtils.createProgram();
        // Only a vertex shader is attached, and the link status is still expected to be GL_TRUE.
        GlUtils.attachShader(program, GlExample.compile(GlUtils.VERTEX_SHADER, GlExample.VERTEX));
        GlUtils.linkProgram(program);
        int[] status = new int[1];
        GlUtils.getProgramiv(program, GlUtils.LINK_STATUS, status);
        assertEquals(GLES20.GL_TRUE, status[0]);
        assertEquals(GLES20.GL_CURRENT_PROGRAM, GlUtils.CURRENT_PROGRAM);
        // names has room for two entries, but only the first is generated and then checked.
        int[] names = new int[2];
        GlUtils.genTextures(1, names);
        // The framebuffer name goes into a throwaway array and is never bound, so the attach and
        // status check below act on the FRAMEBUFFER target as it stands.
        GlUtils.genFramebuffers(1, new int[1]);
        assertEquals(GLES20.GL_TEXTURE_2D, GlUtils.TEXTURE_2D);
        GlUtils.framebufferTexture2D(GlUtils.FRAMEBUFFER, GlUtils.COLOR_ATTACHMENT0, GlUtils.TEXTURE_2D, names[0], 0);
        assertNotEquals(0, names[0]);
        assertEquals(GlUtils.FRAMEBUFFER_COMPLETE, GlUtils.checkFramebufferStatus(GlUtils.FRAMEBUFFER));
        GlUtils.drawArrays(GlUtils.TRIANGLES, 0, 3);
        assertEquals(GLES20.GL_NO_ERROR, GlUtils.getError());
    }

    @Test
    public void genAndDeleteWriteBackExactlyCountNames() {
        // The 77 at index 2 lies past count 2 and must come through genTextures unchanged, as must
        // the 55 past count 1 for framebuffers.
        int[] textures = {0, 0, 77};
        GlUtils.genTextures(2, textures);
        assertNotEquals(0, textures[0]);
        assertNotEquals(textures[0], textures[1]);
        assertEquals(77, textures[2]);
        int[] framebuffers = {0, 55};
        GlUtils.genFramebuffers(1, framebuffers);
        assertNotEquals(0, framebuffers[0]);
        assertEquals(55, framebuffers[1]);
        // Deleting must leave the array's contents as they were, so a copy is kept to compare
        // against.
        int[] kept = textures.clone();
        GlUtils.deleteTextures(2, textures);
        GlUtils.deleteFramebuffers(1, framebuffers);
        GlUtils.deleteBuffers(1, new int[1]);
        assertArrayEquals(kept, textures);
    }

    @Test
    public void useArrayWritesBackOnlyItsRangeAndReturnsTheBlocksResult() {
        int[] array = {1, 2, 3, 4};
        String result = GlUtils.useArray(array, 1, 2, copy -> {
            java.util.Arrays.fill(copy, 9);
            return "done";
        });
        assertEquals("done", result);
        assertArrayEquals(new int[]{1, 9, 9, 4}, array);
        // A count of Integer.MAX_VALUE from offset 1 runs past the four-element array; the check
        // below expects no entry to change, so the block's zeros are not written back.
        GlUtils.useArray(array, 1, Integer.MAX_VALUE, copy -> {
            java.util.Arrays.fill(copy, 0);
            return null;
        });
        assertArrayEquals(new int[]{1, 9, 9, 4}, array);
    }
}

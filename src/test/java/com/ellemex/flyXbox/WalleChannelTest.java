package com.ellemex.flyXbox;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** getChannel's reading of the channel JSON from the APK signing block of a zip made here. */
@RunWith(RobolectricTestRunner.class)
public class WalleChannelTest {

    /** An APK signing block holding one id-value pair. */
    static byte[] signingBlock(int id, String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        int total = 8 + 12 + bytes.length + 24;
        ByteBuffer block = ByteBuffer.allocate(total).order(ByteOrder.LITTLE_ENDIAN);
        block.putLong(total - 8).putLong(4 + bytes.length).putInt(id).put(bytes).putLong(total - 8);
        block.put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        return block.array();
    }

    /** A zip of some entry bytes, then the block, an empty central directory and the end record with its comment. */
    static File apk(byte[] block, String comment) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[40]);
        out.write(block);
        ByteBuffer eocd = ByteBuffer.allocate(22 + comment.length()).order(ByteOrder.LITTLE_ENDIAN);
        eocd.putInt(0x06054b50).putLong(0).putInt(0).putInt(out.size()).putShort((short) comment.length());
        eocd.put(comment.getBytes(StandardCharsets.US_ASCII));
        out.write(eocd.array());
        File file = File.createTempFile("base", ".apk");
        Files.write(file.toPath(), out.toByteArray());
        return file;
    }

    static String channelOf(File apk) {
        MainActivity activity = MainActivityTest.launcherStart();
        activity.getApplicationInfo().sourceDir = apk.getPath();
        return (String) new DartSide(activity).call("device", "getChannel", null).value;
    }

    @Test
    public void channelIsFoundBehindAZipCommentAndTrimmed() throws Exception {
        assertEquals("store9", channelOf(apk(signingBlock(0x71777777, "{\"channel\":\" store9 \"}"), "PK\u0005\u0006 comment")));
    }

    @Test
    public void anythingButAWellFormedBlockWithTheChannelPairGivesUnknown() throws Exception {
        byte[] good = signingBlock(0x71777777, "{\"channel\":\"store9\"}");
        assertEquals("unknown", channelOf(apk(new byte[0], "")));
        byte[] badMagic = good.clone();
        badMagic[badMagic.length - 1] = '3';
        assertEquals("unknown", channelOf(apk(badMagic, "")));
        byte[] badSize = good.clone();
        badSize[0]++;
        assertEquals("unknown", channelOf(apk(badSize, "")));
        byte[] pairTooLong = good.clone();
        pairTooLong[8] += 100;
        assertEquals("unknown", channelOf(apk(pairTooLong, "")));
        assertEquals("unknown", channelOf(apk(signingBlock(0x7109871a, "{\"channel\":\"store9\"}"), "")));
        assertEquals("unknown", channelOf(apk(signingBlock(0x71777777, "{\"channel\":\"  \"}"), "")));
        File tiny = File.createTempFile("tiny", ".apk");
        assertEquals("unknown", channelOf(tiny));
    }
}

/*
 * Checks reading manifest meta-data, compares the MD5 helper over files, paths, streams, byte
 * ranges and raw bytes against the JDK digest, and checks toasts shown from game code.
 */
package com.tencent.tmgp.dzjz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Toast;

import com.alipay.share.sdk.openapi.algorithm.MD5;
import com.cyranix.tools.framepackage.ApplicationInformation;
import com.cyranix.tools.framepackage.GameJNIPlatform;
import com.cyranix.update.framepackage.OdaoTools;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Random;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ToolsTest extends AppTestBase {

	/**
	 * Reference digest: %032x keeps leading zeros, and signum 1 keeps the BigInteger positive.
	 */
	private static String md5(byte[] data, int offset, int length) throws Exception {
		MessageDigest digest = MessageDigest.getInstance("MD5");
		digest.update(data, offset, length);
		return String.format("%032x", new BigInteger(1, digest.digest()));
	}

	@Test
	public void manifestMetaDataAndAbsentKey() throws Exception {
		assertEquals("http://localhost:8080/order",
				ApplicationInformation.getApplicationXMLConfig("U8_ORDER_URL", "getString"));
		// An absent key yields "1".
		assertEquals("1", ApplicationInformation.getApplicationXMLConfig("NO_SUCH_KEY", ""));
		// A manifest with no meta-data at all has no bundle: the key is absent just the same.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData = null;
		assertEquals("1", ApplicationInformation.getApplicationXMLConfig("U8_ORDER_URL", "getString"));
	}

	@Test
	public void md5OfFilesPathsStreamsAndBytes() throws Exception {
		byte[] data = new byte[300000];
		// A fixed seed gives the same 300000 bytes on every run.
		new Random(7).nextBytes(data);
		File file = File.createTempFile("md5", ".bin");
		Files.write(file.toPath(), data);
		File small = File.createTempFile("md5", ".txt");
		Files.write(small.toPath(), "lobby".getBytes("UTF-8"));

		assertEquals(md5("lobby".getBytes("UTF-8"), 0, 5), MD5.getMD5(small));
		assertEquals(MD5.getMD5(small), MD5.getMD5(small.getPath()));
		assertEquals(md5(data, 0, data.length), MD5.getMD5(new FileInputStream(file), 4096));
		// An offset of 1000 and a length of 150000 hash bytes 1000 through 150999.
		assertEquals(md5(data, 1000, 150000), MD5.getMD5(file, 1000, 150000));
		assertEquals(md5(data, 1000, 150000), MD5.getMD5(file.getPath(), 1000, 150000));
		// The range runs past the end, since 299000 + 150000 exceeds 300000. The result matches
		// the last 1000 bytes, so the length is cut at the end of the file.
		assertEquals(md5(data, 299000, 1000), MD5.getMD5(file, 299000, 150000));
		// A negative offset, a zero length and a missing path each give null.
		assertNull(MD5.getMD5(file, -1, 10));
		assertNull(MD5.getMD5(file, 0, 0));
		assertNull(MD5.getMD5(new File(file.getPath() + ".missing").getPath()));

		// The known digest of abc; getRawDigest yields the same 16 bytes unformatted.
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.getMessageDigest("abc".getBytes("UTF-8")));
		assertEquals("900150983cd24fb0d6963f7d28e17f72",
				String.format("%032x", new BigInteger(1, MD5.getRawDigest("abc".getBytes("UTF-8")))));
	}

	@Test
	public void gameShowsToast() {
		GameJNIPlatform.ShowAndroidToast("欢迎回来");
		// The toast shows only after the main looper runs what ShowAndroidToast posted.
		idle();
		assertEquals("欢迎回来", ShadowToast.getTextOfLatestToast());
		OdaoTools.showToast(activity, "下载完成", Toast.LENGTH_LONG);
		idle();
		assertTrue(ShadowToast.showedToast("下载完成"));
	}
}

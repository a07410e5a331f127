/*
 * Feeds a synchronised trace stream through SWOParserThread and checks the btsnoop records it
 * writes. The records helper, shared with HCIParserTest, turns a log buffer into comparable
 * strings and can be rerun while the writer thread is still appending.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class CaptureTest {

	/** Each complete btsnoop record as "flags: hex bytes"; checks that both lengths match the bytes. */
	static List<String> records(byte[] log) throws IOException {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(log));
		List<String> found = new ArrayList<String>();
		// 24 is the record header size: two length words, flags, a drop count and an 8-byte
		// timestamp.
		while (in.available() >= 24) {
			int originalLength = in.readInt();
			assertEquals(originalLength, in.readInt());
			int flags = in.readInt();
			in.readInt();
			in.readLong();
			// A record whose data is still being written is left for a later call instead of
			// failing on a short read.
			if (in.available() < originalLength) {
				break;
			}
			StringBuilder text = new StringBuilder(flags + ":");
			for (int i = 0; i < originalLength; i++) {
				text.append(String.format(" %02X", in.readUnsignedByte()));
			}
			found.add(text.toString());
		}
		return found;
	}

	@Test
	public void swoStreamBecomesCommandAndEventRecords() throws Exception {
		HCIByteQueue swo = new HCIByteQueue();
		for (int b : new int[] {0x00, 0x00, 0x00, 0x00, 0x00, 0x80}) {
			swo.put(b);
		}
		// Command bytes go under header 0x8E and event bytes under 0x86; the expected records show
		// these become flags 2 and flags 3.
		for (int b : new int[] {0x01, 0x03, 0x0C, 0x00}) {
			swo.put(0x8E);
			swo.put(b);
			swo.put(0x00);
		}
		for (int b : new int[] {0x04, 0x0E, 0x04, 0x01, 0x03, 0x0C, 0x00}) {
			swo.put(0x86);
			swo.put(b);
			swo.put(0x00);
		}
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		Thread capture = new Thread(new SWOParserThread(swo, new DataOutputStream(log)));
		capture.setDaemon(true);
		capture.start();

		List<String> found = records(log.toByteArray());
		// The capture thread runs alongside the test, so the buffer is re-parsed every 20 ms until
		// two records appear or five seconds pass.
		for (long deadline = System.currentTimeMillis() + 5000; found.size() < 2
				&& System.currentTimeMillis() < deadline; found = records(log.toByteArray())) {
			Thread.sleep(20);
		}
		assertEquals(2, found.size());
		assertTrue(found.contains("2: 01 03 0C 00"));
		assertTrue(found.contains("3: 04 0E 04 01 03 0C 00"));
	}
}

/*
 * Drives HCIParser byte by byte with raw HCI packets, each led by its packet-type byte. It
 * compares the btsnoop records written, read back by CaptureTest.records as flag-prefixed hex
 * strings.
 */
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class HCIParserTest {

	static List<String> written(int... bytes) throws Exception {
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		HCIParser parser = new HCIParser(new DataOutputStream(log));
		for (int b : bytes) {
			parser.put(b);
		}
		return CaptureTest.records(log.toByteArray());
	}

	@Test
	public void commandWithOpcodeOutsideRangesIsDropped() throws Exception {
		// Opcode bytes 00 24 give 0x2400. That command yields no record, yet parsing resumes at
		// the following command.
		assertEquals(Arrays.asList("2: 01 03 0C 00"), written(0x01, 0x00, 0x24, 0x00, 0x01, 0x03, 0x0C, 0x00));
		assertEquals(Arrays.asList("2: 01 01 20 00"), written(0x01, 0x01, 0x20, 0x00));
	}

	@Test
	public void leMetaEventIsWritten() throws Exception {
		assertEquals(Arrays.asList("3: 04 3E 03 01 02 03"), written(0x04, 0x3E, 0x03, 0x01, 0x02, 0x03));
	}

	@Test
	public void scoPacketHasOneLengthByte() throws Exception {
		// The SCO header is a two-byte handle plus one length byte, so 0x02 covers AA BB and the
		// next byte starts a new command.
		assertEquals(Arrays.asList("1: 03 41 00 02 AA BB", "2: 01 03 0C 00"),
				written(0x03, 0x41, 0x00, 0x02, 0xAA, 0xBB, 0x01, 0x03, 0x0C, 0x00));
	}

	@Test
	public void commandAndScoLongerThan125BytesAreWritten() throws Exception {
		int[] bytes = new int[4 + 248 + 4 + 200];
		Arrays.fill(bytes, 0x41);
		System.arraycopy(new int[] {0x01, 0x13, 0x0C, 248}, 0, bytes, 0, 4);
		System.arraycopy(new int[] {0x03, 0x41, 0x00, 200}, 0, bytes, 252, 4);
		List<String> found = written(bytes);
		assertEquals(2, found.size());
		// Splitting on spaces gives the flags token plus one token per byte, hence the minus one.
		// 248 and 200 are lengths taken from each fourth header byte.
		assertEquals(4 + 248, found.get(0).split(" ").length - 1);
		assertEquals(4 + 200, found.get(1).split(" ").length - 1);
	}

	@Test
	public void aclDirectionFollowsFirstCommand() throws Exception {
		// The same ACL packet gets flags 0 after a command has been seen and flags 1 when it comes
		// first.
		assertEquals(Arrays.asList("2: 01 03 0C 00", "0: 02 01 00 01 00 AA"),
				written(0x01, 0x03, 0x0C, 0x00, 0x02, 0x01, 0x00, 0x01, 0x00, 0xAA));
		assertEquals(Arrays.asList("1: 02 01 00 01 00 AA"), written(0x02, 0x01, 0x00, 0x01, 0x00, 0xAA));
	}
}

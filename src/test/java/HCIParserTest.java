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
		assertEquals(Arrays.asList("2: 01 03 0C 00"), written(0x01, 0x00, 0x20, 0x00, 0x01, 0x03, 0x0C, 0x00));
	}

	@Test
	public void eventCodeAbove45IsDropped() throws Exception {
		assertEquals(Arrays.asList("3: 04 0E 00"), written(0x04, 0x2E, 0x04, 0x0E, 0x00));
	}

	@Test
	public void scoLengthAbove125IsDropped() throws Exception {
		assertEquals(Arrays.asList("2: 01 03 0C 00"), written(0x03, 0x01, 0x00, 0x7E, 0x00, 0x01, 0x03, 0x0C, 0x00));
	}

	@Test
	public void aclDirectionFollowsFirstCommand() throws Exception {
		assertEquals(Arrays.asList("2: 01 03 0C 00", "0: 02 01 00 01 00 AA"),
				written(0x01, 0x03, 0x0C, 0x00, 0x02, 0x01, 0x00, 0x01, 0x00, 0xAA));
		assertEquals(Arrays.asList("1: 02 01 00 01 00 AA"), written(0x02, 0x01, 0x00, 0x01, 0x00, 0xAA));
	}
}

/*
 * Feeds trace bytes to SWOParser and checks which bytes it routes into the tx and rx
 * HCIByteQueues. The tests cover sync detection, skipped packet kinds and overflow recovery.
 */
import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class SWOParserTest {

	static final int[] SYNC = {0x00, 0x00, 0x00, 0x00, 0x00, 0x80};

	/**
	 * JUnit creates a new instance per test, so each test starts with empty queues and a parser
	 * that has not yet seen SYNC.
	 */
	HCIByteQueue tx = new HCIByteQueue();
	HCIByteQueue rx = new HCIByteQueue();
	SWOParser parser = new SWOParser(tx, rx);

	void put(int... bytes) {
		for (int b : bytes) {
			parser.put(b);
		}
	}

	static Object[] queued(HCIByteQueue queue) {
		// Queued bytes compare equal to boxed int literals, so the expected Object arrays match by
		// value.
		return queue.hci_queue.toArray();
	}

	@Test
	public void bytesBeforeSyncReachNoQueue() {
		put(0x8E, 0x01, 0x00, 0x86, 0x04, 0x00);
		put(SYNC);
		put(0x8E, 0x02, 0x00);
		// Only the packet after SYNC reaches a queue. A 0x8E header feeds tx and a 0x86 header
		// feeds rx.
		assertArrayEquals(new Object[] {0x02}, queued(tx));
		assertArrayEquals(new Object[] {}, queued(rx));
	}

	@Test
	public void timestampExtensionAndPcSamplePacketsAreSkipped() {
		put(SYNC);
		put(0x8E, 0x01, 0x00);
		put(0xC0, 0x8E, 0x05);          // local timestamp, continued
		put(0x88, 0x86, 0x05);          // extension, continued
		put(0x17, 0x8E, 0x05, 0x00, 0x00); // PC sample
		put(0x86, 0x04, 0x00);
		assertArrayEquals(new Object[] {0x01}, queued(tx));
		assertArrayEquals(new Object[] {0x04}, queued(rx));
	}

	@Test
	public void overflowDropsEverythingUpToNextSync() {
		put(SYNC);
		// 0x70 also discards the following 0x8E and 0x86 packets, until the second SYNC.
		put(0x70, 0x8E, 0x05, 0x00, 0x86, 0x06, 0x00);
		put(SYNC);
		put(0x8E, 0x07, 0x00);
		assertArrayEquals(new Object[] {0x07}, queued(tx));
		assertArrayEquals(new Object[] {}, queued(rx));
	}

	@Test
	public void globalTimestamp2AndSizeZeroHeadersAreSkipped() {
		put(SYNC);
		put(0xB4, 0x81, 0x82, 0x83, 0x04); // second global timestamp, continued
		put(0x84);                      // hardware source header with size bits zero
		put(0x8E, 0x07, 0x00);
		assertArrayEquals(new Object[] {0x07}, queued(tx));
	}

	@Test
	public void fourBytePayloadQueuesItsThirdByte() {
		put(SYNC);
		put(0x8F, 0x11, 0x22, 0x33, 0x44);
		assertArrayEquals(new Object[] {0x33}, queued(tx));
	}

	@Test
	public void oneByteItmPacketIsSkipped() {
		put(SYNC);
		// 0x01 takes the next 0x8E as its lone payload byte, so only the second 0x8E starts a
		// queued packet.
		put(0x01, 0x8E, 0x8E, 0x07, 0x00);
		assertArrayEquals(new Object[] {0x07}, queued(tx));
	}
}

/*
 * Turns the byte stream into btsnoop records. put waits for a packet-type byte from 1 to 4 and
 * creates the matching assembler. It then feeds that assembler bytes until it returns a record,
 * which is written and flushed before the next type byte is awaited.
 */
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

class HCIParser {

	HciPacInterface hci_packet = null;
	ParseState state;
	SnoopPacketRecord pacRecord = null;
	DataOutputStream dataout;
	RWType dir = RWType.NONE;

	long ts = 0;

	public HCIParser(DataOutputStream out) {
		this.state = ParseState.GET_START_CODE;
		this.dataout = out;
	}

	void put(int value) {

		switch (state) {
			case GET_START_CODE:
				if (value == 1) {  // CMD
					// Microseconds from a monotonic clock, so only differences between records
					// carry meaning.
					ts = TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
					if (dir == RWType.NONE)
						dir = RWType.WRITE;
					hci_packet = new HCICmd(ts, RWType.WRITE); //Todo dir
					state = ParseState.CONSUME_DATA;
				} else if (value == 2) {  // ACL Data
					ts = TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
					hci_packet = new ACLData(ts, dir);
					state = ParseState.CONSUME_DATA;
				} else if (value == 3) { //SCO Data
					ts = TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
					hci_packet = new SCOData(ts, dir);
					state = ParseState.CONSUME_DATA;
				} else if (value == 4) { //Event
					ts = TimeUnit.NANOSECONDS.toMicros(System.nanoTime());
					if (dir == RWType.NONE)
						dir = RWType.READ;
					hci_packet = new HCIEvent(ts, RWType.READ); //Todo dir
					state = ParseState.CONSUME_DATA;
				}
				// Any other byte is dropped here, so noise is skipped until a valid type byte
				// arrives.
				break;
			case CONSUME_DATA:
				pacRecord = hci_packet.add(value);
				if (pacRecord != null) {
					try {
						pacRecord.save(dataout);
						dataout.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
					state = ParseState.GET_START_CODE;
				}
				break;
		}
	}

}

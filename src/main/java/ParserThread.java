/*
 * Takes bytes from the queue one by one, blocking while it is empty, and feeds each to its own
 * HCIParser forever.
 */
import java.io.DataOutputStream;

class ParserThread implements Runnable {
	HCIByteQueue hci_queue = null;
	HCIParser parser = null;

	public ParserThread(HCIByteQueue queue, DataOutputStream dataout) {
		this.hci_queue = queue;
		this.parser = new HCIParser(dataout);
	}

	@Override
	public void run() {
		System.out.println("Parser thread started !!");
		while (true) {
			parser.put(hci_queue.get());
		}
	}
}

/*
 * Blocking byte queue between the serial reader and the parser, holding up to 102400 entries.
 */
import java.util.concurrent.ArrayBlockingQueue;

class HCIByteQueue {

	ArrayBlockingQueue<Integer> hci_queue = new ArrayBlockingQueue<Integer>(100 * 1024);

	public HCIByteQueue() {

	}

	public void put(Integer item) {
		try {
			hci_queue.put(item);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public Integer get() {
		Integer item = null;
		try {
			// Blocks until a byte arrives; if interrupted, the method returns null.
			item = hci_queue.take();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return item;
	}

}

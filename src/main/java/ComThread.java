/*
 * Reads the serial port in 1024-byte chunks on its own thread and pushes each byte into a shared
 * HCIByteQueue, after starting a SWOParserThread on that queue and the output stream.
 */
import com.fazecast.jSerialComm.SerialPort;

import java.io.DataOutputStream;

class ComThread implements Runnable {

	SerialPort sp = null;
	HCIByteQueue com1_queue;
	byte[] readBuffer = null;
	SWOParserThread pthread = null;
	DataOutputStream dataout = null;

	public ComThread(SerialPort port, DataOutputStream dos) {
		this.sp = port;
		this.dataout = dos;
		com1_queue = new HCIByteQueue();
		readBuffer = new byte[1024];
	}

	@Override
	public void run() {
		System.out.println("Com thread started on " + sp.getSystemPortName());
		pthread = new SWOParserThread(com1_queue, dataout);
		Thread t1 = new Thread(pthread);

		t1.start();
		while (true) {
			int numRead = sp.readBytes(readBuffer, readBuffer.length);
			synchronized (ComThread.class) {
				for (int i = 0; i < numRead; i++) {
					// The cast keeps Java's signed byte, so 0x80 and above arrive as negative
					// ints.
					com1_queue.put((int) readBuffer[i]);
				}
			}
		}
	}

}

/*
 * Runs the SWO decoding pipeline. The constructor wires an SWOParser to two new queues, and run
 * starts one ParserThread on each queue, both writing to the same output stream. It then feeds
 * every input byte to the parser in a loop that never ends.
 */
import java.io.DataOutputStream;

class SWOParserThread implements Runnable {
	HCIByteQueue hci_queue=null;
	SWOParser parser=null;
	HCIByteQueue tx_queue;
	HCIByteQueue rx_queue;
	DataOutputStream dataout;
	ParserThread pthread1;
	ParserThread pthread2;
	
	public SWOParserThread(HCIByteQueue queue,DataOutputStream dataout) {
		hci_queue=queue;
		tx_queue=new HCIByteQueue();
		rx_queue=new HCIByteQueue();
		this.dataout=dataout;
		parser=new SWOParser(tx_queue,rx_queue);
	}

	@Override
	public void run() {
		System.out.println("SWO Parser thread started !!");
		pthread1=new ParserThread(tx_queue,dataout);
		Thread t1=new Thread(pthread1);
		t1.start();
		pthread2=new ParserThread(rx_queue,dataout);
		Thread t2=new Thread(pthread2);
		t2.start();
		
		while(true) {
			parser.put(hci_queue.get());
		}		
	}

}

/*
 * Builds one packet record from bytes added one at a time and writes it as a fixed header followed
 * by the data. The direction chosen at construction and the first data byte set the flag bits.
 * save writes the lengths, flags, drop count and timestamp before the bytes, and writes nothing
 * after setBad.
 */
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

class SnoopPacketRecord {
	private int originalLength;
	private int includedLength;
	private int packetFlags;
	private int cumDrops;
	private long timeStamp;
	private ArrayList<Integer> packetData;
	private Boolean goodPacket=true;
	private RWType recType;
	static int frameCount=0;
	
	
	public SnoopPacketRecord(RWType r,long epoch_time) {
		packetData=new ArrayList<Integer>();
		originalLength=0;
		includedLength=0;
		packetFlags=0;
		cumDrops=0;
		timeStamp=0;
		recType=r;
		if(recType==RWType.WRITE) {
			packetFlags=0x00;
		}
		else {
			packetFlags=0x01;
		}
		timeStamp=epoch_time;
		
	}
	public void add(int data) {		
		if(packetData.size()==0) {
			// Only the first byte is checked; 0x01 and 0x04 both set bit 0x02 in the flags.
			if(data==0x01) {
				// Command packet
				packetFlags=packetFlags|0x02;
							
			} else if(data==0x04) {
				// Event packet
				packetFlags=packetFlags|0x02;
				
			}
		}
		packetData.add(data);
		originalLength++;
		includedLength++;		
	}
	public void print() {
				
	}
	
	public void save(DataOutputStream dataout) throws IOException {
		if(goodPacket==false) {
			return;
		}
		// Locks on the class, so records saved by different threads to a shared stream do not
		// interleave; the header is four ints and a long, 24 bytes.
		synchronized(SnoopPacketRecord.class) {		
			dataout.writeInt(originalLength);
			dataout.writeInt(includedLength);
			dataout.writeInt(packetFlags);
			dataout.writeInt(cumDrops);
			dataout.writeLong(timeStamp);
			for(int i=0;i<originalLength;i++) {				
				dataout.writeByte(packetData.get(i));
			}	
			frameCount++;
		}
		
		
	}
	public void setBad(Boolean type) {
		goodPacket=false;
	}


}

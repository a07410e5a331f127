/*
 * Decodes a stream of SWO trace bytes one at a time and forwards selected data-value payload bytes
 * to one of two HCI byte queues. Each put call shifts the byte into a 48-bit sync window and then
 * advances a state machine. In DETECT_PAC_TYPE the state machine reads a packet header; in the
 * other states it counts down that packet's payload bytes. Bytes are ignored until a sync is seen,
 * and again after an overflow header. The caller supplies the transmit and receive queues, and a
 * header bit picks one for each data-value packet.
 */
import java.io.DataOutputStream;

class SWOParser {
	HciPacInterface hci_packet=null;
	SWOParseState state;
	SnoopPacketRecord pacRecord=null;
	DataOutputStream dataout;
	RWType dir=RWType.NONE;
	long ts=0;
	long sync;
	/**
	 * Compared with the low 48 bits of sync, so a sync is five zero bytes followed by 0x80.
	 */
	long sync_pattern=0x80L;
	Boolean detected_sync;
	/**
	 * Payload bytes still expected for the current packet; the header sets it and each payload
	 * byte decrements it.
	 */
	Integer payload_size=0;
	Integer data_value=0;
	HCIByteQueue hci_tx_queue;
	HCIByteQueue hci_rx_queue;
	/**
	 * Destination of the current data-value packet, either hci_tx_queue or hci_rx_queue.
	 */
	HCIByteQueue hci_queue;
	
	
	public  SWOParser(HCIByteQueue hci_tx_queue, HCIByteQueue hci_rx_queue) {
		state=SWOParseState.DETECT_SYNC;
		sync=0;
		detected_sync=false;
		this.hci_tx_queue=hci_tx_queue;
		this.hci_rx_queue=hci_rx_queue;
		
	}
	void put(int value) {
									
		value=value&0b11111111;
		sync=(sync<<8)|value;		
		// Keep the last six bytes for sync detection
		sync=sync&0xFFFFFFFFFFFFL;
		
		// The 0x80 sync byte matches none of the header tests below, so the state stays
		// DETECT_PAC_TYPE.
		if(sync==sync_pattern) {
			System.out.println("SWO: Sync Detected !!");
			detected_sync=true;
			state=SWOParseState.DETECT_PAC_TYPE;
		}
		if(detected_sync==false) {
			return;
		}
			
		switch(state) {
		case DETECT_PAC_TYPE:			
			if(value==0b01110000) {
				// Overflow detected
				System.out.println("Overflow detected !!!");
				state=SWOParseState.DETECT_SYNC;	
				detected_sync=false;
			}
			else if((value&0b11001111)==0b11000000) {
				state=SWOParseState.GET_LOCAL_TS;
							
			}
			else if(value==0b10010100 || value==0b10110100) {
				state=SWOParseState.GET_GLOBAL_TS;
								
			}			
			else if((value&0b10001111)==0b00001000) {
				state=SWOParseState.DETECT_PAC_TYPE;				
			}
			else if((value&0b10001111)==0b10001000) {				
				state=SWOParseState.GET_EXT_PACKET;				
			}
			else if((value&0b00000111)>0 &&(value&0b00000111)<=3) {
				state=SWOParseState.GET_ITM_PACKET;
				payload_size=value&0b00000011;
				// Size codes 1, 2 and 3 give 1, 2 and 4 payload bytes.
				if(payload_size==3) {
					payload_size=4;
				}
											
			}
			else if(value==0b00000101) {				
				state=SWOParseState.GET_EVENT_PACKET;
				payload_size=1;								
			}
			else if(value==0b00001110) {				
				state=SWOParseState.GET_EXCEPTION_PACKET;
				payload_size=2;								
			}
			else if(value==0b00010111) {				
				state=SWOParseState.GET_PC_SAMPLE_PACKET;
				payload_size=4;								
			}
			else if((value&0b11001111)==0b01000111) {				
				state=SWOParseState.GET_PC_VALUE_PACKET;
				payload_size=4;								
			}
			else if((value&0b11001111)==0b01001110) {				
				state=SWOParseState.GET_DATA_ADDR_OFFSET;
				payload_size=2;											
			}
			else if((value&0b11000100)==0b10000100 && (value&0b00000011)>0) {				
				state=SWOParseState.GET_DATA_VALUE;
				payload_size=(value&0b00000011);
				if(payload_size==3) {
					payload_size=4;
				}
				if((value&0b00001000)==0b00001000) {					
					// Send byte to tx queue
					hci_queue=hci_tx_queue;					
				} else {
					// Send byte to rx queue
					hci_queue=hci_rx_queue;					
				}
			}
			break;
		case GET_LOCAL_TS:
		case GET_GLOBAL_TS:
		case GET_EXT_PACKET:
			// These packets continue while bit 7 is set; the first byte with bit 7 clear ends the
			// packet.
			if((value&0b10000000)!=0b10000000) {
				state=SWOParseState.DETECT_PAC_TYPE;
			}				
			break;
		case GET_ITM_PACKET:
		case GET_EVENT_PACKET:
		case GET_EXCEPTION_PACKET:
			payload_size--;
			if(payload_size==0) {
				state=SWOParseState.DETECT_PAC_TYPE;						
			}
			break;
		case GET_PC_SAMPLE_PACKET:
		case GET_PC_VALUE_PACKET:
			payload_size--;
			if(payload_size==0) {
				state=SWOParseState.DETECT_PAC_TYPE;						
			}
			break;
		case GET_DATA_ADDR_OFFSET:
			payload_size--;
			if(payload_size==0) {
				state=SWOParseState.DETECT_PAC_TYPE;
				
			}
			break;
		case GET_DATA_VALUE:
			// Only one byte per packet is forwarded: the first of two, the third of four, and none
			// for a single byte. For example, header 0x8E has size code 2 and bit 3 set, so its
			// first payload byte goes to the tx queue.
			if(payload_size==2) {
				hci_queue.put(value);
			}
			payload_size--;
			if(payload_size==0) {
				state=SWOParseState.DETECT_PAC_TYPE;						
			}
			break;
		// Any state without a case drops sync, so bytes are ignored until the next sync.
		default:
			System.out.println("Received unknown packet : "+value);
			state=SWOParseState.DETECT_SYNC;
			detected_sync=false;
			
		}		
	}

}

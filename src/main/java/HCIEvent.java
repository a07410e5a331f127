/**
 * Assembles one HCI event packet byte by byte. The constructor seeds the record with type byte 4.
 * Then add takes the event code, one length byte and that many payload bytes, returning the record
 * when it is complete or marked bad and null while more bytes are needed.
 */
class HCIEvent implements HciPacInterface {
    SnoopPacketRecord pacRec = null;
    RWType direction = RWType.NONE;
    long ts;
    EVENTState state;
    int dataLength;

    public HCIEvent(long ts, RWType dir) {
        this.direction = dir;
        pacRec = new SnoopPacketRecord(this.direction, ts);
        pacRec.add(4); // HCI event
        state = EVENTState.GET_EVT_CODE;
        dataLength = 0;
    }

    public SnoopPacketRecord add(int value) {
        switch (state) {
            case GET_EVT_CODE:
                pacRec.add(value);
                state = EVENTState.GET_LENGTH;
                // Codes above 0xFF end the packet at once as bad, before its length is read.
                if (value > 0xFF) {
                    System.out.println("Illegal Event Response: " + String.format("0x%04X", value));
                    pacRec.setBad(true);
                    return pacRec; // done
                }
                System.out.println("HCI : Event code: " + String.format("0x%02X", value));
                break;
            case GET_LENGTH:
                pacRec.add(value);
                // With a length of 3, three more calls follow and the third returns the record; a
                // negative byte is rejected below.
                dataLength = value;
                state = EVENTState.GET_DATA;
                if (dataLength == 0)
                    return pacRec; // done
                if(dataLength < 0){
                    System.out.println("HCI: Event Length: " + String.format("0x%04X",value));
                    pacRec.setBad(true);
                    return pacRec; // done
                }
                // now collect data
                break;
            case GET_DATA:
                pacRec.add(value);
                dataLength--;
                if (dataLength == 0) {
                    // done
                    state = EVENTState.DONE;
                    return pacRec;
                }
                break;
        }
        // Also reached in DONE, where a further byte matches no case and is not recorded.
        return null;
    }
}

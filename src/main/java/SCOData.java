/**
 * Assembles one HCI SCO data packet: two handle bytes, one length byte, then the payload.
 */
class SCOData implements HciPacInterface {

    SnoopPacketRecord pacRec = null;
    RWType direction = RWType.NONE;
    long ts;
    SCODataState state;
    int dataLength;

    public SCOData(long ts, RWType dir) {
        this.direction = dir;
        pacRec = new SnoopPacketRecord(this.direction, ts);
        pacRec.add(3); // HCI SCO Data
        state = SCODataState.GET_HANDLE_L;
        dataLength = 0;
    }

    public SnoopPacketRecord add(int value) {
        switch (state) {
            case GET_HANDLE_L:
                pacRec.add(value);
                state = SCODataState.GET_HANDLE_H;
                break;
            case GET_HANDLE_H:
                pacRec.add(value);
                state = SCODataState.GET_LENGTH;
                break;
            case GET_LENGTH:
                pacRec.add(value);
                dataLength = value;
                System.out.println("HCI: SCODataLength=" + dataLength);
                if (dataLength == 0)
                    return pacRec; // done
                // Lengths above 255 or negative after sign extension end the packet as bad.
                if(dataLength < 0 || dataLength > 255 ){
                    System.out.println("SCO Data Length: " +  String.format("0x%04X", value));
                    pacRec.setBad(true);
                    return pacRec; // done
                }
                // now collect data
                state = SCODataState.GET_DATA;
                break;
            case GET_DATA:
                pacRec.add(value);
                dataLength--;
                if (dataLength == 0) {
                    // done
                    state = SCODataState.DONE;
                    return pacRec;
                }
                break;
        }
        return null;
    }
}

/**
 * Assembles one HCI ACL data packet from single bytes. The constructor seeds the record with type
 * byte 2. Then add walks two handle bytes, a two-byte little-endian length and that many payload
 * bytes, returning the record once it is complete or bad and null otherwise.
 */
class ACLData implements HciPacInterface {
    SnoopPacketRecord pacRec = null;
    RWType direction = RWType.NONE;
    long ts;
    ACLDataState state;
    int  dataLength;

    public ACLData(long ts, RWType dir) {
        this.direction = dir;
        pacRec = new SnoopPacketRecord(this.direction, ts);
        pacRec.add(2); // HCI ACL Data
        state = ACLDataState.GET_HANDLE_L;
        dataLength = 0;
    }

    public SnoopPacketRecord add(int value) {
        switch (state) {
            case GET_HANDLE_L:
                pacRec.add(value);
                state = ACLDataState.GET_HANDLE_H;
                break;
            case GET_HANDLE_H:
                pacRec.add(value);
                state = ACLDataState.GET_LENGTH_L;
                break;
            case GET_LENGTH_L:
                pacRec.add(value);
                dataLength = value;
                state = ACLDataState.GET_LENGTH_H;
                break;
            case GET_LENGTH_H:
                pacRec.add(value);
                // The high byte is shifted above the low one: low 0x10 then high 0x01 gives 16 |
                // 256 = 272. A negative input byte keeps the result negative, which the check
                // below marks bad.
                dataLength |= (value << 8);
                System.out.println("HCI: ACLDataLength=" + dataLength);
                // An empty payload finishes the packet at its four header bytes.
                if (dataLength == 0)
                    return pacRec; // done
                if(dataLength < 0){
                    System.out.println("HCI: ACL Data Length: " +  String.format("0x%04X", value));
                    pacRec.setBad(true);
                    return pacRec; // done
                }
                // now collect data
                state = ACLDataState.GET_DATA;
                break;
            case GET_DATA:
                pacRec.add(value);
                dataLength--;
                if (dataLength == 0) {
                    // done
                    state = ACLDataState.DONE;
                    return pacRec;
                }
                break;
        }

        return null;
    }
}

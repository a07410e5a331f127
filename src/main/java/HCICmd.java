/**
 * Assembles one HCI command packet: little-endian two-byte opcode, one length byte, then the
 * parameters.
 */
class HCICmd implements HciPacInterface {

    SnoopPacketRecord pacRec = null;
    RWType direction = RWType.NONE;
    long ts;
    CMDState state;
    int dataLength;
    int opcode = 0;

    public HCICmd(long ts, RWType dir) {
        this.direction = dir;
        pacRec = new SnoopPacketRecord(this.direction, ts);
        pacRec.add(1); // HCI cmd
        state = CMDState.GET_OPCODE_L;
        dataLength = 0;
    }

    public SnoopPacketRecord add(int value) {
        switch (state) {
            case GET_OPCODE_L:
                pacRec.add(value);
                state = CMDState.GET_OPCODE_H;
                opcode = value;


                break;
            case GET_OPCODE_H:
                pacRec.add(value);
                state = CMDState.GET_LENGTH;
                // The low byte is masked because it may have been stored sign-extended.
                opcode = (value << 8) | (opcode & 0xFF);
                // Accepts opcodes from 0x0400 through 0x23FF, or 0xFC00 and above; anything else
                // ends the packet as bad.
                if (opcode >= 0x0400 && (opcode <= 0x23FF || opcode >= 0xFC00)) {
                    System.out.println("HCI : CMD opcode: " + (String.format("0x%04X", opcode)));
                } else {
                    System.out.println("Illegal opcode: " +  String.format("0x%04X", opcode));
                    pacRec.setBad(true);
                    return pacRec; // done
                }
                break;
            case GET_LENGTH:
                pacRec.add(value);
                dataLength = value;
                state = CMDState.GET_DATA;
                if (dataLength == 0)
                    return pacRec; // done
                // A negative length means the byte was 0x80 or above after sign extension; lengths
                // above 255 are also rejected.
                if(dataLength < 0 || dataLength > 255 ){
                    System.out.println("HCICMD: Bad packet length: " + String.format("0x%04X",dataLength));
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
                    state = CMDState.DONE;
                    return pacRec;
                }
                break;
        }
        return null;
    }
}

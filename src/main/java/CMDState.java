/**
 * Steps HCICmd walks: opcode low and high bytes, one length byte, payload, DONE.
 */
enum CMDState {
    GET_OPCODE_L,
    GET_OPCODE_H,
    GET_LENGTH,
    GET_DATA,
    DONE
}

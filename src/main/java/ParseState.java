/**
 * Parse swo byte stream and generate btsnoop packets
 */
enum ParseState {
    /**
     * Either waiting for a type indicator or passing bytes to the packet being built.
     */
    GET_START_CODE,
    CONSUME_DATA
}

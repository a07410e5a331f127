/**
 * Steps ACLData walks: two handle bytes, two length bytes, payload, then DONE.
 */
enum ACLDataState {
    GET_HANDLE_L,
    GET_HANDLE_H,
    GET_LENGTH_L,
    GET_LENGTH_H,
    GET_DATA,
    DONE
}

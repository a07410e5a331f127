/**
 * Steps SCOData walks: two handle bytes, one length byte, payload, then DONE.
 */
enum SCODataState {
    GET_HANDLE_L,
    GET_HANDLE_H,
    GET_LENGTH,
    GET_DATA,
    DONE
}

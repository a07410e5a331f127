/**
 * Steps HCIEvent walks: event code, one length byte, payload, then DONE.
 */
enum EVENTState {
    GET_EVT_CODE,
    GET_LENGTH,
    GET_DATA,
    DONE
}

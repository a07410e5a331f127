/**
 * Direction tag given to each SnoopPacketRecord; commands get WRITE, events READ.
 */
enum RWType {
    WRITE,
    READ,
    NONE
}

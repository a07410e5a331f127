/**
 * Contract for packet assemblers: add takes one byte and returns the finished record, or null
 * while more bytes are needed.
 */
interface HciPacInterface {
    SnoopPacketRecord add(int value);
}

# Stand-in for the debug probe's SWO serial output: not a probe, only a pseudo-terminal that
# carries the SWO trace of the HCI packets (and ITM printf text) listed in a file.
# Usage: python3 stubs/swo_probe.py <file>
import os
import pty
import sys
import time
import tty

SYNC = bytes([0x00, 0x00, 0x00, 0x00, 0x00, 0x80])


def trace(lines):
    """The SWO bytes for the file's lines: sync first, a local timestamp after each line."""
    out = bytearray(SYNC)
    count = 0
    for line in lines:
        line = line.strip()
        if not line or line.startswith('#'):
            continue
        kind, _, rest = line.partition(' ')
        if kind == 'itm':
            for char in rest.encode():
                out += bytes([0x01, char])  # 1-byte stimulus port 0 packet
        elif kind in ('tx', 'rx'):
            header = 0x8E if kind == 'tx' else 0x86  # DWT data value, write or read, 2 bytes
            for byte in rest.split():
                out += bytes([header, int(byte, 16), 0x00])
        else:
            sys.exit('unknown line: ' + line)
        count += 1
        out += bytes([0xC0, count & 0x7F])
    return bytes(out)


def main():
    if len(sys.argv) != 2:
        sys.exit('Usage: python3 stubs/swo_probe.py <file>')
    with open(sys.argv[1]) as source:
        data = trace(source)
    master, slave = pty.openpty()
    tty.setraw(slave)
    print(os.ttyname(slave), flush=True)
    try:
        while data:  # what the terminal can't hold yet waits until the sniffer reads
            data = data[os.write(master, data):]
        while True:
            time.sleep(1)
    except KeyboardInterrupt:
        pass


if __name__ == '__main__':
    main()

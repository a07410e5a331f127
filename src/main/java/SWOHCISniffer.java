/*
 * Entry point. It takes the port, baud rate and log path from the arguments or from built-in
 * defaults, then writes the btsnoop file header. After opening the serial port, it runs a
 * ComThread on it and waits.
 */
import com.fazecast.jSerialComm.SerialPort;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SWOHCISniffer {
    public static void main(String[] args) throws IOException {
        ComThread com_thr1 = null;
        ComThread com_thr2 = null;
        File oFile = null;
        String port = null;
        Integer baud = 0;
        String log_file = null;

        if (args.length < 3) {
            System.out.println("Usage: java SWOHCISniffer <port> <BaudRate> <BTSnoop log file>");
            port =  "COM10";
            baud = 12000000;
            // When arguments are missing, the program uses these defaults after printing the usage
            // line instead of exiting.
            log_file = "C:\\Users\\user\\test\\swo-sniff.log";
        } else {
            port = args[0];
            baud = Integer.parseInt(args[1]);
            log_file = args[2];
        }

        SerialPort sp1 = SerialPort.getCommPort(port);

        oFile = new File(log_file);
        FileOutputStream fos = new FileOutputStream(oFile);
        DataOutputStream dos = new DataOutputStream(fos);
        // btsnoop file header: magic, version, datalink type
        dos.writeByte('b');
        dos.writeByte('t');
        dos.writeByte('s');
        dos.writeByte('n');
        dos.writeByte('o');
        dos.writeByte('o');
        dos.writeByte('p');
        dos.writeByte(0);
        // The ints are written big-endian, as btsnoop expects; the header is complete before the
        // reader thread starts, so every record follows it.
        dos.writeInt(1);
        dos.writeInt(1002);

        // Open and configure the port
        if (!sp1.openPort(100, 10000, 10000)) {
            System.out.println("Failed to Open port: " + port);
        } else {

            sp1.setComPortParameters(baud, 8, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
            // Semi-blocking reads with no timeout make readBytes wait for at least one byte and
            // then return what is available.
            sp1.setComPortTimeouts(SerialPort.TIMEOUT_READ_SEMI_BLOCKING, 0, 0);
        }

        com_thr1 = new ComThread(sp1, dos);
        Thread t1 = new Thread(com_thr1);
        t1.start();
        try {
            // run loops forever, so join returns only if the reader thread ends through an
            // exception or this wait is interrupted.
            t1.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        System.exit(0);
    }
}

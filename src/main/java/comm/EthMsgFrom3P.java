/*
 * Serves one TCP client connection on its own thread. It reads each Modbus TCP request into a
 * 256-byte buffer, builds a log line from the unit id, function code and start address, and passes
 * the frame to Modbus.IpParse. It then writes any returned response back on the socket. Each line
 * goes to a rotating modbus.log through a handler set up once per class. When a read returns fewer
 * than 10 bytes, the thread drains the socket until end of stream and closes it.
 */
package comm;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

import utils.Utils;

/**
 * Class used to get a request from master
 */
@SuppressWarnings("UseSpecificCatch")
class EthMsgFrom3P extends Thread {
    private static final Logger LOGGER = Logger.getLogger("zallarel_MB");
    private static final Logger logMB = Logger.getLogger("logMB");

    Socket incoming = null;
    /**
     * Each read fills this buffer from offset 0, so one read is treated as one whole request
     * frame.
     */
    byte[] msg = new byte[256];
    byte[] rsp;

    static {
        try {
            // Rotates across 5 files of up to 1 MiB each. If this fails, the error goes to the
            // general logger, and logMB still logs, only without this file.
            Handler fh = new FileHandler("/usr/share/messana/logs/modbus.log", 1048576, 5);
            fh.setFormatter(new MbLogFormatter());
            fh.setFilter(new MbLogFilter());
            logMB.addHandler(fh);
            logMB.setLevel(Level.INFO);
        } catch (IOException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        } catch (SecurityException ex) {
            LOGGER.log(Level.SEVERE, null, ex);
        }
    }

    public EthMsgFrom3P(Socket incoming) {
        super(incoming.getInetAddress().toString() + " " + System.currentTimeMillis());
        this.incoming = incoming;
        // Replaces the name just given to super, so the thread name ends up built from the
        // socket's toString.
        this.setName("EthMsgFrom3P - " + incoming.toString());
    }

    @SuppressWarnings("empty-statement")
    @Override
    public void run() {
        int i, nMsg;
        String msgStr, timeStamp;

        Utils.Now();

        try {
            BufferedInputStream input = new BufferedInputStream(incoming.getInputStream());
            BufferedOutputStream output = new BufferedOutputStream(incoming.getOutputStream());

            // read returns at most 256 or -1, so the short cast keeps the value. At least 10 bytes
            // cover the 6-byte MBAP header plus unit id (6), function code (7) and start address
            // (8-9).
            while((nMsg = (short) input.read(msg, 0, msg.length)) >= 10) {
                // check request from client
                Date currDate = new Date();
                Level level = Level.INFO;

                SimpleDateFormat sdf = new SimpleDateFormat("HH.mm.ss MM/dd/yyyy");
                timeStamp = sdf.format(currDate);

                msgStr = "Incoming request at " + timeStamp +
                        " from " + incoming.getInetAddress().toString() +
                        " - Id = " + Utils.ToHexString(msg[6], 2) +
                        " Cmd = "  + Utils.ToHexString(msg[7], 2) +
                        " Addr = " + Utils.ToHexString(Utils.MakeShort(msg[8], msg[9]), 4);
                // Bytes 10-11 hold the register count for reads (0x03, 0x04) and the value for a
                // single write (0x06). Other codes log no fifth field.
                switch(msg[7]) {
                    case 0x03:
                    case 0x04 :
                        msgStr += " Regs = " + Utils.ToHexString(Utils.MakeShort(msg[10], msg[11]), 4) + "\n";
                        break;
                    case 0x06 :
                        msgStr += " Value = " + Utils.ToHexString(Utils.MakeShort(msg[10], msg[11]), 4) + "\n";
                        break;
                }

                // forward request to devices
                rsp = Modbus.IpParse(msg, (short) nMsg);

                if(rsp != null) {
                    // A Modbus exception reply sets the high bit of the function code, e.g. 0x83
                    // for a failed 0x03. As a signed byte this is negative, so both frames are
                    // dumped from byte 6 and the line is raised to WARNING.
                    if(rsp[7] < 0) {
                        msgStr += "\n";
                        msgStr += "Msg (" + String.format("%02d", nMsg) + "):";
                        for(i=6; i < nMsg; i++)
                            msgStr += " 0x" + Utils.ToHexString(msg[i], 2);
                        msgStr += "\nRsp (" + String.format("%02d", rsp.length) + "):";
                        for(i=6; i < rsp.length; i++)
                            msgStr += " 0x" + Utils.ToHexString(rsp[i], 2);
                        msgStr += "\n";

                        level = Level.WARNING;
                    }

                    // write answer
                    output.write(rsp, 0, rsp.length);
                    output.flush();
                } else {
                    // With no response nothing is written back, and the client gets no reply for
                    // this request.
                    level = Level.SEVERE;
                    msgStr += "No rsp.";
                }
                logMB.log(level, msgStr);
            }

            // drain the connection until the client closes it
            while((nMsg = (short) input.read(msg, 0, msg.length)) >= 0) {
                try {
                    // The loop above ends on a short read or on -1. In the -1 case this loop exits
                    // at once; otherwise it keeps reading every 20 ms until the client closes.
                    sleep(20);
                } catch (InterruptedException ex) {
                    Logger.getLogger("zallarel_MB").log(Level.SEVERE, null, ex);
                }
            }
            incoming.close();
        } catch(IOException e) {
            // Time in seconds with millisecond fraction, taken from Utils.Now, which is assumed to
            // return milliseconds.
            timeStamp = "[" + ((double) Utils.Now() / 1000) + "] ";
            timeStamp += "Error in communication with";
            timeStamp += incoming.getInetAddress();
            timeStamp += " cause " + e.getMessage();

            LOGGER.warning(timeStamp);
            try {
                incoming.close();
            } catch (IOException ex) {
                LOGGER.log(Level.SEVERE, null, ex);
            }
       }
    }

    private String Mac2String(byte[] mac) {
        return ToHexString(mac[0], 2) + ":" +
               ToHexString(mac[1], 2) + ":" +
               ToHexString(mac[2], 2) + ":" +
               ToHexString(mac[3], 2) + ":" +
               ToHexString(mac[4], 2) + ":" +
               ToHexString(mac[5], 2);
    }
    
    /**
     * Keeps the last nByte hex characters or left-pads with zeros to that length. A negative byte
     * widens to a 16-digit two's-complement string, e.g. (byte) 0x83 gives "ffffffffffffff83", and
     * with nByte 2 that becomes "83"; a val of 5 with nByte 4 gives "0005".
     */
    public static String ToHexString(long val, int nByte) {
        String str;
        int len;
        
        str = Long.toHexString(val);
        len = str.length();
        if(len >= nByte)
            str = str.substring(len-nByte, len);
        else
            for(int i=0; i < nByte-len; i++)
                str = "0" + str;
        
        return str;
    }
}

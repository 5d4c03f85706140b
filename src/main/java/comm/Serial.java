/*
 * Wraps one gnu.io serial port. SetSerialName must be called before Open, which opens the named
 * port, applies timeouts, buffer sizes and line parameters, and fills a single SerialIOStream that
 * is reused across opens. A non-null port field means the port is open; Close clears it through
 * Reset. The modem-signal getters return false and the setters do nothing while closed. Open
 * rethrows failures as plain Exceptions whose message is a key followed by port details.
 */
package comm;

import gnu.io.CommPort;
import gnu.io.CommPortIdentifier;
import gnu.io.NoSuchPortException;
import gnu.io.PortInUseException;
import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.TooManyListenersException;

public class Serial {
    public static final int READ_TIMEOUT = 1000;
    public static final int WRITE_TIMEOUT = 0;

    private String serialName = null;
    private CommPortIdentifier portId = null;
    private CommPort port = null;
    /**
     * Created once; Open overwrites its fields on each open and Close closes it, while GetStream
     * hands out this same instance.
     */
    private final SerialIOStream ioStream = new SerialIOStream();

    protected Serial() {
        super();
    }
    
    // set port name to play with

    public void SetSerialName(String serialName) {
        this.serialName = serialName;
    }
    
    public String getSerialName() {
        return this.serialName;
    }

    /**
     * Synchronized with Close. The already-open and missing-name checks fail before any port is
     * touched. portId.open waits up to 200 ms for a port held by another owner. A negative timeout
     * or buffer argument leaves that port default unchanged.
     */
    synchronized SerialIOStream Open(
                int baudrate, int dataBits, int stopBits, int parity,
                int readTimeout, int writeTimeout, int inputBuffer, int outputBuffer)
                throws Exception {   

        System.out.println("Serial.open(" +
            baudrate + ", " + dataBits + ", " + stopBits + ", " + parity + ").");

        try {
         // check to see if port open already
            if (IsOpen())
                throw new Exception ("MsgPortaAperta");
         // check to see if port name is not selected
            if (getSerialName() == null)
                throw new Exception ("MsgPortaNoSel");
         // get com port identifier
            portId = CommPortIdentifier.getPortIdentifier(getSerialName());
         // now open currently selected port
            port = portId.open("Serial.open", 200);
         // set interface parameters
            if (readTimeout >= 0)
                port.enableReceiveTimeout(readTimeout);
            if (inputBuffer >= 0)
                port.setInputBufferSize(inputBuffer);
            if (outputBuffer >= 0)
                port.setOutputBufferSize(outputBuffer);
            SerialPort serialPort = (SerialPort)port;
            serialPort.setSerialPortParams(
                baudrate,
                dataBits,
                stopBits,
                parity);
         // now set inputstream and outputstream
            ioStream.in = port.getInputStream();
            ioStream.out = port.getOutputStream();
            ioStream.ps = new PrintStream(ioStream.out);
         // wrap stream for convenience
            ioStream.dis = new DataInputStream(ioStream.in);
         // save port reference
            ioStream.serialPort = (SerialPort)port;

        } catch (NoSuchPortException ne) {
            ne.printStackTrace();
            throw new Exception("MsgPortaNoPres "+getSerialName());

        } catch (PortInUseException pe) {
            // currentOwner is appended directly after the port name, with no separator.
            throw new Exception("MsgPortaOccupata "+getSerialName()+pe.currentOwner);

        } catch(UnsupportedCommOperationException ue) {
            // Unsupported line parameters close the port that was just opened and reset it, so
            // IsOpen returns false again.
            if (port != null) {
                port.close();
                Reset();
            }
            throw new Exception("MsgPortaNoProp "+getSerialName());

        } catch (IOException ioe) {
            throw new Exception("MsgErrAperturaPorta "+ioe.toString());

        } catch (TooManyListenersException tme) {
            throw new Exception("MsgErrAscoltatore ");
        }
        catch (Exception ex) {throw ex;}

        return ioStream;
    }

    /**
     * Does nothing when the port is not open. notify wakes one thread waiting on this object's
     * monitor, if any.
     */
    public synchronized void Close() throws Exception {

        if (port != null) {
            System.out.println("Serial.close()");
            port.close();
            ioStream.close();
            Reset();
            notify();
        }
    }

    public boolean IsOpen() {

        return port != null;
    }

    public boolean IsSelected() {

        return serialName != null;
    }

    public SerialIOStream GetStream() {

        // Returns null while closed, so a caller cannot obtain streams from a closed port through
        // this method.
        return (port != null)? ioStream : null;
    }	

    private void Reset() {

        port = null;
        portId = null;
     }

    public boolean IsDSR() {

        return (port != null)? ((SerialPort)port).isDSR() : false;
    }

    public boolean IsDTR() {

        return (port != null)? ((SerialPort)port).isDTR() : false;
    }

    public void SetDTR(boolean active) {

        if (port != null)
            ((SerialPort)port).setDTR(active);
    }

    public boolean IsCTS() {

        return (port != null)? ((SerialPort)port).isCTS() : false;
    }

    public boolean IsRTS() {

        return (port != null)? ((SerialPort)port).isRTS() : false;
    }

    public void SetRTS(boolean active) {

        if (port != null)
            ((SerialPort)port).setRTS(active);
    }

}

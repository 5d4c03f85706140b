/*
 * Accepts Modbus TCP connections and runs each on its own handler thread. PreLoop binds the socket
 * and initialises the ODS and RMS state, Loop accepts at most one connection per cycle with a 30 s
 * timeout and then runs the ODS and RMS communication checks, and PostLoop closes the socket.
 */
package comm;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.Collections;
import java.util.logging.Level;
import java.util.logging.Logger;

import structs.Structs;

/**
 * Modbus TCP server on port 502 at the first IPv4 address of the named interface. Each accepted
 * connection gets its own EthMsgFrom3P thread.
 */
public class EthSlaveThread extends CommThread
{
    // 0. Logger instance
    private static final Logger LOGGER = Logger.getLogger("mrccomm");

    private ServerSocket serverSocket;
    private final String wanName;

    public EthSlaveThread(String wanName)
    {
        this.wanName = wanName;
    }

    @Override
    boolean PreLoop()
    {
        boolean retVal = true;
        
        try
        {
            InetAddress addr = null;
            NetworkInterface netInf = NetworkInterface.getByName(wanName);

            // The first IPv4 address in enumeration order is kept; an unknown interface or one
            // without IPv4 addresses ends in the IOException below.
            if (netInf != null)
                for (InetAddress adr : Collections.list(netInf.getInetAddresses()))
                    if (addr == null && adr instanceof Inet4Address)
                        addr = adr;

            if (addr == null)
                throw new IOException("No IPv4 address on " + wanName);

            System.out.println("Listening on " + wanName + " port at address " + addr);
            // A backlog of 0 lets ServerSocket use its default queue length.
            serverSocket = new ServerSocket(502, 0, addr);
            // accept gives up after 30 s, so the error checks and the loop flag are revisited at
            // least that often even with no clients; Stop can therefore take up to about 30 s to
            // end the thread.
            serverSocket.setSoTimeout(30000);
        }
        catch (IOException ex)
        {
            LOGGER.log(Level.SEVERE, "exception on serverSocket");
            LOGGER.log(Level.SEVERE, ex.getMessage());
            System.out.println(ex.getMessage());
            retVal = false;
        }
        
        // Runs even when binding failed, before run decides whether to loop.
        Structs.GetODSs().InitLcts();
        Structs.GetRMSs().InitLcts();
        
        return retVal;
    }

    @Override
    void Loop()
    {
        Socket incoming;
        
        try
        {
            // Create the socket connection
            incoming = serverSocket.accept();
            
            // Create a new thread to handle the connection request
            Thread thread = new EthMsgFrom3P(incoming);
            // The handler runs on its own thread, so accept is called again after the 100 ms pause
            // while earlier connections are still served; cnt therefore counts accepted
            // connections, not cycles.
            thread.start();
                        
            // Increment cycle count
            ++cnt;
        }
        catch (SocketTimeoutException ste)
        {
            LOGGER.log(Level.SEVERE, "exception on incoming.accept msg from TS");
            LOGGER.log(Level.SEVERE, ste.getMessage());
        }
        catch (IOException ioe)
        {
            LOGGER.log(Level.SEVERE, "exception on ioe");
            LOGGER.log(Level.SEVERE, ioe.getMessage());
            System.out.println(ioe.getMessage());
        }
        
        //check communication
        Structs.GetODSs().CheckErrComm();
        Structs.GetRMSs().CheckErrComm();
        
    }

    @Override
    void PostLoop()
    {
        if (serverSocket != null)
        {
            try
            {
                serverSocket.close();
            }
            catch (IOException ioe)
            {
                LOGGER.log(Level.SEVERE, ioe.getMessage());
            }
        }
        LOGGER.warning("Thread EthSlaveThread terminated!");
    }
}

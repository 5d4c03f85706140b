/*
 * Runs a listener thread bound to the first IPv4 address of a named network interface on TCP port
 * 502, and starts a new EthMsgFrom3P for each accepted connection. run calls PreLoop once to
 * collect the addresses and open the socket, then repeats Loop until Stop clears the loop flag,
 * and finally PostLoop closes the socket.
 */
package comm;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.logging.Logger;

public class TunSlaveThread extends Thread{
	private static final Logger LOGGER = Logger.getLogger("zallarel_MB");
	
	private ServerSocket serverSocket;
	
	private ArrayList<InetAddress> inetAddrs = new ArrayList<InetAddress>();
	private String vpnName = "eth0";
	/**
	 * Volatile so that a Stop call from another thread is seen by the loop in run.
	 */
	volatile boolean loop = false;
	
	long cnt = 0;
	
	public TunSlaveThread(String tunName){
		vpnName = tunName;
	}
	
	@Override
	public void run() {
		// If the interface has no IPv4 address, PreLoop still returns true but leaves loop false,
		// so the loop is skipped and PostLoop finds a null socket.
		if (PreLoop()){
			System.out.println("Thread TunSlaveThread started!");

			while(loop){
				try {
					Loop();
				}catch(Exception e)	{
					e.printStackTrace();
				}
				cnt++;
			}
			
			PostLoop();
		}		
	}
	
	boolean PreLoop(){
		boolean out = true;

		try {
			NetworkInterface netInf = NetworkInterface.getByName(vpnName);
			if (netInf != null){
				Enumeration<InetAddress> addresses = netInf.getInetAddresses();				
				while (addresses.hasMoreElements()){
					InetAddress adr = addresses.nextElement();
					if (adr instanceof Inet4Address){
						System.out.println("Valid IP addr = " + adr.toString());
						inetAddrs.add(adr);
					}
				}
			}
							
			if (inetAddrs.size() > 0){
				System.out.println("Listening on " + vpnName + " port at address "+ inetAddrs.get(0).toString());
				// A backlog of 0 makes ServerSocket use its default queue length.
				serverSocket = new ServerSocket(502, 0, inetAddrs.get(0));
				// The 30-second accept timeout lets a Stop request take effect within about that
				// time.
				serverSocket.setSoTimeout(30000);
				loop = true;
			}else{
				loop = false;
			}

		} catch (IOException ioe) {
			System.out.println(ioe.getMessage());
			out = false;
		}

		return out;
	}
	
	void Loop(){
		try {
		      Socket incomingSocket = serverSocket.accept();
		  	  (new EthMsgFrom3P(incomingSocket)).start();
		}catch (SocketTimeoutException sIg) {
			// accept timed out; the caller re-checks the loop flag
		} catch (IOException ioe) {
			System.out.println(ioe.getMessage());
		}
	}
	
	void PostLoop(){
		if (serverSocket != null){
			try {
				serverSocket.close();
			} catch (IOException ioe) {
				System.out.println(ioe.getMessage());
			}
		}
		LOGGER.warning("Thread TunSlaveThread terminated!");
	}
	
	public void Stop(){
		loop = false;
	}
	
	private boolean IsValidIP(InetAddress remoteInetAddr){
		boolean out = false;
		
		if (inetAddrs != null){
			// Loopback addresses never match, so this returns true only for an equal non-loopback
			// address.
			for (InetAddress adr : inetAddrs)
				if (!adr.isLoopbackAddress() && adr.equals(remoteInetAddr)){
					out = true;
					break;
				}
		}
		
		return out;
	}
}

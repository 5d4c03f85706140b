/*
 * Wraps the streams and control lines of a gnu.io SerialPort. The constructor sets nothing, so
 * every stream and the port start null. Until they are set, writes return false, reads return 0
 * and line queries return false. Write and read failures are printed and swallowed rather than
 * thrown. close() clears every field, so the object returns to that empty state.
 */
package comm;

import gnu.io.SerialPort;
import gnu.io.UnsupportedCommOperationException;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;

// wrapper del gnu.io.SerialPort

public class SerialIOStream  
{
	private static final boolean DEBUG_CODE = true;
	
	protected InputStream in = null;
	protected OutputStream out = null;
	protected PrintStream ps = null;

	protected java.io.DataInputStream dis;
	
	protected SerialPort serialPort = null; 
	
	private static final int RESET_MINIMUM_TIME = 500;
	
	protected SerialIOStream()
	{
	}
	
	
	public InputStream getInputStream() { return in; }
	public OutputStream getOutputStream() { return out; }
	public PrintStream getPrintStream() { return ps; }
	public java.io.DataInputStream getDataInputStream() { return dis; }
	
	public gnu.io.SerialPort getSerialPort() { return serialPort; }
	
	/**
	 * Returns true only when out and ps are both non-null and print returned. PrintStream does not
	 * throw on I/O errors, so true does not confirm delivery.
	 */
	public boolean write(String message) throws Exception
	{
		boolean writeOk = false;
			
		try  {  
			if (out != null) {
				if (ps != null) {
					ps.print(message);
					writeOk = true;
				}
			}
		}
		catch (Exception ex) { System.out.println(ex.getMessage()); }
		
		return writeOk;
	}

	/**
	 * PrintStream.write(int) sends only the low eight bits, so 0x141 goes out as 0x41.
	 */
	public boolean write(int b) throws Exception
	{
		boolean writeOk = false;
		
		try {
			if (out != null) {
				if (ps != null) {
					ps.write(b);
				    
					writeOk = true;
				}
			}
		}
		catch (Exception ex) { System.out.println(ex.getMessage()); }
    
		return writeOk;
	}
	
	public boolean write(char c) throws Exception
	{
		boolean writeOk = false;
			
		try {  
			if (out != null) {
				if (ps != null) {
					ps.print(c);
					writeOk = true;
				}
			}
		}
		catch (Exception ex) { System.out.println(ex.getMessage()); }
		
		return writeOk;
	}
	
	/**
	 * Writes the first n bytes straight to out, bypassing ps. Only IOException is caught, so an n
	 * larger than b.length throws out of this method.
	 */
	public void write(byte[] b, int n) throws Exception
	{
		try {
			if (out != null)
				out.write(b, 0, n);
		}
		catch(IOException ex) { System.out.println(ex.getMessage()); }
	}
	
	/**
	 * Yields 0 both when in is null and when the read fails, and -1 when in reports end of stream.
	 */
	public int read(byte[] b, int o, int n)
	{
		int r = 0;
		
		try {  
			if(in != null)
				r = in.read(b, o, n);
			else
				throw new Exception("InputStream non trovato!") ;
		}
		catch(Exception ex) { System.out.println(ex.getMessage()); }
		return r;
	}

	/**
	 * If either close throws, reset() is skipped and the old references remain.
	 */
	protected void close() throws Exception
	{
		if (ps != null) ps.close();
		if (in != null) in.close();
		
		reset();
	}
	
	private void reset()
	{
		in = null;
		out = null;
		ps = null;
		
		dis = null;
		serialPort = null;
	}
	
	
	/**
	 * Streams match through equals, and two nulls count as a match, so two instances with all
	 * streams null are equal.
	 */
	public boolean isEqual(SerialIOStream ioStream)
	{
		if (ioStream != null)
			if (isEqual(getInputStream(), ioStream.getInputStream()) 
					&& isEqual(getOutputStream(), ioStream.getOutputStream()))
				return true;
			else
				return false;
		else
			return false;
	}
	
	private boolean isEqual(Object o1, Object o2)
	{
		if (o1 != null && o2 != null)
			if (o1.equals(o2))
				return true;
		
		if (o1 == null && o2 == null)
			return true;
		
		return false;
	}

	/**
	 * While serialPort is null, the line getters below return false and the setters do nothing.
	 */
	public boolean isDSR() {
		if (serialPort != null) return serialPort.isDSR();
		return false;
	}

	public boolean isDTR() {
		if (serialPort != null) return serialPort.isDTR();
		return false;
	}
	public void setDTR(boolean active) {
		if (serialPort != null) serialPort.setDTR( active);
	}
	
	public boolean isCTS() {
		if (serialPort != null) return serialPort.isCTS();
		return false;
	}
	
	public boolean isRTS() {
		if (serialPort != null) return serialPort.isRTS();
		return false;
	}

	public void setRTS(boolean active) {
		if (serialPort != null) serialPort.setRTS( active);
	}

	/**
	 * Requires serialPort to be non-null. An unsupported mode is only printed.
	 */
	void SetFlowControlMode(int fcm){
		try {
			serialPort.setFlowControlMode(fcm);
		} catch (UnsupportedCommOperationException ex) {
			ex.printStackTrace();
			System.out.println(ex.getMessage());
	}
	}
	
	
	int GetFlowControlMode(){
		return serialPort.getFlowControlMode();
	}
}

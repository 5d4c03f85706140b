/*
 * Same static interface as KeyChangedQueue, but a plain FIFO without delay: every added key,
 * duplicates included, comes back once in order, or null when empty.
 */
package database;

import java.util.LinkedList;
import java.util.Queue;

public class KeyChangedQueueNoDebounce 
{
	static Queue<String> keyChanged = new LinkedList<String>();;

	public synchronized static void Add(String s) 
	{
		keyChanged.add(s);
	}

	 public static int Size() 
	 {
		 return keyChanged.size();
	 }
	 
	 public synchronized static String Poll() 
	 {
		 return keyChanged.poll();
	 }
	 
	public static synchronized String GetKey()
	{
		String s = null;
		if (keyChanged.size() > 0)
			s = keyChanged.poll();
		return s;
	}
}

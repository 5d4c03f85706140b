/*
 * Template for the communication threads: run calls PreLoop once and, only if it returns true,
 * repeats Loop with a 100 ms pause until Stop clears the volatile flag, then calls PostLoop.
 * Exceptions from Loop are printed and do not end the thread.
 */
package comm;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class CommThread extends Thread
{
    // Members
    volatile boolean loop = false;
    /**
     * Not incremented here; each subclass's Loop decides what it counts.
     */
    long cnt = 0;

    abstract boolean PreLoop();
    abstract void Loop();
    abstract void PostLoop();

    @Override
    public void run()
    {
        if (PreLoop())
        {
            while (loop)
            {
                try
                {
                    Loop();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                try
                {
                    sleep(100);
                }
                catch (InterruptedException ex)
                {
                    Logger.getLogger("mrccomm").log(Level.SEVERE, null, ex);
                }
            }
            
            PostLoop();
        }
    }
    
    @Override
    public void start()
    {
        loop = true;
        cnt = 0;
        super.start();
    }
            
    public void Stop()
    {
        loop = false;
    }
    
    public long GetCount()
    {
        return cnt;
    }
}

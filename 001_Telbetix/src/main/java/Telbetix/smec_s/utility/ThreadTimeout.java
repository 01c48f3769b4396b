package Telbetix.smec_s.utility;

import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;

/**
 * Runs a Runnable on its own thread and interrupts it after timeout milliseconds. Each instance
 * can run only once, because a Java thread cannot be started twice.
 */
public class ThreadTimeout
{
    Thread interrupter; 
    Thread target;      
    long timeout;       
    boolean success;    
    boolean forceStop;  
    CyclicBarrier barrier;

    // constructor
    public ThreadTimeout(Runnable target, long timeout, boolean forceStop)
    {
        this.timeout  = timeout;
        this.forceStop = forceStop;
        this.target      = new Thread(target); 
        this.interrupter = new Thread(new Interrupter()); 
        // The two parties are the caller of execute and the interrupter, so execute returns only
        // after the interrupter has set success.
        barrier= new CyclicBarrier(2); 
    }

    public boolean execute() throws InterruptedException
    { 
        // The join below has no time limit; the timeout only interrupts the target, so a target
        // that ignores interrupts keeps execute waiting.
        target.start(); 
        interrupter.start(); 
        // we don't know when the target will end, so we wait.
        target.join();   
        // if we arrive over here, the target has ended before the interruption,
        // so we interrupt the interrupter from his sleep.
        interrupter.interrupt();
        try
        {
            barrier.await();
        }
        catch (BrokenBarrierException e)
        {
            success = false;
        } 
        // and now we return the result.
        return success;
    }

    /**
     * Post-timeout action.
     */
    private class Interrupter
        implements Runnable 
    {
        Interrupter(){} 
        @Override
        public void run()
        {
            try
            {
                // we sleep the timeout...
                Thread.sleep(timeout);
                // ...and interrupt the target...
                target.interrupt();
                // update the result...
                success = false;
            }
            // we sleep and are besides wakeup,
            // so the target has ended successfully
            catch (InterruptedException e)
            {
                success = true;
            }
            try
            {
                barrier.await();
            }
            catch (InterruptedException e)
            {
                success = false;
            }
            catch (BrokenBarrierException e)
            {
                success = false;
            }
        }
    }
}

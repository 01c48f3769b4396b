package Telbetix.smeui.uifield.interaction.queue;

import Telbetix.smeui.uifield.interaction.UIFieldEvent;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Implementa un pattern Produttore consumatore con elementi di tipo
 * UIFieldEvent, anche se in questo blocco dati non hanno senso
 *
 */
public class ProducerConsumerPattern {

    /**
     * Both threads share one unbounded queue. The consumer blocks on take until the producer,
     * given the same queue, puts an event.
     */
    public static void main(String[] args){
        //Creating shared object
        BlockingQueue<UIFieldEvent> sharedQueue = new LinkedBlockingQueue<UIFieldEvent>();

        //Creating Producer and Consumer Thread
        Thread prodThread = new Thread(new Producer(sharedQueue));
        Thread consThread = new Thread(new UIFieldEventConsumer(sharedQueue, null));

        //Starting producer and Consumer thread
        prodThread.start();
        consThread.start();
    }

}

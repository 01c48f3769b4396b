/*
 * Prints each change to the queue on standard output: after an add it shows the event as JSON (if
 * present) and the new size, and after a remove it shows a notice and the size, read by casting
 * the queue to FileObjectQueue.
 */
package Telbetix.smeui.uifield.interaction;

import com.squareup.tape.FileObjectQueue;
import com.squareup.tape.ObjectQueue;

import java.io.IOException;

/**
 * Listener Che stampa a video lo stato della coda quando ci sono modifiche (aggiunte o rimozioni)
 *
 */
public class FieldEventListener implements ObjectQueue.Listener<UIFieldEvent>{

    @Override
    public void onAdd(ObjectQueue<UIFieldEvent> aQueue, UIFieldEvent aEvent) {
        try {
            // A null event skips the JSON print, but the queue size is still printed below.
            if (aEvent != null) {
                System.out.println("Aggiunto in coda " + aEvent.toJSON());
            }
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        FileObjectQueue<UIFieldEvent> vQueue = aQueue instanceof FileObjectQueue? (FileObjectQueue<UIFieldEvent>) aQueue:null;
        System.out.println("Coda con "+ vQueue.size() + " elementi");
    }

    @Override
    public void onRemove(ObjectQueue<UIFieldEvent> aQueue) {
        System.out.println("Rimosso elemento da coda.");
        FileObjectQueue<UIFieldEvent> vQueue = aQueue instanceof FileObjectQueue? (FileObjectQueue<UIFieldEvent>) aQueue:null;
        System.out.println("Coda con "+ vQueue.size() + " elementi");
    }
}

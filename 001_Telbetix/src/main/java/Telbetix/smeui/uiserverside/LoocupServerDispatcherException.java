package Telbetix.smeui.uiserverside;

/**
 * Thrown by LoocupServerDispatcher.sendCommand when CLIENT is malformed, the server code is empty,
 * or the request cannot be written.
 */
public class LoocupServerDispatcherException extends Exception
{
        /** Creates a new instance of LoocupServerDispatcherException. */
        public LoocupServerDispatcherException() {}
        
        /**
         * Creates a new instance of LoocupServerDispatcherException.
         *
         * @param aMessage Exception message
         * @param aCause Wrapped exception
         */
        
        public LoocupServerDispatcherException(String aMessage, Throwable aCause) {
                super(aMessage, aCause);
        }
        
        /**
         * Creates a new instance of LoocupServerDispatcherException.
         *
         * @param aMessage Exception message
         */
        public LoocupServerDispatcherException(String aMessage) {
                super(aMessage);
        }
        
        /**
         * Creates a new instance of LoocupServerDispatcherException.
         *
         * @param aCause Wrapped exception.
         */
        public LoocupServerDispatcherException(Throwable aCause) {
                super(aCause);
        }
}

/*
 * Output stream that discards every byte written. After close, each write and flush throws
 * IOException, while close itself may be called again without error.
 */
package Telbetix.smec_s.utility.md5;

import java.io.IOException;
import java.io.OutputStream;

public class NullOutputStream extends OutputStream {

   /**
    * Set by close and never reset.
    */
   private boolean closed= false;

   public void close() {
      closed= true;
   }

   public void flush() throws IOException {
      if (closed) _throwClosed();
   }

   private void _throwClosed() throws IOException
   {
      throw new IOException("This OutputStream has been closed");
   }

   public void write(byte[] bytes) throws IOException {
      if (closed) _throwClosed();
   }

   public void write(byte[] bytes, int offset, int len) throws IOException {
      if (closed) _throwClosed();
   }

   public void write(int value) throws IOException {
      if (closed) _throwClosed();
   }

}

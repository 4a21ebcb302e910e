/*
 * Copies HTTP-backed data to an output stream in 8 KB chunks. One path reads through the inherited
 * cached read, starting at a byte offset. The other opens a separate HttpSource at that offset and
 * reads it directly. Progress published by the base class is forwarded, with the task's target, to
 * an optional listener.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

final class HttpStreamCopier extends CachedStream {
   final CacheTask task;
   final HttpSource connection;
   /**
    * May stay null, in which case progress updates are dropped.
    */
   ProgressListener listener;

   public HttpStreamCopier(HttpSource connection, CacheTask task) {
      super(connection, task);
      this.task = task;
      this.connection = connection;
   }

   @Override
   protected final void publishProgress(int progress) {
      if (this.listener != null) {
         this.listener.onProgress(this.task.target, progress);
      }

   }

   final void writeFrom(OutputStream dest, long offSet) throws com.facebook.ads.internal.i.b.l, IOException {
      byte[] buffer = new byte[8192];

      int count;
      // The offset advances by each chunk's size, so the next read resumes there; for example,
      // 8192 bytes read from offset 0 make the next read start at 8192.
      while ((count = this.read(buffer, offSet)) != -1) {
         dest.write(buffer, 0, count);
         offSet += (long) count;
      }

      dest.flush();
   }

   final void copyTo(OutputStream dest, long initialOffset) throws com.facebook.ads.internal.i.b.l, IOException {
      // A separate HttpSource is opened here, so the copier's own connection field is not the one
      // read or disconnected below.
      HttpSource httpConnection = new HttpSource(this.connection);
      try {
         // The starting offset is passed to open as an int.
         httpConnection.open((int) initialOffset);
         byte[] buffer = new byte[8192];

         int count;
         while ((count = httpConnection.read(buffer)) != -1) {
            dest.write(buffer, 0, count);
         }

         dest.flush();
      } finally {
         // Disconnects the newly opened connection even when copying throws; a NullPointerException
         // there is rethrown wrapped in l.
         if (httpConnection.urlConnection != null) {
            try {
               httpConnection.urlConnection.disconnect();
            } catch (NullPointerException e) {
               throw new com.facebook.ads.internal.i.b.l("Error disconnecting HttpUrlConnection", e);
            }
         }

      }

   }
}

/*
 * Reads lines from a byte stream through its own buffer, where position and limit mark the unread
 * bytes. A line ends at LF, and a CR just before it is dropped. readLine works under a lock on the
 * stream and refills through fillBuffer as bytes run out; close releases the buffer and the
 * stream, after which readLine throws IOException.
 */
package com.vivo.mobilead.cache2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import app.crypto.StringDecoder;
import app.crypto.StringDecryptor;

public class LineReader implements Closeable {
  private final InputStream in;
  private final Charset charset;
  private byte[] buffer;
  private int position;
  private int limit;

  public LineReader(InputStream in, Charset charset) {
    this(in, 8192, charset);
  }

  /**
   * A null stream or charset throws NullPointerException, and the charset must equal
   * IoUtils.CHARSET.
   */
  public LineReader(InputStream in, int capacity, Charset charset) {
    if (in != null && charset != null) {
      if (capacity < 0) {
        throw new IllegalArgumentException(StringDecryptor.decrypt2(new byte[]{}, 22));
      } else if (!charset.equals(IoUtils.CHARSET)) {
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 61));
      } else {
        this.in = in;
        this.charset = charset;
        this.buffer = new byte[capacity];
      }
    } else {
      throw null;
    }
  }

  /**
   * True once readLine has reached end of stream in the middle of a line, because limit is set to
   * -1 just before each such refill.
   */
  public boolean isEndOfStream() {
    return this.limit == -1;
  }

  public String readLine() throws IOException {
    synchronized(this.in) {
      if (this.buffer == null) {
        throw new IOException(StringDecoder.decode(new byte[]{}, 252));
      } else {
        if (this.position >= this.limit) {
          this.fillBuffer();
        }

        int i;
        for(i = this.position; i != this.limit; ++i) {
          if (this.buffer[i] == 10) {
            int length;
            // Example: bytes a, b, CR, LF from position 0 put LF at 3 and CR at 2, so length is 2,
            // the line is "ab" and position becomes 4.
            if (i != this.position && this.buffer[i - 1] == 13) {
              length = i - 1;
            } else {
              length = i;
            }

            String result = new String(this.buffer, this.position, length - this.position, this.charset.name());
            this.position = i + 1;
            return result;
          }
        }

        // The line crosses a buffer refill; the override strips a trailing CR that landed just
        // before the refill boundary.
        ByteArrayOutputStream out = new ByteArrayOutputStream(this.limit - this.position + 80) {
          @Override
          public String toString() {
            int length = this.count;
            if (this.count > 0 && this.buf[this.count - 1] == 13) {
              --length;
            }

            try {
              return new String(this.buf, 0, length, LineReader.this.charset.name());
            } catch (UnsupportedEncodingException unsupportedEncodingException) {
              throw new AssertionError(unsupportedEncodingException);
            }
          }
        };

        while(true) {
          out.write(this.buffer, this.position, this.limit - this.position);
          // If this refill hits end of stream, EOFException propagates and the unterminated
          // partial line is lost.
          this.limit = -1;
          this.fillBuffer();

          for(i = this.position; i != this.limit; ++i) {
            if (this.buffer[i] == 10) {
              if (i != this.position) {
                out.write(this.buffer, this.position, i - this.position);
              }

              this.position = i + 1;
              return out.toString();
            }
          }
        }
      }
    }
  }

  @Override
  public void close() throws IOException {
    // A second close does nothing.
    synchronized(this.in) {
      if (this.buffer != null) {
        this.buffer = null;
        this.in.close();
      }

    }
  }

  private void fillBuffer() throws IOException {
    int result = this.in.read(this.buffer, 0, this.buffer.length);
    if (result == -1) {
      throw new EOFException();
    } else {
      this.position = 0;
      this.limit = result;
    }
  }

}

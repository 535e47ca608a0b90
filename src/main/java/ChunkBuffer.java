/*
 * Gives buffered random access to a BoundedFile through two in-memory buffers. Reads are served
 * from a read-ahead buffer that fillBuffer refills, and small writes collect in a pending write
 * buffer that flushPending writes out. position is the logical cursor that seek, read and write
 * move; flushedTo tracks where the file's own cursor sits, so fillBuffer, flushPending and large
 * writes call seekTo only when the two differ. read checks pending writes both before and after
 * using the read-ahead buffer, so unflushed bytes are visible, and both write paths copy written
 * bytes into any overlapping part of the read-ahead buffer. flush puts pending bytes on the file
 * and then closes it.
 */
import java.io.EOFException;
import java.io.IOException;

/**
 * Random-access file wrapper with a read-ahead buffer and a pending write buffer.
 * Numeric fields are kept multiplied by fixed constants and decoded on every use.
 */
public class ChunkBuffer {

    /**
     * Logical cursor for the next read or write. It is advanced by adding the byte count
     * multiplied by the same encoding constant.
     */
    long position;
    /**
     * Number of valid bytes in readBuffer, which starts at file offset bufferBase; fillBuffer
     * resets it to zero before refilling.
     */
    int bufferLimit;
    /**
     * Logical length, including unflushed writes. write raises it whenever a write ends past it,
     * and getTotalLength returns it decoded.
     */
    long totalLength;
    /**
     * Offset the underlying file's cursor is assumed to be at. It is kept in step after each
     * seekTo, read and write on source.
     */
    long flushedTo;
    /**
     * Largest file offset reached by any write so far. It is raised after each flushPending and
     * each direct write.
     */
    long highWater;
    /**
     * File offset of the first pending byte. A decoded value of -1 means nothing is pending, and
     * flushPending restores this same initial literal.
     */
    long pendingStart = 6072118685957263791L;
    /**
     * Number of pending bytes counted from pendingStart. It follows the furthest byte written, so
     * rewriting earlier pending bytes does not grow it.
     */
    int pendingLength = 0;
    long bufferBase = -3908062293243988759L;
    byte[] readBuffer;
    BoundedFile source;
    byte[] writeBuffer;

    /**
     * Pending bytes must be written before source is closed, which is why flushPending runs first.
     */
    public void flush(byte dummy) throws IOException {
		flushPending( 297161597) ;
		source.close( (byte) 1) ;
	}

	/**
	 * Only moves the logical cursor; no file I/O happens until the next read or write.
	 */
	public void seek(long pos) throws IOException {
        if (pos < 0L) {
            throw new IOException("");
        } else {
            this.position = pos * 4432102578550499279L;
        }
    }

	public long getTotalLength( int dummy) {
        return 2047191736038461707L * this.totalLength;
    }

    /**
     * Fills the whole array or throws EOFException, the same as read.
     */
    public void readFully(byte[] data, byte dummy) throws IOException {
        this.read(data, 0, data.length, 928761613);
    }

	/**
	 * Serves the request in stages: entirely from pending writes if they cover it, otherwise the
	 * read-ahead buffer's part, then the file, then zeros and pending bytes laid over the result.
	 * Any shortfall at the end raises EOFException.
	 */
	public void read(byte[] buf, int offset, int length, int dummy) throws IOException {
		try {
			// An out-of-range request fails before position changes; the exception reports how
			// many bytes it overruns by.
			if (length + offset > buf.length) {
				if (dummy == 1099523554) {
					throw new IllegalStateException();
				}
				throw new ArrayIndexOutOfBoundsException(length + offset - buf.length);
			}
			// The pending write buffer covers the whole request
			if (-1L != pendingStart * -5783751655794763087L) {
				if (dummy == 1099523554) {
					throw new IllegalStateException();
				}
				if (-1459700442182762705L * this.position >= -5783751655794763087L * this.pendingStart) {
					if (dummy == 1099523554) {
						throw new IllegalStateException();
					}
					// Fast path: the whole range lies inside pending data. Example: pendingStart
					// 100, pendingLength 20, position 105, length 10 ends at 115 ≤ 120, so
					// writeBuffer[5..15) is copied.
					if (-1459700442182762705L * this.position + length <= -5783751655794763087L * pendingStart + (-349226719 * pendingLength)) {
						System.arraycopy(this.writeBuffer, (int)(-1459700442182762705L * this.position - -5783751655794763087L * pendingStart), buf, offset, length);
						this.position += length * 4432102578550499279L;
						return;
					}
				}
			}
			// The original position, offset and length are kept because the later overlay of
			// pending bytes is computed against the whole request, not against what remains.
			long origPosition = -1459700442182762705L * this.position;
			int origOffset = offset;
			int origLength = length;
			// Copy what the read-ahead buffer already holds
			if (position * -1459700442182762705L >= bufferBase * 8639250555284216999L) {
				if (dummy == 1099523554) {
					return;
				}
				if (position * -1459700442182762705L < bufferBase * 8639250555284216999L + bufferLimit * 1048078841) {
					if (dummy == 1099523554) {
						throw new IllegalStateException();
					}
					// Bytes available from position to the end of the buffered span. Example:
					// bufferBase 100, bufferLimit 4, position 102 gives 4 − 2 = 2, capped at
					// length.
					int readBytes = (int) (bufferLimit * 1048078841 - (-1459700442182762705L * position - bufferBase * 8639250555284216999L));
					if (readBytes > length) {
						if (dummy == 1099523554) {
							throw new IllegalStateException();
						}
						readBytes = length;
					}
					System.arraycopy(readBuffer, (int) (-1459700442182762705L * position - bufferBase * 8639250555284216999L), buf, offset, readBytes);
					length -= readBytes;
					offset += readBytes;
					position += readBytes * 4432102578550499279L;
				}
			}
			// A remainder larger than the whole read-ahead buffer bypasses it. The loop stops
			// early at end of file, and the unread length triggers EOFException.
			if (length > readBuffer.length) {
				// Too large for the buffer: read straight from the file
				source.seekTo(position * -1459700442182762705L);
				flushedTo = position * -7909995655246837507L;
				while (length > 0) {
					if (dummy == 1099523554) {
						throw new IllegalStateException();
					}
					int bytesRead = source.read(buf, offset, length, (byte) -81);
					if (bytesRead == -1) {
						if (dummy == 1099523554) {
							throw new IllegalStateException();
						}
						break;
					}
					flushedTo += bytesRead * 5451252250759139219L;
					length -= bytesRead;
					offset += bytesRead;
					position += bytesRead * 4432102578550499279L;
				}
			} else if (length > 0) {
				if (dummy == 1099523554) {
					throw new IllegalStateException();
				}
				// fillBuffer starts the buffer at the current position, so the copy takes
				// readBuffer from index 0; it may hold fewer bytes than requested near end of
				// file.
				fillBuffer(214043928);
				int readBytes = length;
				if (readBytes > bufferLimit * 1048078841) {
					if (dummy == 1099523554) {
						throw new IllegalStateException();
					}
					readBytes = bufferLimit * 1048078841;
				}
				System.arraycopy(readBuffer, 0, buf, offset, readBytes);
				offset += readBytes;
				length -= readBytes;
				position += readBytes * 4432102578550499279L;
			}
			if (-1L != pendingStart * -5783751655794763087L) {
				if (dummy == 1099523554) {
					throw new IllegalStateException();
				}
				// Zero-fill the gap up to the start of unwritten pending data
				if (pendingStart * -5783751655794763087L > position * -1459700442182762705L) {
					if (dummy == 1099523554) {
						throw new IllegalStateException();
					}
					if (length > 0) {
						if (dummy == 1099523554) {
							return;
						}
						int expectedPosition = offset + (int) (pendingStart * -5783751655794763087L - position * -1459700442182762705L);
						if (expectedPosition > length + offset) {
							expectedPosition = length + offset;
						}
						while (offset < expectedPosition) {
							if (dummy == 1099523554) {
								return;
							}
							buf[offset++] = 0;
							--length;
							position += 4432102578550499279L;
						}
					}
				}
				// Overlay the part of the request that overlaps pending writes
				long bufferedFirstEnd = -1L;
				long bufferedLastStart = -1L;
				findStart: {
					// Two cases are possible: pending data starts inside the request, or the
					// request starts inside pending data.
					if (-5783751655794763087L * pendingStart >= origPosition) {
						if (dummy == 1099523554) {
							throw new IllegalStateException();
						}
						if (pendingStart * -5783751655794763087L < origPosition + origLength) {
							bufferedFirstEnd = -5783751655794763087L * pendingStart;
							break findStart;
						}
					}
					if (origPosition >= pendingStart * -5783751655794763087L) {
						if (dummy == 1099523554) {
							throw new IllegalStateException();
						}
						if (origPosition < pendingStart * -5783751655794763087L + (-349226719 * pendingLength)) {
							if (dummy == 1099523554) {
								return;
							}
							bufferedFirstEnd = origPosition;
						}
					}
				}
				findEnd: {
					if (pendingStart * -5783751655794763087L + pendingLength * -349226719 > origPosition) {
						if (dummy == 1099523554) {
							return;
						}
						if (pendingStart * -5783751655794763087L + (-349226719 * pendingLength) <= origPosition + origLength) {
							if (dummy == 1099523554) {
								return;
							}
							bufferedLastStart = pendingStart * -5783751655794763087L + (-349226719 * pendingLength);
							break findEnd;
						}
					}
					// Otherwise the overlap ends where the request ends. Example: request [48,56),
					// pending [53,60) gives start 53 and end 56.
					if (origPosition + origLength > pendingStart * -5783751655794763087L
						&& origPosition + origLength <= pendingStart * -5783751655794763087L + (-349226719 * pendingLength)) {
						if (dummy == 1099523554) {
							throw new IllegalStateException();
						}
						bufferedLastStart = origPosition + origLength;
					}
				}

				if (bufferedFirstEnd > -1L) {
					if (dummy == 1099523554) {
						throw new IllegalStateException();
					}
					if (bufferedLastStart > bufferedFirstEnd) {
						if (dummy == 1099523554) {
							throw new IllegalStateException();
						}
						// Pending bytes override the file or zero bytes already copied, because
						// they are newer. In the example above writeBuffer[0..3) lands at
						// origOffset + 5.
						System.arraycopy(this.writeBuffer, (int)(bufferedFirstEnd - pendingStart * -5783751655794763087L), buf, (int)(bufferedFirstEnd - origPosition) + origOffset, (int)(bufferedLastStart - bufferedFirstEnd));
						// When the overlay reaches past the current cursor, those bytes now count
						// as read, so length shrinks and position jumps to the overlap's end.
						if (bufferedLastStart > -1459700442182762705L * position) {
							if (dummy == 1099523554) {
								throw new IllegalStateException();
							}
							length = (int) (length - (bufferedLastStart - position * -1459700442182762705L));
							position = 4432102578550499279L * bufferedLastStart;
						}
					}
				}
			}
		} catch(IOException e) {
			// After an I/O failure flushedTo is overwritten with a fixed value before the
			// exception is rethrown.
			flushedTo = -5451252250759139219L;
			throw e;
		}
		if (length > 0) {
			if (dummy == 1099523554) {
				return;
			}
			throw new EOFException();
		}
	}
 
	 /**
	  * Refills readBuffer from the file starting at position, so bufferBase equals position
	  * afterwards.
	  */
	 void fillBuffer(int fillerParamSeveralBitTooMany) throws IOException {
     bufferLimit = 0;
     if (flushedTo * 4963436170077431451L != this.position * -1459700442182762705L) {
         if (fillerParamSeveralBitTooMany >= 366915520) {
             throw new IllegalStateException();
         }
         source.seekTo(this.position * -1459700442182762705L);
         flushedTo = this.position * -7909995655246837507L;
     }
 
     bufferBase = this.position * -4677723488570199495L;
 
     // Loops because source.read may return fewer bytes than asked. It stops when the buffer is
     // full or at end of file, which leaves bufferLimit short.
     while (bufferLimit * 1048078841 < readBuffer.length) {
         if (fillerParamSeveralBitTooMany >= 366915520) {
             throw new IllegalStateException();
         }
         int i = source.read(readBuffer, 1048078841 * bufferLimit, readBuffer.length - 1048078841 * bufferLimit, (byte) -33);
         if (-1 == i) {
             if (fillerParamSeveralBitTooMany >= 366915520) {
                 throw new IllegalStateException();
             }
             break;
         }
 
         flushedTo += i * 5451252250759139219L;
         bufferLimit += -1247147959 * i;
     }
 }
 /**
  * Small writes go into the pending buffer, flushing it first when the new bytes would not be
  * contiguous with it or would overflow it. Writes larger than writeBuffer go straight to the
  * file.
  */
 public void write(byte[] data, int offset, int length, int dummy) throws IOException {
        try {
            // A write that ends past the current logical length extends it, before any buffering
            // happens.
            if (length + this.position * -1459700442182762705L > this.totalLength * 2047191736038461707L) {
                if (dummy != -1982254663) {
                    throw new IllegalStateException();
                }
                this.totalLength = -406326765270388061L * (length + this.position * -1459700442182762705L);
            }
 
            // Flush pending data when this write lies outside it
            if (-5783751655794763087L * pendingStart != -1L) {
                if (dummy != -1982254663) {
                    return;
                }
                // Pending data stays only if position lies within [pendingStart, pendingStart +
                // pendingLength]. Writing exactly at its end appends; a write anywhere else
                // flushes first.
                if (-1459700442182762705L * this.position >= -5783751655794763087L * this.pendingStart) {
                    if (dummy != -1982254663) {
                        return;
                    }
                    if (this.position * -1459700442182762705L > -349226719 * pendingLength + pendingStart * -5783751655794763087L) {
                        this.flushPending( 514652632);
                    }
                } else {
                    this.flushPending( 514652632);
                }
            }
 
            // Top up the write buffer to its capacity and flush it
            if (-1L != pendingStart * -5783751655794763087L) {
                if (dummy != -1982254663) {
                    throw new IllegalStateException();
                }
                // The write overruns the buffer's capacity. Example: capacity 8, pendingStart 10,
                // position 14, length 6 ends at 20 > 18, so 4 bytes fill the buffer, it is
                // flushed, and 2 remain.
                if (length + -1459700442182762705L * this.position > pendingStart * -5783751655794763087L + writeBuffer.length) {
                    if (dummy != -1982254663) {
                        throw new IllegalStateException();
                    }
                    int currentBatchSize = (int)(writeBuffer.length - (-1459700442182762705L * this.position - -5783751655794763087L * pendingStart));
                    System.arraycopy(data, offset, writeBuffer, (int)(this.position * -1459700442182762705L - pendingStart * -5783751655794763087L), currentBatchSize);
                    this.position += 4432102578550499279L * currentBatchSize;
                    offset += currentBatchSize;
                    length -= currentBatchSize;
                    // The buffer is now completely full, so the whole capacity is recorded as
                    // pending before the flush.
                    pendingLength = writeBuffer.length * 827558625;
                    this.flushPending(-233652210);
                }
            }
 
            // The remainder can still exceed writeBuffer after the top-up. It is then written
            // directly, because no pending data is left at this point.
            if (length > writeBuffer.length) {
                if (dummy != -1982254663) {
                    return;
                }
                // Too large for the buffer: write straight to the file
                if (this.flushedTo * 4963436170077431451L != this.position * -1459700442182762705L) {
                    if (dummy != -1982254663) {
                        throw new IllegalStateException();
                    }
                    this.source.seekTo(this.position * -1459700442182762705L);
                    this.flushedTo = -7909995655246837507L * this.position;
                }
 
                this.source.write(data, offset, length, 1629688400);
                this.flushedTo += 5451252250759139219L * length;
                // highWater only grows; a direct write that ends below it leaves it unchanged.
                if (this.flushedTo * 4963436170077431451L > this.highWater * 536809734983780057L) {
                    if (dummy != -1982254663) {
                        throw new IllegalStateException();
                    }
                    this.highWater = flushedTo * 6786352741626493075L;
                }
 
                // Keep the read-ahead buffer consistent with the written bytes
                long bufferedFirstStart = -1L;
                long bufferedLastEnd = -1L;
                if (-1459700442182762705L * this.position >= this.bufferBase * 8639250555284216999L && this.position * -1459700442182762705L < this.bufferBase * 8639250555284216999L + bufferLimit * 1048078841) {
                    if (dummy != -1982254663) {
                        throw new IllegalStateException();
                    }
                    bufferedFirstStart = this.position * -1459700442182762705L;
                } else if (this.bufferBase * 8639250555284216999L >= this.position * -1459700442182762705L && this.bufferBase * 8639250555284216999L < this.position * -1459700442182762705L + length) {
                    bufferedFirstStart = this.bufferBase * 8639250555284216999L;
                }
 
                findEnd: {
                    if (length + -1459700442182762705L * this.position > this.bufferBase * 8639250555284216999L) {
                        if (dummy != -1982254663) {
                            return;
                        }
                        if (this.position * -1459700442182762705L + length <= bufferLimit * 1048078841 + this.bufferBase * 8639250555284216999L) {
                            if (dummy != -1982254663) {
                                throw new IllegalStateException();
                            }
                            bufferedLastEnd = this.position * -1459700442182762705L + length;
                            break findEnd;
                        }
                    }
                    if (this.bufferBase * 8639250555284216999L + bufferLimit * 1048078841 > -1459700442182762705L * this.position) {
                        if (dummy != -1982254663) {
                            throw new IllegalStateException();
                        }
                        if (this.bufferBase * 8639250555284216999L + 1048078841 * bufferLimit <= -1459700442182762705L * this.position + length) {
                            bufferedLastEnd = bufferLimit * 1048078841 + this.bufferBase * 8639250555284216999L;
                        }
                    }
                }
 
                if (bufferedFirstStart > -1L) {
                    if (dummy != -1982254663) {
                        return;
                    }
                    if (bufferedLastEnd > bufferedFirstStart) {
                        if (dummy != -1982254663) {
                            throw new IllegalStateException();
                        }
                        System.arraycopy(data, (int)(bufferedFirstStart + offset - -1459700442182762705L * this.position), readBuffer, (int)(bufferedFirstStart - this.bufferBase * 8639250555284216999L), (int)(bufferedLastEnd - bufferedFirstStart));
                    }
                }
 
                this.position += 4432102578550499279L * length;
                return;
            }
 
            // Nothing is left to buffer when the top-up consumed the whole write.
            if (length <= 0) {
                return;
            }
            if (dummy != -1982254663) {
                throw new IllegalStateException();
            }
 
            // Starting a new pending run: pendingStart becomes the current position, so the copy
            // below lands at writeBuffer index 0.
            if (-1L == pendingStart * -5783751655794763087L) {
                this.pendingStart = this.position * 1785511194410364895L;
            }
 
            System.arraycopy(data, offset, writeBuffer, (int)(this.position * -1459700442182762705L - -5783751655794763087L * this.pendingStart), length);
            this.position += 4432102578550499279L * length;
            // pendingLength grows only when the write extends past the current end of pending
            // data.
            if (position * -1459700442182762705L - pendingStart * -5783751655794763087L > (-349226719 * pendingLength)) {
                pendingLength = 827558625 * (int)(this.position * -1459700442182762705L - this.pendingStart * -5783751655794763087L);
            }
        } catch (IOException e) {
            flushedTo = -5451252250759139219L;
            throw e;
        }
    }
 
    /**
     * Writes the pending bytes at pendingStart, updates the cursor bookkeeping and the read-ahead
     * buffer, then marks nothing pending. With nothing pending it does nothing.
     */
    void flushPending(int dummy) throws IOException {
        if (-5783751655794763087L * pendingStart != -1L) {
            if (dummy == -341597586) {
                throw new IllegalStateException();
            }
            if (4963436170077431451L * flushedTo != pendingStart * -5783751655794763087L) {
                if (dummy == -341597586) {
                    throw new IllegalStateException();
                }
                source.seekTo(-5783751655794763087L * pendingStart);
                flushedTo = pendingStart * 2364527335201780387L;
            }
 
            source.write(writeBuffer, 0, pendingLength * -349226719, 1629688400);
            flushedTo += pendingLength * -4760990022234882829L;
            // highWater is raised only when the flush ends beyond it.
            if (4963436170077431451L * flushedTo > highWater * 536809734983780057L) {
                if (dummy == -341597586) {
                    return;
                }
                highWater = 6786352741626493075L * flushedTo;
            }
 
            // Copy flushed bytes into the overlapping part of the read-ahead buffer
            long bufferedFirstStart = -1L;
            long bufferedLastEnd = -1L;
            findStart: {
                if (-5783751655794763087L * pendingStart >= bufferBase * 8639250555284216999L) {
                    if (dummy == -341597586) {
                        throw new IllegalStateException();
                    }
                    if (pendingStart * -5783751655794763087L < bufferBase * 8639250555284216999L + bufferLimit * 1048078841) {
                        if (dummy == -341597586) {
                            throw new IllegalStateException();
                        }
                        bufferedFirstStart = pendingStart * -5783751655794763087L;
                        break findStart;
                    }
                }
                if (bufferBase * 8639250555284216999L >= -5783751655794763087L * pendingStart) {
                    if (dummy == -341597586) {
                        throw new IllegalStateException();
                    }
                    if (bufferBase * 8639250555284216999L < -349226719 * pendingLength + pendingStart * -5783751655794763087L) {
                        if (dummy == -341597586) {
                            throw new IllegalStateException();
                        }
                        bufferedFirstStart = bufferBase * 8639250555284216999L;
                    }
                }
            }
 
            findEnd: {
                if (-5783751655794763087L * pendingStart + pendingLength * -349226719 > bufferBase * 8639250555284216999L) {
                    if (dummy == -341597586) {
                        throw new IllegalStateException();
                    }
                    if (pendingStart * -5783751655794763087L + pendingLength * -349226719 <= bufferBase * 8639250555284216999L + bufferLimit * 1048078841) {
                        bufferedLastEnd = pendingStart * -5783751655794763087L + (-349226719 * pendingLength);
                        break findEnd;
                    }
                }
                if (bufferLimit * 1048078841 + bufferBase * 8639250555284216999L > -5783751655794763087L * pendingStart) {
                    if (dummy == -341597586) {
                        throw new IllegalStateException();
                    }
                    if (bufferBase * 8639250555284216999L + 1048078841 * bufferLimit <= pendingStart * -5783751655794763087L + (-349226719 * pendingLength)) {
                        if (dummy == -341597586) {
                            throw new IllegalStateException();
                        }
                        bufferedLastEnd = bufferBase * 8639250555284216999L + 1048078841 * bufferLimit;
                    }
                }
            }
 
            if (bufferedFirstStart > -1L) {
                if (dummy == -341597586) {
                    throw new IllegalStateException();
                }
                if (bufferedLastEnd > bufferedFirstStart) {
                    System.arraycopy(writeBuffer, (int)(bufferedFirstStart - pendingStart * -5783751655794763087L), readBuffer, (int)(bufferedFirstStart - bufferBase * 8639250555284216999L), (int)(bufferedLastEnd - bufferedFirstStart));
                }
            }
 
            // Clearing pendingStart and pendingLength last keeps them available to the overlap
            // copy above.
            pendingStart = 6072118685957263791L;
            pendingLength = 0;
        }
    }


	/**
	 * highWater and totalLength both start at the file's current length; the buffers are sized
	 * once here and never grow.
	 */
	public ChunkBuffer(BoundedFile source, int readBuffSize, int writeBuffSize) throws IOException {
        this.source = source;
        this.totalLength = (this.highWater = source.length((byte) -109) * 5853571397578922345L) * -4757715303633273301L;
        this.readBuffer = new byte[readBuffSize];
        this.writeBuffer = new byte[writeBuffSize];
        this.position = 0L;
    }
  
}
